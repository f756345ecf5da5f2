package com.elrotor.flower.photo.frames;

import static com.elrotor.flower.photo.frames.TestSupport.answer;
import static com.elrotor.flower.photo.frames.TestSupport.drag;
import static com.elrotor.flower.photo.frames.TestSupport.picture;
import static com.elrotor.flower.photo.frames.TestSupport.start;
import static com.elrotor.flower.photo.frames.TestSupport.tap;
import static com.elrotor.flower.photo.frames.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppConstant;

import device.StandInServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The photo mixer and its mask crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MixerTest {

    @Before
    public void screen() {
        // Pinned before each test because the mixer is expected to scale a photo to this width:
        // the 600-pixel gallery photo below comes back 320 wide.
        AppConstant.screenWidth = 320;
    }

    /**
     * Builds the mixer through its full create-start-resume setup, then drains the main looper so
     * posted work, such as the source dialog the tests read, has run before the caller looks.
     */
    private static PhotoMixerActivity open() {
        PhotoMixerActivity mixer = Robolectric.buildActivity(PhotoMixerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return mixer;
    }

    @Test
    public void galleryPhotoIsCutToTheChosenShape() throws Exception {
        PhotoMixerActivity mixer = open();
        // Opening the screen is expected to have made an ad request already.
        assertNotNull(mixer.adView.lastRequest);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
        // Answers the pending gallery request with a 600 by 600 blue picture, which the mixer is
        // expected to pass straight on to the crop screen.
        answer(mixer, new Intent().setData(picture(Color.BLUE, 600, 600)));
        Intent cropRequest = shadowOf(mixer).getNextStartedActivityForResult().intent;
        assertEquals(Crop2Activity.class.getName(), cropRequest.getComponent().getClassName());

        // Started with the exact intent the mixer sent, so the crop screen sees the same photo.
        Crop2Activity crop = start(Crop2Activity.class, cropRequest);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView outline = crop.findViewById(R.id.shape);
        // With no shape tapped yet, the outline shown is shape_03, the shape whose mask gives the
        // circle checked below.
        assertEquals(R.drawable.shape_03, shadowOf(outline.getDrawable()).getCreatedFromResId());
        crop.findViewById(R.id.doneBtn).performClick();
        // Done writes the masked result to mixertemp.png in the cache directory, and decoding that
        // file checks what the mixer will actually receive.
        Bitmap circle = BitmapFactory.decodeFile(new File(crop.getCacheDir(), "mixertemp.png").getPath());
        // outside the circle nothing of the photo is left
        assertEquals(0, Color.alpha(circle.getPixel(30, 30)));
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(255, Color.alpha(circle.getPixel(160, 160)));

        // the square tile sets mask and outline together; the photo moved up and left by touch
        crop = start(Crop2Activity.class, cropRequest);
        shadowOf(Looper.getMainLooper()).idle();
        View photo = crop.findViewById(R.id.photo);
        // Moves the photo 100 pixels each way before the shape tap, so the square result below
        // comes from a shifted photo.
        drag(photo, -100, -100);
        tap(crop.findViewById(R.id.shapeRecyclerview), 0);
        outline = crop.findViewById(R.id.shape);
        assertEquals(R.drawable.shape_01, shadowOf(outline.getDrawable()).getCreatedFromResId());
        crop.findViewById(R.id.doneBtn).performClick();
        // Done also finishes the crop screen.
        assertTrue(crop.isFinishing());
        Bitmap square = BitmapFactory.decodeFile(new File(crop.getCacheDir(), "mixertemp.png").getPath());
        // With the square mask, (30, 30) keeps the photo while the corner (0, 0) stays clear, so
        // that corner lies outside the mask for both shapes.
        assertEquals(255, Color.alpha(square.getPixel(30, 30)));
        assertEquals(0, Color.alpha(square.getPixel(0, 0)));

        // the new photo comes unmoved, with the bars back at the defaults
        drag(mixer.bg, 40, -10);
        mixer.brightSeekbar.setProgress(60);
        // Keeps the current shared matrix object so the test can show that a new photo replaces it
        // instead of reusing the dragged one.
        Matrix before = MixerMatrices.matrix;
        // Hands the crop screen's own result intent back to the mixer, as a finished crop would.
        shadowOf(mixer).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // 600 pixels wide scaled down to the 320 screen width set in the setup.
        assertEquals(320, mixer.photoBitmap.getWidth());
        assertNotSame(before, MixerMatrices.matrix);
        assertTrue(mixer.photo.getImageMatrix().isIdentity());
        // The 60 set above is expected to go back to 15, the brightness bar's default.
        assertEquals(15, mixer.brightSeekbar.getProgress());
    }

    @Test
    public void photoNarrowerThanTheCropShowsAtItsSize() throws Exception {
        PhotoMixerActivity mixer = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
        answer(mixer, new Intent().setData(picture(Color.BLUE, 300, 400)));
        Crop2Activity crop = start(Crop2Activity.class, shadowOf(mixer).getNextStartedActivityForResult().intent);
        ImageView photo = crop.findViewById(R.id.photo);
        assertEquals(300, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void touchMovesAndZoomsThePhoto() {
        PhotoMixerActivity mixer = open();
        // A one-finger drag of 40 right and 10 up is expected to land in the shared matrix as a
        // plain translation.
        drag(mixer.bg, 40, -10);
        float[] values = new float[9];
        MixerMatrices.matrix.getValues(values);
        assertEquals(40f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(-10f, values[Matrix.MTRANS_Y], 0.01f);

        // Builds a two-finger pinch by hand: every event shares the down time t and steps forward
        // 10 ms at a time.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100; at[0].y = 100; at[1].x = 200; at[1].y = 100;
        mixer.bg.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The pointer index sits in the bits above 8, so this is a second finger going down at
        // index 1.
        mixer.bg.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The gap between the fingers goes from 100 (x 100 to 200) to 200 (x 100 to 300), so the
        // expected zoom is 200 / 100 = 2.
        at[1].x = 300;
        mixer.bg.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        MixerMatrices.matrix.getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void backgroundsAdjustmentsAndSave() {
        StandInServer.start();
        PhotoMixerActivity mixer = open();
        // Dismisses the source dialog shown on open, since this test only works with the mixer's
        // own buttons.
        ShadowDialog.getLatestDialog().dismiss();
        mixer.findViewById(R.id.bgBtn).performClick();
        assertEquals(View.VISIBLE, mixer.bgLayout.getVisibility());
        RecyclerView tiles = mixer.findViewById(R.id.bgRecyclerview);
        // Position 5, the sixth tile, is expected to set bg_06 as the background.
        tap(tiles, 5);
        assertEquals(R.drawable.bg_06, shadowOf(mixer.bg.getBackground()).getCreatedFromResId());
        // Position 20 is expected to set no drawable and to open the category picker for a result
        // instead.
        tap(tiles, 20);
        Intent pick = shadowOf(mixer).getNextStartedActivityForResult().intent;
        assertEquals(FrameCategoryActivity.class.getName(), pick.getComponent().getClassName());
        // The picker answers with an image address in the path extra, which the mixer downloads
        // while its progress dialog shows.
        shadowOf(mixer).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("path", "https://frames.example/images/bg_tulips_1.png"));
        assertTrue(mixer.downLoadingDialog.isShowing());
        // Polls until the download ends, after which the background is a bitmap and no longer a
        // resource drawable.
        assertTrue(waitFor(() -> !mixer.downLoadingDialog.isShowing()));
        assertTrue(mixer.bg.getBackground() instanceof BitmapDrawable);

        mixer.findViewById(R.id.brightBtn).performClick();
        assertEquals(View.VISIBLE, mixer.brightnessLayout.getVisibility());
        // Clears the filter first, so a non-null filter afterwards proves that the saturation
        // change set a new one.
        mixer.photo.setColorFilter(null);
        mixer.saturationSeekbar.setProgress(0);
        assertNotNull(mixer.photo.getColorFilter());
        // A second click on the same button hides the panel again.
        mixer.findViewById(R.id.brightBtn).performClick();
        assertEquals(View.GONE, mixer.brightnessLayout.getVisibility());

        // Next is expected to write temp2.jpg in the cache and open the sticker screen;
        // StickerTest writes that same file before opening that screen.
        mixer.findViewById(R.id.nextBtn).performClick();
        assertTrue(new File(mixer.getCacheDir(), "temp2.jpg").exists());
        assertEquals(StickerActivity.class.getName(), shadowOf(mixer).getNextStartedActivity().getComponent().getClassName());
    }
}
