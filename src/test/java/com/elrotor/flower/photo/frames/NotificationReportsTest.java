package com.elrotor.flower.photo.frames;

import static com.elrotor.flower.photo.frames.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import app.listeners.AppConstant;
import app.listeners.ErrorReportSender;
import app.listeners.TextEntry;

import device.StandInServer;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

/** The daily notification, the view report and the error report. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReportsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        server.clearLog();
        server.setDown(false);
    }

    @After
    public void serverUp() {
        server.setDown(false);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void launchSchedulesOneAlarmADayAheadAndSendsTheView() {
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The count of 1 below has to hold after both the launch and this direct call.
        AppConstant.Companion.scheduleDailyAlarm(app);
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 86,400,000 ms is 24 hours, so the alarm fires no sooner than a day after the test began.
        assertTrue(alarm.getTriggerAtMs() >= before + 86_400_000L);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // The view report arrives asynchronously, so the test polls the server log instead of
        // reading it at once.
        assertTrue(waitFor(() -> !server.log().isEmpty()));
        String view = server.log().get(0);
        assertTrue(view, view.startsWith("/view.php: {AppName=Flower Photo Frames, PackageName=com.elrotor.flower.photo.frames, Brand="));
        assertTrue(view, view.contains("ApiLevel=35"));
    }

    @Test
    public void alarmNotifiesAnotherAppAndSchedulesTheNext() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Four runs, each starting with no notifications, so the checks on the chosen entry hold
        // over several picks and each run again leaves exactly one alarm.
        for (int run = 0; run < 4; run++) {
            manager.cancelAll();
            new AlarmReceiver().onReceive(app, new Intent());
            // the device stays awake until the fetch and the notification are done
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
            assertEquals(1, alarms().getScheduledAlarms().size());
            // 1234 is the id the notification is posted under, and polling waits for the
            // background fetch to finish.
            assertTrue(waitFor(() -> shadowOf(manager).getNotification(1234) != null));
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
            // the app's icon, downloaded off the main thread, replaces the placeholder
            assertTrue(waitFor(() -> iconWidth(manager) == 48));
            Notification notification = shadowOf(manager).getNotification(1234);
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            // A tap on the notification opens the store package with the chosen app's address as
            // its data.
            assertEquals("com.android.vending", open.getPackage());
            // the entry that links to this app is never the one notified
            assertFalse(open.getDataString().contains(app.getPackageName()));
        }
    }

    /**
     * Inflates the notification's custom layout and returns the icon bitmap's width, or 0 while no
     * bitmap is set, so a poll can wait for the 48-pixel download.
     */
    private int iconWidth(NotificationManager manager) {
        Notification notification = shadowOf(manager).getNotification(1234);
        ImageView icon = notification.contentView.apply(app, null).findViewById(R.id.icon);
        return icon.getDrawable() == null ? 0 : ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void alarmWithOnlyThisAppHeldPostsNothing() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // offline: the list held is used
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The only held entry links to this very package, which the receiver must not notify
        // about.
        TextEntry self = new TextEntry("Self", "https://play.google.com/store/apps/details?id=" + app.getPackageName(), "i", "d");
        AppConstant.entries = Arrays.asList(self);
        // a pick that waits for another app would only end when one turns up, here after 2 s
        CompletableFuture<Void> other = CompletableFuture.runAsync(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ignored) {
            }
            AppConstant.entries = Arrays.asList(self, new TextEntry("Other", "https://other", "i", "d"));
        });
        new AlarmReceiver().onReceive(app, new Intent());
        // The wake lock drops and nothing is posted, so the receiver ended without waiting for a
        // usable entry.
        assertTrue(waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld()));
        assertNull(shadowOf(manager).getNotification(1234));
        // Lets the background writer finish before the test ends, so its change to the shared list
        // happens within this test.
        other.join();
    }

    @Test
    public void appsListIsReplacedOnlyByAnAnswerWithApps() throws Exception {
        // loadAppsFromJson is reached by reflection through the companion object's class.
        Method load = AlarmReceiver.Companion.getClass().getDeclaredMethod("loadAppsFromJson", String.class);
        load.setAccessible(true);
        // Three answers in a row: the first sets the list to A, the second has no apps array and
        // the third has an incomplete entry, so only the first may change the list.
        load.invoke(AlarmReceiver.Companion, "{\"apps\":[{\"appname\":\"A\",\"appurl\":\"u\",\"iconurl\":\"i\",\"desc\":\"d\"}]}");
        load.invoke(AlarmReceiver.Companion, "{\"other\":[]}");
        // an entry without all its fields keeps the list held
        load.invoke(AlarmReceiver.Companion, "{\"apps\":[{\"appname\":\"B\",\"appurl\":\"u\",\"iconurl\":\"i\",\"desc\":\"d\"},{\"appname\":\"C\"}]}");
        List<TextEntry> entries = AppConstant.entries;
        assertEquals(1, entries.size());
        assertEquals("A", entries.get(0).text);
        // An entry's desc field is expected to end up in bgColor.
        assertEquals("d", entries.get(0).bgColor);
    }

    @Test
    public void errorReportPostsEncodedFieldsAndAnswersFalseWhenTheServerIsDown() {
        // the app sends reports off the main thread
        assertTrue(CompletableFuture.supplyAsync(() -> new ErrorReportSender(app, "Screen-onCreate", "a&b=c").send()).join());
        // send returned true, and the log shows Error=a&b=c whole, so the ampersand and equals
        // sign were encoded instead of splitting the fields.
        String report = server.log().get(0);
        assertTrue(report, report.startsWith("/report/error.php: {AppName=Flower Photo Frames, ClassName=Screen-onCreate, Error=a&b=c, Brand="));

        server.setDown(true);
        // With the server down, the same call is expected to return false, not throw.
        assertFalse(CompletableFuture.supplyAsync(() -> new ErrorReportSender(app, "Screen-onCreate", "again").send()).join());
    }
}
