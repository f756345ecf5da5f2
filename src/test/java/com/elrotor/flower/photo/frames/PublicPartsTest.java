/*
 * Exercises helpers the screens rest on but do not call directly, each built or fetched on its own
 * inside its test. Small subclasses fill in abstract parts and record what happened so assertions
 * can read it: the loop counts shutdown calls instead of shutting down, tasks append their ids to
 * a shared list, and the connection classes do nothing. Event-loop tests check queue order, growth
 * and use counting. The connection tests go through ConnectionTracker.getInstance and compare its
 * map with the bind and unbind records of the Robolectric application. The rest feed crafted
 * cursors, motion events, adapters and byte streams to single methods.
 */
package com.elrotor.flower.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.connection.ConnectionTracker;
import app.eventloop.DispatchedTask;
import app.eventloop.EventLoop;
import app.events.DroppedEvent;
import app.listeners.AppConstant;
import app.listeners.SwipeTouchListener;
import app.photo.CursorRowHandler;
import app.photo.PhotoPickResultHandler;
import app.threading.MainThreadHandler;

import com.google.android.gms.common.internal.zzt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The public parts no screen calls, and the shared helpers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicPartsTest {

    /**
     * Counts shutdown calls instead of shutting down, so the use-count test can see exactly when
     * shutdown fires.
     */
    static class Loop extends EventLoop {
        int shutdowns;

        @Override
        public void shutdown() {
            shutdowns++;
        }
    }

    /**
     * Appends its id to the shared list when run, so the list shows the order the loop ran tasks
     * in.
     */
    static class Task extends DispatchedTask<Object> {
        final List<Integer> ran;
        final int id;

        Task(List<Integer> ran, int id) {
            this.ran = ran;
            this.id = id;
        }

        @Override
        public void run() {
            ran.add(id);
        }
    }

    @Test
    public void eventLoopRunsTasksFirstInFirstOutAndGrowsInOrder() {
        Loop loop = new Loop();
        // A new loop has nothing queued, so processing reports false.
        assertFalse(loop.processNextEvent());
        List<Integer> ran = new ArrayList<>();
        for (int i = 0; i < 5; i++) loop.enqueue(new Task(ran, i));
        assertTrue(loop.processNextEvent());
        assertTrue(loop.processNextEvent());
        assertEquals(Arrays.asList(0, 1), ran);
        // head is at 2 now: filling past 16 makes the ring grow and unwrap
        for (int i = 5; i < 25; i++) loop.enqueue(new Task(ran, i));
        // After two runs 3 tasks remain; 20 more make 23, more than 16 slots, so the array doubles
        // once to 32.
        assertEquals(32, loop.getQueue().getElements().length);
        while (loop.processNextEvent()) { }
        // Ids 0 to 24 in order show that growth kept first-in-first-out order across the wrap.
        for (int i = 0; i < 25; i++) assertEquals(i, (int) ran.get(i));
        assertFalse(loop.processNextEvent());
    }

    @Test
    public void eventLoopUseCountsCallShutdownAsDocumented() {
        Loop loop = new Loop();
        loop.incrementUseCount(true);
        loop.incrementUseCount(true);
        loop.incrementUseCount(false);
        // 0x2_0000_0001: the upper 32 bits hold 2 for the two true calls and the low bits hold 1
        // for the false call, so true adds 1 << 32 and false adds 1.
        assertEquals(0x200000001L, loop.getUseCount());
        assertTrue(loop.getShutdownRequested());
        // Shutdown is already requested, yet the counter below shows it is only called on the
        // third decrement.
        loop.decrementUseCount();
        assertEquals(0, loop.shutdowns);
        loop.decrementUseCount();
        // 1 is left, which is above zero: no shutdown yet
        assertEquals(0, loop.shutdowns);
        loop.decrementUseCount();
        assertEquals(1, loop.shutdowns);
    }

    @Test
    public void mainThreadHandlerRunsPostedWorkOnItsLooper() {
        assertNotNull(MainThreadHandler.INSTANCE);
        // The handler is expected to be bound to the looper passed in.
        Handler handler = MainThreadHandler.createMainHandler(Looper.getMainLooper());
        assertSame(Looper.getMainLooper(), handler.getLooper());
        boolean[] ran = {false};
        handler.post(() -> ran[0] = true);
        // Posted work runs only when the paused main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        // API 28 and later: an asynchronous handler marks what it sends asynchronous
        android.os.Message message = android.os.Message.obtain(handler, () -> { });
        handler.sendMessage(message);
        assertTrue(message.isAsynchronous());
    }

    static class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Also implements zzt; the tracker is expected to bind it but keep it out of its map.
     */
    static class Untracked extends Connection implements zzt {
    }

    @Test
    public void connectionTrackerRecordsOnlyWorkingTrackedBinds() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectionTracker tracker = ConnectionTracker.getInstance();
        ComponentName service = new ComponentName(app, "com.elrotor.flower.photo.frames.Service");
        Intent intent = new Intent().setComponent(service);

        Connection connection = new Connection();
        // A working bind of a plain connection returns true and records the connection in the
        // tracker's map until unbind removes it.
        assertTrue(tracker.bind(app, intent, connection, Context.BIND_AUTO_CREATE));
        assertTrue(tracker.connections.containsKey(connection));
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(connection));
        tracker.unbind(app, connection);
        assertFalse(tracker.connections.containsKey(connection));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));

        Untracked untracked = new Untracked();
        assertTrue(tracker.bind(app, intent, untracked, Context.BIND_AUTO_CREATE));
        assertFalse(tracker.connections.containsKey(untracked));

        // From here the service refuses binding, so bind returns false and records nothing.
        shadowOf(app).declareComponentUnbindable(service);
        Connection refused = new Connection();
        assertFalse(tracker.bind(app, intent, refused, Context.BIND_AUTO_CREATE));
        assertFalse(tracker.connections.containsKey(refused));

        // an unknown connection is unbound directly, and its error is ignored
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        // Passes as long as no exception escapes unbind.
        tracker.unbind(app, new Connection());
    }

    @Test
    public void connectionTrackerRefusesAStoppedPackage() {
        Application app = RuntimeEnvironment.getApplication();
        // A package installed with FLAG_STOPPED set; binding to its service is expected to fail
        // before any bind is recorded.
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        Intent intent = new Intent().setComponent(new ComponentName(stopped.packageName, "x.Service"));
        Connection connection = new Connection();
        assertFalse(ConnectionTracker.getInstance().bind(app, intent, connection, Context.BIND_AUTO_CREATE));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void droppedEventRowsAreCountedPerLogSource() {
        CursorRowHandler rows = new CursorRowHandler();
        PhotoPickResultHandler handler = new PhotoPickResultHandler(rows);
        MatrixCursor cursor = new MatrixCursor(new String[] {"count", "source"});
        // Source a's two rows, 3 and 4, add up to 7 under MESSAGE_TOO_OLD, while b keeps its
        // single 2.
        cursor.addRow(new Object[] {3, "a"});
        cursor.addRow(new Object[] {4, "a"});
        cursor.addRow(new Object[] {2, "b"});
        handler.apply(cursor);
        assertEquals(7L, (long) rows.getDroppedEvents().get("a").get(DroppedEvent.Reason.MESSAGE_TOO_OLD));
        assertEquals(2L, (long) rows.getDroppedEvents().get("b").get(DroppedEvent.Reason.MESSAGE_TOO_OLD));

        CursorRowHandler empty = new CursorRowHandler();
        // An empty cursor leaves no source at all, not a zero count.
        new PhotoPickResultHandler(empty).apply(new MatrixCursor(new String[] {"count", "source"}));
        assertTrue(empty.getDroppedEvents().isEmpty());
    }

    @Test
    public void paletteSwatchReportsItsColour() {
        int[] reported = {0};
        PaletteAdapter adapter = new PaletteAdapter(new int[] {Color.RED, Color.BLUE}, color -> reported[0] = color);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Binding position 1 gives the holder the second colour, blue, which a click passes to the
        // callback.
        adapter.onBindViewHolder((PaletteAdapter.SwatchViewHolder) holder, 1);
        holder.itemView.performClick();
        assertEquals(Color.BLUE, reported[0]);
    }

    @Test
    public void swipeNeedsMoreThanAHundredPixelsAndAHundredPerSecond() {
        List<String> sides = new ArrayList<>();
        SwipeTouchListener swipe = new SwipeTouchListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSwipeLeft() {
                sides.add("left");
            }

            @Override
            public void onSwipeRight() {
                sides.add("right");
            }
        };
        SwipeTouchListener.GestureListener gestures = swipe.new GestureListener();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0);
        // Each fling starts at (200, 200): ending at x 350 is 150 pixels right at 500 px/s, a
        // right swipe; ending at x 50 is 150 left, a left swipe.
        assertTrue(gestures.onFling(down, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 350, 210, 0), 500, 0));
        assertTrue(gestures.onFling(down, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 210, 0), -500, 0));
        // Exactly 100 pixels is not more than 100, so nothing is reported and onFling returns
        // false.
        assertFalse(gestures.onFling(down, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 200, 0), 500, 0));
        // A 200-pixel vertical fling returns true but adds no side, since only left and right are
        // recorded here.
        assertTrue(gestures.onFling(down, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 400, 0), 0, 500));
        assertEquals(Arrays.asList("right", "left"), sides);
    }

    @Test
    public void copyStreamCopiesEveryByte() throws Exception {
        byte[] data = new byte[3000];
        // The byte cast wraps each index mod 256, so the 3000 bytes form a repeating pattern whose
        // order the comparison checks.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        File out = File.createTempFile("copy", ".bin");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            AppConstant.Companion.copyStream(new ByteArrayInputStream(data), stream);
        }
        assertTrue(Arrays.equals(data, Files.readAllBytes(out.toPath())));
    }
}
