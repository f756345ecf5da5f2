// Stand-in for the phone the app runs on (the README's start): launches the manifest's LAUNCHER
// activity under Robolectric, plays a script of user actions, follows the app from screen to
// screen and stands in for the device's own apps (gallery, camera, media store, installed apps,
// network, alarms). Not a test: surefire runs it only in the `start` profile.
// Script (-Dstart.script; none: `shot start`), one action a line, # comments; ID = an id name:
//   click ID | longclick ID | dialog ID (in the showing dialog) | item LIST POSITION | seek ID N
//   swipe ID left|right | drag ID DX DY | pinch ID FACTOR | back | wait MS | shot NAME
//   pick FILE (the waiting gallery or camera hands FILE back) | start CLASS [KEY=VALUE...]
//   install PACKAGE | offline | online | alarm | notifications | wallpaper | log
//   files cache|pictures|DIR
package com.elrotor.flower.photo.frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import device.MediaStoreProvider;
import device.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Runs the app under Robolectric in place of a phone: start launches the manifest's launcher
 * activity, then feeds each script line to act, and after every line follow settles the main
 * looper and background threads. follow then turns intents the app started into activities pushed
 * on the driver's own back stack or into waiting requests for other apps, and closes finishing
 * activities while handing their results back. The back stack, the pending requests and the counts
 * of toasts and broadcasts already printed are state shared by all these steps. An action only
 * takes effect for the driver once follow has looked at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /** An activity of the app on the back stack, and who started it for which result. */
    private static final class Entry {
        ActivityController<? extends Activity> ctl;
        Intent intent;
        int requestCode = -1;
        Activity caller;
        boolean resumed = true;
    }

    /** Refusals of the driver (bad script line, nothing to act on), printed without a trace. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    /** Requests for result sent to other apps (gallery, camera): {caller, intent}; `pick` answers. */
    private final List<Object[]> pending = new ArrayList<>();
    private Application app;
    private File dir;
    private StandInServer server;
    private MediaStoreProvider media;
    private NetworkInfo network;
    private int toasts;
    private int broadcasts;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = new File(System.getProperty("start.dir", "target/device"));
        dir.mkdirs();
        server = StandInServer.start();
        media = MediaStoreProvider.install();
        network = cm().getActiveNetworkInfo();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        say("START " + launch.getComponent().getShortClassName() + " (server on 127.0.0.1:" + server.port() + ")");
        push(launch, -1, null);
        follow();
        String script = System.getProperty("start.script", "");
        List<String> lines = script.isBlank() ? List.of("shot start") : Files.readAllLines(new File(script).toPath());
        for (String line : lines) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                act(line.split("\\s+"));
            } catch (Refused e) {
                say("! " + e.getMessage());
            } catch (Throwable e) {
                crash(e);
            }
            follow();
        }
        say("END " + (stack.isEmpty() ? "(app finished)" : "on " + top().getClass().getSimpleName()));
    }

    private void act(String[] a) throws Exception {
        switch (a[0]) {
            case "click": if (!shown(view(a[1], false)).performClick()) say("(no click listener)"); break;
            case "longclick": if (!shown(view(a[1], false)).performLongClick()) say("(no long-click listener)"); break;
            case "dialog": if (!shown(view(a[1], true)).performClick()) say("(no click listener)"); break;
            case "item": item(shown(view(a[1], false)), Integer.parseInt(a[2])); break;
            case "seek": seek((SeekBar) shown(view(a[1], false)), Integer.parseInt(a[2])); break;
            case "swipe": {
                View v = shown(view(a[1], false));
                float d = a[2].equals("left") ? -300 : 300, x = v.getWidth() / 2f, y = v.getHeight() / 2f;
                gesture(v, new float[] {x, y}, new float[] {x + d, y}, true);
                break;
            }
            case "drag": {
                View v = shown(view(a[1], false));
                float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
                gesture(v, new float[] {x, y}, new float[] {x + Float.parseFloat(a[2]), y + Float.parseFloat(a[3])}, false);
                break;
            }
            case "pinch": {
                View v = shown(view(a[1], false));
                float x = v.getWidth() / 2f, y = v.getHeight() / 2f, f = Float.parseFloat(a[2]);
                float d = Math.min(x, y) * (f < 1 ? 0.8f : 0.5f);
                gesture(v, new float[] {x - d, y, x + d, y}, new float[] {x - d * f, y, x + d * f, y}, false);
                break;
            }
            case "pick": pick(new File(a[1])); break;
            case "back": back(); break;
            case "start": {
                String name = a[1].contains(".") ? a[1] : app.getPackageName() + "." + a[1];
                Intent i = new Intent().setClassName(app, name);
                for (String kv : Arrays.copyOfRange(a, 2, a.length)) {
                    String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
                    if (v.matches("-?\\d{1,9}")) i.putExtra(k, Integer.parseInt(v)); else i.putExtra(k, v);
                }
                push(i, -1, null);
                break;
            }
            case "install": {
                PackageInfo p = new PackageInfo();
                p.packageName = a[1];
                p.applicationInfo = new ApplicationInfo();
                p.applicationInfo.packageName = a[1];
                // Installing only registers a bare PackageInfo with the shadow package manager, so
                // lookups by package name find it, but it brings no activities or code that could
                // be started.
                shadowOf(app.getPackageManager()).installPackage(p);
                break;
            }
            case "offline": shadowOf(cm()).setActiveNetworkInfo(null); break;
            case "online": shadowOf(cm()).setActiveNetworkInfo(network); break;
            case "alarm": alarm(); break;
            case "notifications": notifications(); break;
            case "wallpaper": {
                Bitmap b = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
                say(b == null ? "no wallpaper set" : "wallpaper " + b.getWidth() + "x" + b.getHeight() + " -> " + png(b, "wallpaper"));
                break;
            }
            case "files": files(a[1]); break;
            case "log": {
                List<String> log = server.log();
                if (log.isEmpty()) say("(nothing posted)");
                log.forEach(l -> say("POST " + l));
                break;
            }
            case "shot": shot(a[1]); break;
            case "wait": settle(Long.parseLong(a[1])); break;
            default: throw new Refused("unknown action " + a[0]);
        }
    }

    // ---- the app's activities: a back stack the driver keeps as the system would ----

    private Activity top() {
        if (stack.isEmpty()) throw new Refused("no activity: the app has finished (use start CLASS)");
        return stack.peek().ctl.get();
    }

    private void push(Intent intent, int requestCode, Activity caller) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Entry below = stack.peek();
        if (below != null && below.resumed) below.ctl.pause();
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        e.caller = caller;
        stack.push(e);
        say("ACTIVITY " + cls.getSimpleName() + (requestCode >= 0 ? " (for result)" : "") + extras(intent));
        try {
            e.ctl = Robolectric.buildActivity(cls, intent).setup();
        } catch (Throwable t) {
            stack.remove(e);
            crash(t);
        }
        if (below != null && below.resumed) {
            below.ctl.stop();
            below.resumed = false;
        }
    }

    /** Handles what the app asked of the system since the last look, until nothing changes. */
    private void follow() throws Exception {
        // The system reacts to each request as it arrives, but here changes are gathered in rounds
        // of at least 400 ms each, and checking stops after 20 rounds even if something still
        // changes.
        for (int round = 0; round < 20; round++) {
            settle(400);
            boolean changed = false;
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                changed = true;
                ShadowActivity.IntentForResult r = shadowOf(app).peekNextStartedActivityForResult();
                int code = -1;
                if (r != null && r.intent == i) code = shadowOf(app).getNextStartedActivityForResult().requestCode;
                started(i, code);
            }
            for (Entry e : new ArrayList<>(stack)) {
                if (e.ctl.get() != null && e.ctl.get().isFinishing()) {
                    close(e, true);
                    changed = true;
                }
            }
            if (!stack.isEmpty() && !stack.peek().resumed) {
                stack.peek().ctl.restart().resume();
                stack.peek().resumed = true;
            }
            if (!changed) return;
            if (stack.isEmpty()) say("APP FINISHED (no activity left)");
        }
    }

    private void started(Intent i, int code) throws Exception {
        Activity caller = stack.isEmpty() ? null : top();
        ComponentName c = i.getComponent();
        // Nothing outside the app's own package is started, unlike on a device where another app
        // would open: such intents are only printed, and those sent for a result wait in pending
        // until a pick or back line answers them.
        if (c != null && c.getPackageName().equals(app.getPackageName())) {
            // The existing instance is kept and given the new intent through newIntent. Android
            // does this only with FLAG_ACTIVITY_SINGLE_TOP or a single-top launch mode, and
            // otherwise finishes and recreates the target; neither is checked here.
            if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (Entry e : stack) {
                    if (e.ctl.get().getClass().getName().equals(c.getClassName())) {
                        while (stack.peek() != e) close(stack.peek(), false);
                        say("ACTIVITY " + c.getShortClassName() + " (brought to front, above it cleared)");
                        e.ctl.newIntent(i);
                        return;
                    }
                }
            }
            push(i, code, caller);
        } else {
            say("INTENT " + describe(i) + (code >= 0 ? " (for result: waiting; `pick FILE` or `back` answers)" : ""));
            if (code >= 0) pending.add(new Object[] {caller, i});
        }
    }

    private void close(Entry e, boolean deliver) {
        Activity a = e.ctl.get();
        if (e.resumed) e.ctl.pause().stop();
        e.resumed = false;
        e.ctl.destroy();
        stack.remove(e);
        say("CLOSED " + a.getClass().getSimpleName());
        ShadowActivity s = shadowOf(a);
        if (deliver && e.requestCode >= 0 && e.caller != null && !e.caller.isDestroyed()) {
            say("RESULT " + (s.getResultCode() == Activity.RESULT_OK ? "OK" : s.getResultCode())
                    + (s.getResultIntent() != null ? " " + describe(s.getResultIntent()) : "") + " -> " + e.caller.getClass().getSimpleName());
            shadowOf(e.caller).receiveResult(e.intent, s.getResultCode(), s.getResultIntent());
        }
    }

    // ---- the device's other apps ----

    /** The gallery or the camera the app is waiting for hands back FILE. */
    private void pick(File f) throws Exception {
        if (pending.isEmpty()) throw new Refused("no gallery or camera is waiting for a picture");
        if (!f.isFile()) throw new Refused("no such file " + f.getAbsolutePath());
        Object[] p = pending.remove(pending.size() - 1);
        Intent request = (Intent) p[1];
        Intent data = new Intent();
        Uri out = request.getParcelableExtra("output");
        if ("android.media.action.IMAGE_CAPTURE".equals(request.getAction()) && out != null) {
            try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
                Files.copy(f.toPath(), o);
            }
            try (InputStream in = app.getContentResolver().openInputStream(out)) {
                say("CAMERA took " + f.getName() + " into " + out + " (" + in.readAllBytes().length + " bytes)");
            }
            data = null;
        } else {
            File onPhone = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), f.getName());
            onPhone.getParentFile().mkdirs();
            Files.copy(f.toPath(), onPhone.toPath(), StandardCopyOption.REPLACE_EXISTING);
            data.setData(media.add(onPhone));
            say("GALLERY picked " + f.getName() + " as " + data.getData());
        }
        shadowOf((Activity) p[0]).receiveResult(request, Activity.RESULT_OK, data);
    }

    private void back() {
        if (!pending.isEmpty()) {
            Object[] p = pending.remove(pending.size() - 1);
            say("the other app is left: RESULT_CANCELED");
            shadowOf((Activity) p[0]).receiveResult((Intent) p[1], Activity.RESULT_CANCELED, null);
            return;
        }
        Dialog d = dialog();
        // Back first cancels the request waiting on another app, then goes to a showing dialog,
        // then to the top activity. The dialog or activity gets onBackPressed called directly
        // rather than a back key event.
        if (d != null) d.onBackPressed(); else top().onBackPressed();
    }

    private void alarm() throws Exception {
        // Only the next scheduled alarm fires, and it fires at once whatever its trigger time. Its
        // receiver class is built with its no-argument constructor and given onReceive directly
        // with the application. AlarmManager would instead send the saved intent as a broadcast
        // when the time comes.
        ShadowAlarmManager.ScheduledAlarm s = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        if (s == null || s.operation == null) throw new Refused("no alarm scheduled");
        Intent i = shadowOf(s.operation).getSavedIntent();
        say("ALARM (set for " + new java.util.Date(s.triggerAtTime) + ") " + describe(i));
        ((BroadcastReceiver) Class.forName(i.getComponent().getClassName()).getDeclaredConstructor().newInstance()).onReceive(app, i);
    }

    private void notifications() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        StatusBarNotification[] all = nm.getActiveNotifications();
        if (all.length == 0) say("(no notifications)");
        for (StatusBarNotification s : all) {
            Notification n = s.getNotification();
            say("NOTIFICATION id=" + s.getId() + " channel=" + n.getChannelId()
                    + " title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (n.contentIntent != null ? " tap=" + describe(shadowOf(n.contentIntent).getSavedIntent()) : ""));
            if (n.contentView != null) {
                StringBuilder sb = new StringBuilder();
                dump(n.contentView.apply(app, null), 2, sb);
                System.out.print(sb);
            }
        }
    }

    private void files(String which) {
        File d = which.equals("cache") ? app.getCacheDir()
                : which.equals("pictures") ? Environment.getExternalStoragePublicDirectory("Pictures/FrameStudio") : new File(which);
        String[] names = d.list();
        say(d + (names == null ? ": no such directory" : ": " + names.length + " file(s)"));
        if (names == null) return;
        Arrays.sort(names);
        for (String n : names) say("  " + n + "  " + new File(d, n).length() + " bytes");
    }

    // ---- views and touch ----

    private View view(String name, boolean dialogOnly) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new Refused("no id named " + name);
        Dialog d = dialog();
        View v = d == null ? null : d.findViewById(id);
        if (v == null && dialogOnly) throw new Refused("no showing dialog with #" + name);
        if (v == null) v = top().findViewById(id);
        if (v == null) throw new Refused("#" + name + " is not on " + top().getClass().getSimpleName());
        return v;
    }

    private static View shown(View v) {
        if (!v.isShown() || !v.isEnabled()) throw new Refused("#" + name(v) + " is " + (v.isShown() ? "disabled" : "not shown"));
        return v;
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private void item(View list, int position) {
        View item;
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            if (h == null) throw new Refused("#" + name(list) + " has no item " + position);
            item = h.itemView;
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            av.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            item = av.getChildAt(position - av.getFirstVisiblePosition());
            if (item == null) throw new Refused("#" + name(list) + " has no item " + position);
            if (av.getOnItemClickListener() != null) {
                av.performItemClick(item, position, av.getItemIdAtPosition(position));
                return;
            }
        } else {
            throw new Refused("#" + name(list) + " is not a list");
        }
        View target = clickable(item);
        if (target == null) throw new Refused("item " + position + " of #" + name(list) + " has no click listener");
        target.performClick();
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Moves the bar as a finger would: start tracking, progress from the user, stop tracking. */
    private static void seek(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener l = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        if (l != null) l.onStartTrackingTouch(bar);
        // Progress goes through ProgressBar's internal setter with fromUser true, so the listener
        // sees a user change between the start and stop tracking calls. No touch events reach the
        // bar, unlike under a real finger.
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal", ClassParameter.from(int.class, progress),
                ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        if (l != null) l.onStopTrackingTouch(bar);
    }

    /**
     * One finger (x,y) or two (x0,y0,x1,y1) put down on v move from `from` to `to` (v's
     * coordinates) in 10 moves 10 ms apart; a fling lifts at once, else the fingers rest 250 ms
     * first (no velocity left). The window dispatches the events, as it does a real finger's.
     */
    private static void gesture(View v, float[] from, float[] to, boolean fling) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int i = 0; i < from.length; i++) {
            from[i] += at[i % 2];
            to[i] += at[i % 2];
        }
        v = v.getRootView();
        int n = from.length / 2, second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long t0 = SystemClock.uptimeMillis();
        touch(v, t0, t0, MotionEvent.ACTION_DOWN, 1, from);
        if (n == 2) touch(v, t0, t0, MotionEvent.ACTION_POINTER_DOWN | second, 2, from);
        float[] p = from.clone();
        for (int s = 1; s <= 10; s++) {
            for (int i = 0; i < p.length; i++) p[i] = from[i] + (to[i] - from[i]) * s / 10f;
            touch(v, t0, t0 + 10 * s, MotionEvent.ACTION_MOVE, n, p);
        }
        long t = t0 + 100;
        for (int s = 0; s < 5 && !fling; s++) touch(v, t0, t += 50, MotionEvent.ACTION_MOVE, n, to);
        if (n == 2) touch(v, t0, t, MotionEvent.ACTION_POINTER_UP | second, 2, to);
        touch(v, t0, t, MotionEvent.ACTION_UP, 1, to);
    }

    private static void touch(View v, long down, long time, int action, int n, float[] xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // ---- time, output ----

    /**
     * Runs the main looper (device time moving with real time) for at least ms, then until the
     * background threads (coroutines, Glide) have been idle for a moment; at most 10 s.
     */
    private void settle(long ms) {
        // Each pass advances the main looper's clock by 20 ms and also sleeps 20 ms of real time.
        // Once ms has passed, three quiet passes in a row end the wait. For example, with ms = 400
        // and the background threads busy throughout, the loop returns only after 10 s.
        long start = System.currentTimeMillis();
        for (int quiet = 0; ; ) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } catch (Throwable e) {
                crash(e);
            }
            news();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            quiet = busy() ? 0 : quiet + 1;
            long t = System.currentTimeMillis() - start;
            if (t >= ms && quiet >= 3 || t > Math.max(ms, 10000)) return;
        }
    }

    /**
     * Background work is seen only through threads that are RUNNABLE and whose names start with
     * one of these prefixes. Work on threads with other names goes unnoticed.
     */
    private static boolean busy() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.RUNNABLE
                && t.getName().matches("(DefaultDispatcher|glide|AsyncTask|pool-).*"));
    }

    /** Prints the toasts and broadcasts that appeared since the last look. */
    private void news() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) say("TOAST \"" + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text") + "\"");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) say("BROADCAST " + describe(sent.get(broadcasts)));
    }

    private void shot(String name) throws Exception {
        Activity a = top();
        StringBuilder sb = new StringBuilder("activity " + a.getClass().getName() + "\n");
        View decor = a.getWindow().getDecorView();
        dump(decor, 0, sb);
        String files = png(draw(decor), name);
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog ").append(d.getClass().getName()).append('\n');
            dump(d.getWindow().getDecorView(), 0, sb);
            files += ", " + png(draw(d.getWindow().getDecorView()), name + "-dialog");
        }
        Files.write(new File(dir, name + ".txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(sb);
        say("SHOT " + files + ", " + new File(dir, name + ".txt"));
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private String png(Bitmap b, String name) throws Exception {
        File f = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) sb.append(" #").append(name(v));
        sb.append(" [").append(at[0]).append(',').append(at[1]).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (!v.isEnabled()) sb.append(" disabled");
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ImageView) sb.append(((ImageView) v).getDrawable() != null ? " (image)" : " (no image)");
        if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" checked");
        if (v instanceof ProgressBar) sb.append(" progress=").append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) sb.append(" items=").append(((RecyclerView) v).getAdapter().getItemCount());
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) sb.append(" items=").append(((AdapterView<?>) v).getCount());
        sb.append('\n');
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    private static String describe(Intent i) {
        return "action=" + i.getAction() + " package=" + i.getPackage()
                + (i.getComponent() != null ? " component=" + i.getComponent().flattenToShortString() : "")
                + " type=" + i.getType() + " data=" + i.getData() + extras(i);
    }

    private static String extras(Intent i) {
        Bundle b = i.getExtras();
        if (b == null || b.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(" extras={");
        for (String k : new java.util.TreeSet<>(b.keySet())) {
            Object v = b.get(k);
            sb.append(sb.length() > 9 ? ", " : "").append(k).append('=').append(v instanceof Intent ? "{" + describe((Intent) v) + "}" : v);
        }
        return sb.append('}').toString();
    }

    private ConnectivityManager cm() {
        return app.getSystemService(ConnectivityManager.class);
    }

    private static void say(String s) {
        System.out.println("  " + s);
    }

    private static void crash(Throwable e) {
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w));
        String[] lines = w.toString().split("\n");
        say("CRASH in the app:");
        for (int i = 0; i < lines.length; i++) if (i < 12 || lines[i].startsWith("Caused by")) say("  " + lines[i].strip());
    }
}
