package app.handlers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elrotor.flower.photo.frames.Crop2Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Code 1 saves the mask crop of a Crop2Activity to cacheDir/mixertemp.png, where the mixer reads
 * it back.
 */
public final class DoneClickListener implements View.OnClickListener {
    public final int code;
    public final AppCompatActivity activity;

    public DoneClickListener(int code, AppCompatActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.code) {
            case 1: {
                Crop2Activity activity = (Crop2Activity) this.activity;
                try {
                    View view = activity.layoutSaving;
                    // A width or height of 0 makes createBitmap throw, and the catch then keeps the
                    // activity open.
                    Bitmap finalBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(finalBitmap));
                    File imageFile = new File(activity.getCacheDir().getAbsolutePath() + "/mixertemp.png");
                    FileOutputStream stream = new FileOutputStream(imageFile);
                    // PNG keeps the transparency the mask leaves outside the shape.
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    // The image itself is only in the cache file.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
