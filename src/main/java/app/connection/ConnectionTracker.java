package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzt;
import com.google.android.gms.common.wrappers.Wrappers;

/**
 * Connection tracker for binding to services. Use this to ensure you have the same
 * {@link ServiceConnection} instance for unbind as you did for bind.
 */
public final class ConnectionTracker {

  /**
   * A map from a given service connection to itself. This is used to pair bindService and
   * unbindService calls for a given ServiceConnection instance.
   */
  public final ConcurrentHashMap<ServiceConnection, ServiceConnection> connections =
      new ConcurrentHashMap<>();

  /**
   * The singleton instance.
   */
  @Nullable public static volatile ConnectionTracker instance;

  /**
   * The lock to be used while creating the singleton instance.
   */
  public static final Object lock = new Object();

  /** Unbinds a service from the context. */
  public final void unbind(Context context, ServiceConnection serviceConnection) {
    // Connections of the zzt type are never recorded by bindWithTracking, so they skip the map
    // and go to the plain unbind below.
    if (!(serviceConnection instanceof zzt)
        && connections.containsKey(serviceConnection)) {
      try {
        // Unbind with the instance recorded at bind time, not the one passed in here.
        ServiceConnection expectedConn = connections.get(serviceConnection);
        try {
          context.unbindService(expectedConn);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException exception) {
            // Ignore
        }
      } finally {
        // Remove the key even if unbinding failed.
        connections.remove(serviceConnection);
      }
      return;
    }
    // Untracked connections and zzt connections are unbound directly; failures are ignored as
    // above.
    try {
       context.unbindService(serviceConnection);
    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException exception) {
         // Ignore
    }
  }

  /**
   * Get the instance of {@link ConnectionTracker}.
   */
  public static ConnectionTracker getInstance() {
    // Double-checked locking. The field is volatile, so an instance built under the lock is
    // visible to other threads.
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new ConnectionTracker();
        }
      }
    }
    // Read the volatile field once, so the checked reference and the returned reference are the
    // same.
    ConnectionTracker checkInstance = instance;
    Preconditions.checkNotNull(checkInstance);
    return checkInstance;
  }

  /**
   * Binds to a service in the given context.
   */
  public final boolean bind(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
    return bindWithTracking(context, context.getClass().getName(), intent, serviceConnection, flags, /* executor= */ null);
  }

  /**
   * Binds to a service with an executor in the given context.
   */
  public final boolean bindWithTracking(
      Context context,
      String localClassName,
      Intent intent,
      ServiceConnection serviceConnection,
      int flags,
      @Nullable Executor executor) {
    // Only intents with an explicit component are checked. A package that cannot be found is not
    // an error, and binding goes ahead.
    ComponentName component = intent.getComponent();
    if (component != null) {
      String packageName = component.getPackageName();
      try {
        android.content.pm.ApplicationInfo info = Wrappers.packageManager(context).getApplicationInfo(packageName, 0);
        // The bind is refused with false when the target package is in the stopped state.
        if ((info.flags & android.content.pm.ApplicationInfo.FLAG_STOPPED) != 0) {
          Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
          return false;
        }
      } catch (PackageManager.NameNotFoundException ignored) {
      }
    }
    // zzt connections bypass tracking, matching the untracked path in unbind.
    if (serviceConnection instanceof zzt) {
      boolean usedExecutor = false;
      // The executor is used only on API 29 and above. Otherwise, or when it is null, plain
      // bindService runs and the executor is ignored.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
        usedExecutor = ExecutorBinding.bindService(flags, context, intent, serviceConnection, executor);
      } else {
        usedExecutor = context.bindService(intent, serviceConnection, flags);
      }
      return usedExecutor;
    }
    ConcurrentHashMap<ServiceConnection, ServiceConnection> connMap = connections;
    // A second bind with an equal connection keeps the first stored instance.
    ServiceConnection previous = connMap.putIfAbsent(serviceConnection, serviceConnection);
    if (previous != null && serviceConnection != previous) {
      Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, localClassName, intent.getAction()));
    }
    boolean result = false;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
        result = ExecutorBinding.bindService(flags, context, intent, serviceConnection, executor);
      } else {
        result = context.bindService(intent, serviceConnection, flags);
      }
    } catch (Throwable t) {
      // Remove only if the entry still maps to this connection, then rethrow so the caller sees
      // the failure.
      connMap.remove(serviceConnection, serviceConnection);
      throw t;
    }
    // A failed bind leaves no entry, so a later unbind takes the plain path.
    if (!result) {
      connMap.remove(serviceConnection, serviceConnection);
    }
    return result;
  }
}
