/*
 * Handles the result of an activity launched from PhotoMixerActivity. On RESULT_OK it decodes
 * mixertemp.png from the cache directory, stores it as photoBitmap and shows it in the photo view.
 * It then replaces the static matrices held in MixerMatrices with identity matrices and resets the
 * seek bars. Any other result code is ignored, and exceptions are printed.
 */
package app.listeners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.elrotor.flower.photo.frames.MixerMatrices;
import com.elrotor.flower.photo.frames.PhotoMixerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MixerResultCallback implements ActivityResultCallback<ActivityResult> {

    public final PhotoMixerActivity activity;

    public MixerResultCallback(PhotoMixerActivity photoMixerActivity) {
        this.activity = photoMixerActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        PhotoMixerActivity activity = this.activity;
        if (result.getResultCode() == Activity.RESULT_OK) {
            try {
                // decodeFile returns null when the file is missing or cannot be decoded, and that
                // null is stored and shown without a check.
                Bitmap decodeFile = BitmapFactory.decodeFile(activity.getCacheDir().getAbsolutePath() + "/mixertemp.png");
                activity.photoBitmap = decodeFile;
                ImageView imageView = activity.photo;
                if (imageView != null) {
                    imageView.setImageBitmap(decodeFile);
                    // touchListener is only tested for being set here. It is not otherwise used.
                    if (activity.touchListener != null) {
                        // New identity matrices discard any earlier pan or zoom. The view receives
                        // the same instance that is kept in the static field.
                        MixerMatrices.matrix = new Matrix();
                        MixerMatrices.inverseMatrix = new Matrix();
                        imageView.setImageMatrix(MixerMatrices.matrix);
                        activity.resetSeekbars();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("touchListener");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("photo");
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
