package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.elrotor.flower.photo.frames.MixerMatrices;
import com.elrotor.flower.photo.frames.PhotoMixerActivity;

import j8.e_2;

/**
 * Receives the result of the launched mixer screen and reloads the edited photo from
 * cacheDir/mixertemp.png.
 */
public final class MixerResultCallback implements ActivityResultCallback<ActivityResult> {

    public final PhotoMixerActivity activity;

    public MixerResultCallback(PhotoMixerActivity photoMixerActivity) {
        this.activity = photoMixerActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        int noFlags = PhotoMixerActivity.NO_FLAGS;
        PhotoMixerActivity activity = this.activity;
        e_2.e(activity, "this$0");
        // -1 is RESULT_OK
        if (result.getResultCode() == -1) {
            // Any other result code, such as a cancel, leaves the current photo and transforms
            // untouched.
            try {
                Bitmap decodeFile = BitmapFactory.decodeFile(activity.getCacheDir().getAbsolutePath() + "/mixertemp.png");
                e_2.d(decodeFile, "decodeFile(cacheDir.abso…ePath + \"/mixertemp.png\")");
                activity.photoBitmap = decodeFile;
                ImageView imageView = activity.photo;
                if (imageView != null) {
                    imageView.setImageBitmap(decodeFile);
                    if (activity.touchListener != null) {
                        Matrix previousMatrix = MixerMatrices.matrix;
                        // Fresh identity matrices replace the shared static ones, so the old pan
                        // and zoom are not applied to the new bitmap. The seekbars are reset to
                        // match.
                        MixerMatrices.matrix = new Matrix();
                        MixerMatrices.inverseMatrix = new Matrix();
                        imageView.setImageMatrix(MixerMatrices.matrix);
                        activity.resetSeekbars();
                        return;
                    }
                    e_2.g("touch3");
                    throw null;
                }
                e_2.g("photo");
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
