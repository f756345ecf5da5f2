/*
 * Robolectric tests, with native graphics so that bitmap pixels can be read back, drive the frame
 * list, the photo-in-frame editor and the downloadable-frame picker from start to end. Each test
 * reaches the editor through frameScreen, which opens the list, taps tiles and starts the editor
 * with the intent the list produced. setUp sets the static screen width and starts the local frame
 * server in its answering state, and one test turns it down and back up to make loads fail. Loads
 * and downloads finish off the main thread, so their results are polled with waitFor instead of
 * read right after a click.
 */
package com.elrotor.flower.photo.frames;

import static com.elrotor.flower.photo.frames.TestSupport.answer;
import static com.elrotor.flower.photo.frames.TestSupport.drag;
import static com.elrotor.flower.photo.frames.TestSupport.picture;
import static com.elrotor.flower.photo.frames.TestSupport.start;
import static com.elrotor.flower.photo.frames.TestSupport.tap;
import static com.elrotor.flower.photo.frames.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppConstant;
import app.listeners.PathClickListener2;

import device.StandInServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The frame list, a photo in a frame, and the downloadable frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {
    /**
     * Kept so that a test can switch the server between failing and answering.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // This width is static and shared by every test, so it is set again before any screen
        // starts.
        AppConstant.screenWidth = 320;
        server = StandInServer.start();
        // Each test starts with the server answering, whatever state an earlier test left it in.
        server.setDown(false);
    }

    /**
     * Builds the list screen and idles the main looper so that its ad request is made. It then
     * checks that tile 0 starts nothing and that tile 2 starts the editor with frame_02 in the
     * "frame" extra. The editor is returned after one more idle, so the dialog it shows at start
     * is already up for the caller.
     */
    private static PhotoFrameActivity frameScreen() {
        SecondActivity list = Robolectric.buildActivity(SecondActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(list.adView.lastRequest);
        RecyclerView frames = list.findViewById(R.id.frameRecyclerview);
        tap(frames, 0);
        // Tile 0 starts no screen, so the next started activity is still null at this point.
        assertNull(shadowOf(list).getNextStartedActivity());
        tap(frames, 2);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(R.drawable.frame_02, open.getIntExtra("frame", 0));
        PhotoFrameActivity screen = start(PhotoFrameActivity.class, open);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void pickedPhotoIsRoundedAndMovedInsideTheChosenFrame() throws Exception {
        PhotoFrameActivity screen = frameScreen();
        assertEquals(R.drawable.frame_02, shadowOf(screen.frame.getDrawable()).getCreatedFromResId());
        // The dialog shown at start offers the gallery, and answer feeds a picked 1000 by 800
        // magenta picture back to the editor as the activity result.
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
        answer(screen, new Intent().setData(picture(Color.MAGENTA, 1000, 800)));
        // The picked photo is copied to temp.jpg in the cache and scaled to 333 px wide, and the
        // transparent top-left pixel shows its corners were rounded.
        assertTrue(new File(screen.getCacheDir(), "temp.jpg").exists());
        assertEquals(333, screen.photoBitmap.getWidth());
        assertEquals(0, Color.alpha(screen.photoBitmap.getPixel(0, 0)));

        // The drag is made on the frame view, but it moves the photo view's matrix, and its 45
        // ends up as the Y translation.
        drag(screen.frame, 20, 45);
        float[] values = new float[9];
        screen.photo.getImageMatrix().getValues(values);
        assertEquals(45f, values[Matrix.MTRANS_Y], 0.01f);

        screen.findViewById(R.id.brightBtn).performClick();
        assertEquals(View.VISIBLE, screen.brightnessLayout.getVisibility());
        // The filter is cleared first, so the non-null check below can only pass if moving the bar
        // sets a new filter.
        screen.photo.setColorFilter(null);
        screen.brightSeekbar.setProgress(90);
        assertNotNull(screen.photo.getColorFilter());

        // a second photo comes unmoved, with the bars back at the defaults
        screen.findViewById(R.id.photoBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
        answer(screen, new Intent().setData(picture(Color.MAGENTA, 100, 100)));
        // The identity matrix and a progress of 15 show that the earlier drag and the brightness
        // of 90 were both reset for the new photo.
        assertTrue(screen.photo.getImageMatrix().isIdentity());
        assertEquals(15, screen.brightSeekbar.getProgress());

        // Saving hides the brightness bar, writes temp2.jpg to the cache and then starts the
        // sticker screen.
        screen.findViewById(R.id.saveBtn).performClick();
        assertEquals(View.GONE, screen.brightnessLayout.getVisibility());
        Bitmap saved = BitmapFactory.decodeFile(new File(screen.getCacheDir(), "temp2.jpg").getPath());
        // inside the frame, where the small photo does not reach: white, not black
        int uncovered = saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() * 3 / 4);
        // A threshold of 240 on each channel allows for JPEG loss instead of asking for exact
        // white.
        assertTrue(Color.red(uncovered) > 240 && Color.green(uncovered) > 240 && Color.blue(uncovered) > 240);
        assertEquals(StickerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadableFramesLoadRefreshAndApply() {
        PhotoFrameActivity screen = frameScreen();
        // The chooser dialog is dismissed so that it does not cover the frame bar.
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.framesBtn).performClick();
        assertEquals(View.VISIBLE, screen.frameLayout.getVisibility());
        RecyclerView tiles = screen.findViewById(R.id.frameRecyclerview);
        // Tile 4 applies a built-in frame in place, while tile 6 opens the picker for a result
        // instead.
        tap(tiles, 4);
        assertEquals(R.drawable.frame_05, shadowOf(screen.frame.getDrawable()).getCreatedFromResId());
        tap(tiles, 6);
        Intent selector = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FrameActivity.class.getName(), selector.getComponent().getClassName());

        FrameActivity frames = start(FrameActivity.class, selector);
        // Four paths and a closed dialog together mean the picker's first background load has
        // finished.
        assertTrue(waitFor(() -> frames.getFramePaths().size() == 4 && !frames.downLoadingDialog.isShowing()));
        // offline, or with the server failing, a refresh keeps the list
        ConnectivityManager connectivity = (ConnectivityManager) frames.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the refresh still has to close its dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        frames.findViewById(R.id.refreshBtn).performClick();
        assertTrue(waitFor(() -> !frames.downLoadingDialog.isShowing()));
        assertEquals(4, frames.getFramePaths().size());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        server.setDown(true);
        // One path is removed by hand, so the count of three after the failed load shows the list
        // was neither reloaded nor cleared.
        frames.getFramePaths().remove(3);
        frames.loadData();
        assertTrue(waitFor(() -> !frames.downLoadingDialog.isShowing()));
        assertEquals(3, frames.getFramePaths().size());
        server.setDown(false);

        // a path under five characters is no frame
        new PathClickListener2("x.pn", frames.adapter).onClick(null);
        // The click with the four-character path returned without setting a result that finishes
        // the picker.
        assertTrue(!frames.isFinishing());
        // Position 1 returns the second frame's full image URL in the "path" extra.
        tap(frames.findViewById(R.id.frameRecyclerview), 1);
        Intent chosen = shadowOf(frames).getResultIntent();
        assertEquals("https://frames.example/images/frame_2.png", chosen.getStringExtra("path"));

        // Handing the chosen intent back to the editor starts a download with its dialog showing,
        // and an opaque pixel at (1,1) shows a real image replaced the frame.
        shadowOf(screen).receiveResult(selector, Activity.RESULT_OK, chosen);
        assertTrue(screen.downLoadingDialog.isShowing());
        assertTrue(waitFor(() -> !screen.downLoadingDialog.isShowing()));
        Bitmap frame = ((BitmapDrawable) screen.frame.getDrawable()).getBitmap();
        assertEquals(255, Color.alpha(frame.getPixel(1, 1)));

        // a failed download gives the transparent placeholder
        shadowOf(screen).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("path", "https://frames.example/images/missing.png"));
        // Even a download that fails ends off the main thread, so the test waits for the dialog
        // before reading the frame.
        assertTrue(waitFor(() -> !screen.downLoadingDialog.isShowing()));
        Bitmap placeholder = ((BitmapDrawable) screen.frame.getDrawable()).getBitmap();
        assertEquals(300, placeholder.getWidth());
        assertEquals(0, Color.alpha(placeholder.getPixel(150, 200)));
    }
}
