/*
 * Handles two click actions chosen by the action code. Code 0 draws the crop screen's save layout
 * into a bitmap, writes it as a PNG to the app cache, and closes the screen with an OK result.
 * Every other code toggles the mixer screen's brightness panel and hides its background panel. The
 * target must be the activity type that matches the code.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elrotor.flower.photo.frames.CropActivity;
import com.elrotor.flower.photo.frames.PhotoMixerActivity;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

public final class ActionClickListener implements View.OnClickListener {
	public final int action;
    public final AppCompatActivity target;

    public ActionClickListener(AppCompatActivity target, int action) {
        this.action = action;
        this.target = target;
    }
    @Override
    public final void onClick(View v) {
		switch(this.action) {
			case 0: {
				// The cast sits outside the try, so a target that is not a CropActivity throws
				// ClassCastException to the caller.
				CropActivity activity = (CropActivity) target;
    Bitmap finalBitmap;
    File imageFile;
    FileOutputStream stream;
    try {
      View view = activity.layoutSaving;
      int widthSave = view.getWidth();
      view = activity.layoutSaving;
      int heightSave = view.getHeight();
      // The bitmap matches the view's laid-out size. A view not yet laid out has width 0, so
      // createBitmap throws, and the catch leaves the screen open without a result.
      finalBitmap = Bitmap.createBitmap(widthSave, heightSave, Bitmap.Config.ARGB_8888);
      view = activity.layoutSaving;
      Canvas canvas = new Canvas(finalBitmap);
      view.draw(canvas);
      imageFile = new File(activity.getCacheDir().getAbsolutePath() + "/editortemp.png");
      stream = new FileOutputStream(imageFile);
      finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
      stream.flush();
      stream.close();
      Intent intent = new Intent();
      // The image itself is only in the cache file.
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
   } catch (Exception e) {
      e.printStackTrace();
   }

   return;
}

			default: {
				PhotoMixerActivity activity = (PhotoMixerActivity) target;
    try {
       boolean visible = false;
      View layout = activity.brightnessLayout;
      if (layout.getVisibility() == View.VISIBLE) {
         visible = true;
      }

      // Toggle the brightness panel
      if (visible) {
         layout = activity.brightnessLayout;
         layout.setVisibility(View.GONE);
      } else {
         layout = activity.brightnessLayout;
         layout.setVisibility(View.VISIBLE);
      }

      layout = activity.bgLayout;
      layout.setVisibility(View.GONE);
   } catch (Exception ignored) {
   }

   return;
			}
		}
	}

}
