/*
 * On an OK result, reads the returned path, shows the activity's downloading dialog and starts the
 * download and load coroutines for that path.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.elrotor.flower.photo.frames.PhotoFrameActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.coroutines.CoroutineHelpers;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoFrameResultListener implements ActivityResultCallback<ActivityResult> {
    public final PhotoFrameActivity activity;

    public PhotoFrameResultListener(PhotoFrameActivity photoFrameActivity) {
        this.activity = photoFrameActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        PhotoFrameActivity photoFrameActivity = this.activity;
        // Cancelled or failed results are ignored.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            try {
                Intent data = activityResult.getData();
                // The path stays null when there is no result Intent or no "path" extra, and it is
                // passed on as null.
                String str = null;
                if (data != null) {
                    str = data.getStringExtra("path");
                }
                Dialog dialog = photoFrameActivity.downLoadingDialog;
                if (dialog != null) {
                    // The dialog is shown before the coroutines start. It must be initialized, or
                    // UninitializedPropertyAccessException is thrown and then printed by the
                    // catch.
                    dialog.show();
                    // The loading coroutine waits for the result of the download coroutine
                    CoroutineHelpers.launchTask(Dispatchers.getMain(), new PhotoFrameActivity.FrameLoadCoroutine(CoroutineHelpers.asyncTask(new PhotoFrameActivity.FrameDownloadCoroutine(str, photoFrameActivity, null)), photoFrameActivity, null));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("downLoadingDialog");
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
