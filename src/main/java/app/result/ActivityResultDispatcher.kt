/*
 * Routes an activity result by code. Code 1 copies the picked image into the editor's
 * cache/temp.jpg and then launches CropActivity through the editor's resultLauncher. Any other
 * code reads the "path" extra, shows the mixer's loading dialog, starts a FrameBitmapDownloader as
 * an async job and launches a BgFrameLoader on Dispatchers.Main with that job. Every branch prints
 * exceptions and ignores results that are not RESULT_OK.
 */
package app.result

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.coroutines.CoroutineHelpers
import app.listeners.AppConstant
import com.elrotor.flower.photo.frames.CropActivity
import com.elrotor.flower.photo.frames.PhotoEditorActivity
import com.elrotor.flower.photo.frames.PhotoMixerActivity
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileOutputStream

/**
 * code decides which activity type context is cast to. Only 1 selects PhotoEditorActivity; every
 * other value selects PhotoMixerActivity.
 */
class ActivityResultDispatcher(
    val code: Int,
    val context: Any
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (code) {
            1 -> {
                val photoEditorActivity = context as PhotoEditorActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        val picturePath =
                            photoEditorActivity.cacheDir.absolutePath + "/temp.jpg"
                        val imgFile = File(picturePath)
                        if (!imgFile.exists()) {
                            imgFile.createNewFile()
                        }
                        // A missing Uri or a null input stream throws on !!, is caught and
                        // printed, and CropActivity is never launched.
                        val imageUri = result.data?.data
                        val inputStream =
                            photoEditorActivity.contentResolver.openInputStream(imageUri!!)!!
                        // use closes both streams, also when the copy fails.
                        inputStream.use { FileOutputStream(imgFile).use { fout ->
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                inputStream.copyTo(fout)
                            } else {
                                AppConstant.copyStream(inputStream, fout)
                            }
                        } }
                        // Cropping is launched only after use has closed both streams, so temp.jpg
                        // is complete.
                        val intent = Intent(photoEditorActivity, CropActivity::class.java)
                        photoEditorActivity.resultLauncher.launch(intent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

            else -> {
                val photoMixerActivity = context as PhotoMixerActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        // message is null when the extra is absent, and it is passed on unchanged
                        // to the downloader.
                        val message = result.data?.getStringExtra("path")
                        val jobLoaderData = photoMixerActivity.downLoadingDialog

                        // The dialog is shown before any work starts. Nothing in this method
                        // dismisses it.
                        jobLoaderData.show()

                        // The job handle returned by asyncTask is passed to BgFrameLoader, which
                        // is launched on the main dispatcher.
                        val framebmJob = CoroutineHelpers.asyncTask(
                            PhotoMixerActivity.FrameBitmapDownloader(
                                message,
                                photoMixerActivity,
                                null
                            )
                        )

                        CoroutineHelpers.launchTask(
                            Dispatchers.Main,
                            PhotoMixerActivity.BgFrameLoader(framebmJob, photoMixerActivity, null)
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }
}
