package com.elrotor.flower.photo.frames;

import static com.elrotor.flower.photo.frames.TestSupport.answer;
import static com.elrotor.flower.photo.frames.TestSupport.drag;
import static com.elrotor.flower.photo.frames.TestSupport.picture;
import static com.elrotor.flower.photo.frames.TestSupport.start;
import static com.elrotor.flower.photo.frames.TestSupport.tap;
import static com.elrotor.flower.photo.frames.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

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

/** The photo editor: source dialog, crop, move and zoom, backgrounds, adjustments, next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Before
    public void screen() {
        AppConstant.screenWidth = 320;
    }

    @Test
    public void galleryPhotoIsCroppedToTheShapeAndShownInTheEditor() throws Exception {
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        Dialog source = ShadowDialog.getLatestDialog();
        assertTrue(source.isShowing());
        source.findViewById(R.id.galleryBtn).performClick();
        assertFalse(source.isShowing());
        Intent crop = answer(editor, new Intent().setData(picture(Color.RED, 400, 400)));
        assertTrue(new File(editor.getCacheDir(), "temp.jpg").length() > 0);

        Intent cropRequest = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), cropRequest.getComponent().getClassName());
        CropActivity cropActivity = start(CropActivity.class, cropRequest);
        shadowOf(Looper.getMainLooper()).idle();
        View photo = cropActivity.findViewById(R.id.photo);
        drag(photo, 10, 0);
        assertNotEquals(new Matrix(), ((android.widget.ImageView) photo).getImageMatrix());
        tap(cropActivity.findViewById(R.id.shapeRecyclerview), 0);
        cropActivity.findViewById(R.id.doneBtn).performClick();
        assertTrue(cropActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(new File(editor.getCacheDir(), "editortemp.png").getPath());
        // the square leaves the corners transparent, keeps the photo inside and keeps a point
        // near the corner that the default circle cuts away
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() * 11 / 100, saved.getHeight() * 11 / 100));

        shadowOf(editor).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
        assertEquals(saved.getWidth(), editor.photoBitmap.getWidth());
        int mid = saved.getWidth() / 2;
        int filtered = editor.applyColorFilter(saved, 1f, 15f, 0.75f).getPixel(mid, mid);
        assertNotEquals(Color.RED, filtered);

        // a second crop after a drag and a moved bar: bars back at the defaults, photo unmoved
        drag(editor.bg, 30, 20);
        editor.brightSeekbar.setProgress(40);
        shadowOf(editor).receiveResult(cropRequest, Activity.RESULT_OK, null);
        assertEquals(15, editor.brightSeekbar.getProgress());
        assertEquals(25, editor.contrastSeekbar.getProgress());
        assertEquals(15, editor.saturationSeekbar.getProgress());
        assertTrue(editor.photo.getImageMatrix().isIdentity());
        // and a third, with the bars already at the defaults, still shows the filtered preview
        shadowOf(editor).receiveResult(cropRequest, Activity.RESULT_OK, null);
        assertEquals(filtered, ((BitmapDrawable) editor.photo.getDrawable()).getBitmap().getPixel(mid, mid));
    }

    @Test
    public void cameraWritesToTheProviderUriThenCrops() {
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        Uri output = capture.getParcelableExtra("output");
        assertEquals(editor.getString(R.string.file_provider_authorities), output.getAuthority());
        assertTrue(output.getPath().endsWith("temp.jpg"));
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(CropActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void panelsMoveAndNext() throws Exception {
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.bgBtn).performClick();
        assertEquals(View.VISIBLE, editor.bgLayout.getVisibility());
        tap(editor.bgRecyclerView, 3);
        assertEquals(shadowOf(editor.getResources().getDrawable(R.drawable.bg_04)).getCreatedFromResId(),
                shadowOf(editor.bg.getBackground()).getCreatedFromResId());

        editor.findViewById(R.id.brightBtn).performClick();
        assertEquals(View.VISIBLE, editor.brightnessLayout.getVisibility());
        assertEquals(View.GONE, editor.bgLayout.getVisibility());

        // moving the photo closes the panels
        editor.photo.setImageBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        drag(editor.bg, 30, 20);
        assertEquals(View.GONE, editor.brightnessLayout.getVisibility());
        float[] values = new float[9];
        editor.photo.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);

        editor.findViewById(R.id.photoBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        editor.findViewById(R.id.nextBtn).performClick();
        assertTrue(new File(editor.getCacheDir(), "temp2.jpg").exists());
        assertEquals(StickerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastBackgroundTileDownloadsAChosenBackground() {
        StandInServer.start();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        editor.findViewById(R.id.bgBtn).performClick();
        tap(editor.bgRecyclerView, 20);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("bg", pick.getStringExtra("type"));

        FrameCategoryActivity categories = start(FrameCategoryActivity.class, pick);
        RecyclerView list = categories.findViewById(R.id.categoryRecyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
        tap(list, 0);
        RecyclerView images = categories.findViewById(R.id.frameRecyclerview);
        assertTrue(waitFor(() -> images.getVisibility() == View.VISIBLE));
        assertEquals(4, images.getAdapter().getItemCount());
        tap(images, 1);
        Intent chosen = shadowOf(categories).getResultIntent();
        assertEquals("https://frames.example/images/bg_roses_2.png", chosen.getStringExtra("path"));

        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertTrue(editor.downLoadingDialog.isShowing());
        assertTrue(waitFor(() -> !editor.downLoadingDialog.isShowing()));
        assertTrue(editor.bg.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void adjustmentsRebuildFromTheUntouchedPhoto() {
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        Bitmap grey = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(100, 100, 100));
        assertEquals(Color.rgb(115, 115, 115), editor.applyColorFilter(grey, 1f, 15f, 1f).getPixel(1, 1));
        assertEquals(Color.rgb(255, 255, 255), editor.applyColorFilter(grey, 4f, 0f, 1f).getPixel(1, 1));
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        int desaturated = editor.applySaturation(red, 0f).getPixel(1, 1);
        assertEquals(Color.red(desaturated), Color.green(desaturated));
        assertEquals(Color.green(desaturated), Color.blue(desaturated));

        editor.photoBitmap = grey;
        editor.resetSeekBars();
        editor.brightSeekbar.setProgress(40);
        Bitmap shown = ((BitmapDrawable) editor.photo.getDrawable()).getBitmap();
        // contrast 25/25 = 1, saturation 15/20 of a grey changes nothing: 100 + 40
        assertEquals(Color.rgb(140, 140, 140), shown.getPixel(1, 1));
        assertEquals(Color.rgb(100, 100, 100), grey.getPixel(1, 1));
    }
}
