/*
 * Robolectric tests cover the greeting category list and the greeting viewer, which loads image
 * URLs into the shared AppConstant.pendingNames and shows the one at currentIndex. setUp resets
 * the static screen width, empties pendingNames because the list is static and would carry over
 * between tests, and starts the server answering. open builds a viewer with name, category and
 * count extras, and loaded also waits until the loading dialog is gone and an image is drawn. The
 * tests cover paging by button and by fling with wrap-around, destroying a viewer while its load
 * is still pending, keeping the held list on bad or offline answers, and sharing to other apps.
 */
package com.elrotor.flower.photo.frames;

import static com.elrotor.flower.photo.frames.TestSupport.start;
import static com.elrotor.flower.photo.frames.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppConstant;

import device.StandInServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Greeting categories, browsing and sharing. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {

    @Before
    public void setUp() {
        AppConstant.screenWidth = 320;
        // A fresh list is used because the list is static and later tests fill it in advance.
        AppConstant.pendingNames = new ArrayList<>();
        StandInServer.start().setDown(false);
    }

    private static GreetingActivity open(String category, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreetingActivity.class)
                .putExtra("name", "Greetings").putExtra("category", category).putExtra("count", count);
        return start(GreetingActivity.class, intent);
    }

    private static GreetingActivity loaded(String category, int count) {
        GreetingActivity greeting = open(category, count);
        // The test waits for both the closed dialog and a drawn image, so callers read
        // currentIndex and pendingNames only after they have settled.
        assertTrue(waitFor(() -> !greeting.downLoadingDialog.isShowing() && greeting.greeting.getDrawable() != null));
        return greeting;
    }

    /**
     * Sends a horizontal swipe at y 200 as a down event, two moves at one third and two thirds of
     * the way, and an up event, 10 ms apart. For example, 250 to 50 passes through about 183 and
     * about 117.
     */
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (2 * fromX + toX) / 3, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + 2 * toX) / 3, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void categoryOpensItsGreetings() {
        GreetingCategoryActivity categories = Robolectric.buildActivity(GreetingCategoryActivity.class).setup().get();
        RecyclerView list = categories.findViewById(R.id.categoryRecyclerview);
        // Categories load in the background, and waiting for three adapter items and three
        // laid-out children makes sure the view holder at position 1 exists.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3));
        assertNotNull(categories.adView.lastRequest);
        // Position 1 is the night category, which opens the viewer with its display name, its key
        // and a count of 10.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals(GreetingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Good Night", open.getStringExtra("name"));
        assertEquals("night", open.getStringExtra("category"));
        assertEquals(10, open.getIntExtra("count", 0));
    }

    @Test
    public void browsingWrapsAtBothEndsAndEveryTenthAsksForAnAd() {
        // A count of 4 gives four URLs in pendingNames, and the viewer starts at index 0 with a
        // background set on the page.
        GreetingActivity greeting = loaded("morning", 4);
        assertEquals(4, AppConstant.pendingNames.size());
        assertEquals(0, greeting.currentIndex);
        assertNotNull(greeting.page.getBackground());
        // Idling lets the interstitial request finish, so an ad is held before any paging.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(greeting.getInterstitialAd());

        // Next steps to 1, 2 and 3, and the fling from 250 to 50 then wraps from 3 back to 0.
        for (int i = 1; i <= 3; i++) {
            greeting.nextBtn.performClick();
            assertEquals(i, greeting.currentIndex);
        }
        // The list is copied into a set so the check below shows that wrapping kept the same URLs,
        // in whatever order.
        HashSet<String> before = new HashSet<>(AppConstant.pendingNames);
        fling(greeting.page, 250, 50);
        assertEquals(0, greeting.currentIndex);
        assertEquals(before, new HashSet<>(AppConstant.pendingNames));
        // back at 0: the held interstitial was shown and let go
        assertNull(greeting.getInterstitialAd());

        // From 0, previous wraps to 3 and a right fling steps back to 2. Two more clicks on
        // previous reach 0, and a right fling then wraps to 3.
        greeting.previousBtn.performClick();
        assertEquals(3, greeting.currentIndex);
        fling(greeting.page, 50, 250);
        assertEquals(2, greeting.currentIndex);
        greeting.previousBtn.performClick();
        greeting.previousBtn.performClick();
        fling(greeting.page, 50, 250);
        assertEquals(3, greeting.currentIndex);
    }

    @Test
    public void leavingWhileLoadingLeavesTheClosedScreenAlone() throws InterruptedException {
        // every background worker is held, so the load can only end once the screen is gone
        int workers = Math.max(2, Runtime.getRuntime().availableProcessors());
        // Each task counts held down and then blocks on gone. held.await makes sure all of them
        // are running before the screen is built, because the default dispatcher has as many
        // threads as cores, with at least two.
        CountDownLatch held = new CountDownLatch(workers);
        CountDownLatch gone = new CountDownLatch(1);
        for (int i = 0; i < workers; i++) {
            Dispatchers.getDefault().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                held.countDown();
                try {
                    gone.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        held.await();
        // This intent has no name extra, only the category love and a count of 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreetingActivity.class).putExtra("category", "love").putExtra("count", 3);
        ActivityController<GreetingActivity> screen = Robolectric.buildActivity(GreetingActivity.class, intent).setup();
        // The screen is destroyed before any worker is freed, so the load result comes back to an
        // activity that has already finished.
        screen.pause().stop().destroy();
        gone.countDown();
        // The load still fills the shared list with three URLs, but after idling the destroyed
        // screen's page must have no background set.
        assertTrue(waitFor(() -> AppConstant.pendingNames.size() == 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().page.getBackground());
    }

    @Test
    public void offlineOrEmptyAnswersKeepTheHeldList() {
        // The list holds two URLs. Neither answer, one without the Greetings key and one with a
        // bare imgurl and an empty entry, replaces them.
        AppConstant.pendingNames = new ArrayList<>(Arrays.asList("https://greetings.example/images/love_1.png", "https://greetings.example/images/love_2.png"));
        greetingParse("{\"Other\":[]}");
        greetingParse("{\"Greetings\":[{\"imgurl\":\"x\"},{}]}");
        assertEquals(2, AppConstant.pendingNames.size());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the viewer keeps the held love URLs even though it asked for
        // morning, and it shows one of them.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GreetingActivity offline = loaded("morning", 4);
        assertEquals(2, AppConstant.pendingNames.size());
        assertTrue(AppConstant.pendingNames.get(offline.currentIndex).contains("love_"));

        // one image is too few to show
        AppConstant.pendingNames = new ArrayList<>(Arrays.asList("https://greetings.example/images/love_1.png"));
        // With only one held URL, the dialog closes but no image is set even after the 300 settle.
        GreetingActivity single = open("morning", 4);
        assertTrue(waitFor(() -> !single.downLoadingDialog.isShowing()));
        TestSupport.settle(300);
        assertNull(single.greeting.getDrawable());
    }

    private static void greetingParse(String json) {
        // Parsing runs on an activity that is built but never created, so only the parser and the
        // static list are exercised.
        Robolectric.buildActivity(GreetingActivity.class).get().parseGreetings(json);
    }

    @Test
    public void sharingTheGreeting() {
        GreetingActivity greeting = loaded("love", 3);
        // Refresh shows the loading dialog again, and the test waits for it to close before
        // sharing.
        greeting.refreshBtn.performClick();
        assertTrue(greeting.downLoadingDialog.isShowing());
        assertTrue(waitFor(() -> !greeting.downLoadingDialog.isShowing()));

        // Share writes greeting.jpg to the cache and sends it through the app's file provider
        // authority, with text that holds the store link for this package.
        greeting.shareBtn.performClick();
        assertTrue(new File(greeting.getCacheDir(), "greeting.jpg").length() > 0);
        Intent share = shadowOf(greeting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(greeting.getString(R.string.file_provider_authorities), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + greeting.getPackageName()));

        // While the packages are not installed, each button only shows a toast.
        greeting.whatsappBtn.performClick();
        assertEquals("Whatsapp is not installed in your mobile.", ShadowToast.getTextOfLatestToast());
        greeting.fbBtn.performClick();
        assertEquals("Facebook is not installed in your mobile.", ShadowToast.getTextOfLatestToast());

        // Once both packages are installed, the next clicks start intents aimed at those packages.
        for (String app : new String[] {"com.whatsapp", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(greeting.getPackageManager()).installPackage(info);
        }
        greeting.whatsappBtn.performClick();
        assertEquals("com.whatsapp", shadowOf(greeting).getNextStartedActivity().getPackage());

        greeting.fbBtn.performClick();
        Intent facebook = shadowOf(greeting).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        // The Facebook share also copies the same text to the clipboard.
        ClipboardManager clipboard = (ClipboardManager) greeting.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(facebook.getStringExtra(Intent.EXTRA_TEXT), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the paste hint starts 3.5 s later and shows four times
        int toasts = ShadowToast.shownToastCount();
        // Thirty seconds of looper time covers the delay and all four hints.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(4, ShadowToast.shownToastCount() - toasts);
        assertEquals(5, greeting.count);
    }
}
