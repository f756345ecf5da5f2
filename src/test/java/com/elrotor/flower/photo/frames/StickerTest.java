/*
 * Drives the sticker screen over a picture: adding stickers from its panels, selecting and moving
 * them by touch, using the corner icons, and saving the result. Before the screen is built, the
 * setup pins the screen width and writes a 200 by 300 yellow JPEG as temp2.jpg in the cache, the
 * picture the screen is expected to show. Helpers send single-pointer touches, read the selected
 * sticker's corners and add the first letter from the alphabet panel. The saving test draws the
 * view with and without its saving flag, then checks that saving writes one JPEG, broadcasts a
 * media scan and opens the saved picture.
 */
package com.elrotor.flower.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppConstant;

import com.elrotor.stickerview.StickerView;

import device.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import sticker.DrawableSticker;

/** Stickers over the picture, and saving it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    private ActivityController<StickerActivity> controller;
    private StickerActivity stickers;

    @Before
    public void open() throws Exception {
        // Pinned as in the mixer tests, before the screen reads it.
        AppConstant.screenWidth = 320;
        Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.YELLOW);
        File temp2 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp2.jpg");
        try (FileOutputStream out = new FileOutputStream(temp2)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        controller = Robolectric.buildActivity(StickerActivity.class).setup();
        stickers = controller.get();
        // Drains posted work so the picture and ad request are in place before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one single-pointer event whose down and event times are the same moment, and returns
     * whether the view consumed it.
     */
    private static boolean touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * The selected sticker's corners as x,y pairs; the tests below tap pair 0 to delete, pair 1 to
     * flip and pair 3 to zoom.
     */
    private static float[] corners(StickerView view) {
        return view.handlingSticker.corners();
    }

    /**
     * Opens the alphabet panel, drains the looper so the list lays out its holders, clicks the
     * first letter and returns the newest sticker, the last in the list.
     */
    private DrawableSticker addLetter() {
        stickers.findViewById(R.id.alphabetBtn).performClick();
        RecyclerView letters = stickers.findViewById(R.id.alphabetRecyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        letters.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return stickers.stickerview.stickers.get(stickers.stickerview.stickers.size() - 1);
    }

    @Test
    public void panelsToggleAndATileAddsAStickerInTheCentre() {
        assertNotNull(stickers.photo.getDrawable());
        assertNotNull(stickers.adView.lastRequest);
        stickers.findViewById(R.id.stickerBtn).performClick();
        assertEquals(View.VISIBLE, stickers.stickerLayout.getVisibility());
        stickers.findViewById(R.id.alphabetBtn).performClick();
        assertEquals(View.VISIBLE, stickers.alphabetLayout.getVisibility());
        assertEquals(View.GONE, stickers.stickerLayout.getVisibility());
        stickers.findViewById(R.id.stickerBtn).performClick();
        RecyclerView grid = stickers.findViewById(R.id.stickerRecyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        // Tile position 2 is expected to add one sticker, close both panels and place the sticker
        // within half a pixel of the view's centre.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.GONE, stickers.stickerLayout.getVisibility());
        assertEquals(View.GONE, stickers.alphabetLayout.getVisibility());
        DrawableSticker added = stickers.stickerview.stickers.get(0);
        float[] center = added.center();
        assertEquals(stickers.stickerview.getWidth() / 2f, center[0], 0.5f);
        assertEquals(stickers.stickerview.getHeight() / 2f, center[1], 0.5f);
    }

    @Test
    public void touchSelectsDragsAndTheIconsDeleteFlipAndZoom() {
        DrawableSticker letter = addLetter();
        StickerView view = stickers.stickerview;
        float[] center = letter.center();
        // outside: no selection, and the touch goes on to the picture below
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 5, 5));
        assertNull(view.handlingSticker);
        // Cleared by hand so the tap on layoutforsaving below is what turns it back on.
        view.showBorder = false;
        stickers.layoutforsaving.performClick();
        assertTrue(view.showBorder);

        assertTrue(touch(view, MotionEvent.ACTION_DOWN, center[0], center[1]));
        assertSame(letter, view.handlingSticker);
        touch(view, MotionEvent.ACTION_MOVE, center[0] + 20, center[1] + 10);
        touch(view, MotionEvent.ACTION_UP, center[0] + 20, center[1] + 10);
        // Only x is checked: the 20-pixel move shows the sticker followed the finger.
        assertEquals(center[0] + 20, letter.center()[0], 0.5f);

        // Width before zooming, taken from the x of the first two corners.
        float width = corners(view)[2] - corners(view)[0];
        float[] c = corners(view);
        touch(view, MotionEvent.ACTION_DOWN, c[2], c[3]);
        touch(view, MotionEvent.ACTION_UP, c[2], c[3]);
        float[] values = new float[9];
        letter.matrix.getValues(values);
        // A tap on the flip icon mirrors the sticker and leaves a negative horizontal scale.
        assertTrue(values[Matrix.MSCALE_X] < 0);

        c = corners(view);
        float[] middle = letter.center();
        touch(view, MotionEvent.ACTION_DOWN, c[6], c[7]);
        // Drags the zoom icon to twice its distance from the centre, which should double the
        // width; the flip swapped the corners, hence the absolute value.
        touch(view, MotionEvent.ACTION_MOVE, middle[0] + 2 * (c[6] - middle[0]), middle[1] + 2 * (c[7] - middle[1]));
        touch(view, MotionEvent.ACTION_UP, middle[0] + 2 * (c[6] - middle[0]), middle[1] + 2 * (c[7] - middle[1]));
        assertEquals(2 * width, Math.abs(corners(view)[2] - corners(view)[0]), 1f);

        c = corners(view);
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(view, MotionEvent.ACTION_UP, c[0], c[1]);
        // Tapping the delete icon removes the only sticker and clears the selection.
        assertTrue(view.stickers.isEmpty());
        assertNull(view.handlingSticker);
    }

    @Test
    public void savingDrawsNoBorderAndOpensTheSavedPicture() {
        StickerView view = stickers.stickerview;
        // a clear sticker: only its border can show
        DrawableSticker clear = new DrawableSticker(new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        view.addStickerImmediately(clear, 1);
        float[] c = clear.corners();
        // Middle of the top edge, where on a clear sticker only the border can put colour.
        int x = (int) ((c[0] + c[2]) / 2);
        int y = (int) c[1];
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertTrue(Color.alpha(shown.getPixel(x, y)) > 0);
        // With isSaving set, the same draw is expected to leave that pixel clear.
        view.isSaving = true;
        Bitmap saved = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(saved));
        assertEquals(0, Color.alpha(saved.getPixel(x, y)));
        view.isSaving = false;

        MediaStoreProvider.install();
        stickers.findViewById(R.id.saveBtn).performClick();
        // Save is expected to leave exactly one non-empty JPEG in this public pictures folder.
        File[] files = Environment.getExternalStoragePublicDirectory("Pictures/FrameStudio").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg") && files[0].length() > 0);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        Intent open = shadowOf(stickers).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(files[0].getAbsolutePath(), open.getStringExtra("path"));
        // The flag stays set after saving and is cleared only when the screen pauses and resumes.
        assertTrue(view.isSaving);
        controller.pause().resume();
        assertFalse(view.isSaving);
    }
}
