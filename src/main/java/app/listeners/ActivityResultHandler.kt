package app.listeners

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.elrotor.flower.photo.frames.Crop2Activity
import com.elrotor.flower.photo.frames.CropActivity
import com.elrotor.flower.photo.frames.PhotoEditorActivity
import com.elrotor.flower.photo.frames.PhotoMixerActivity
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileOutputStream

// Picker result callback: kind 0 serves the photo editor, any other kind the photo mixer
class ActivityResultHandler(@JvmField val activity: AppCompatActivity, @JvmField val kind: Int) : ActivityResultCallback<ActivityResult> {

    /**
     * The cast depends only on kind and runs outside the try. Kind 0 needs a PhotoEditorActivity,
     * and any other kind needs a PhotoMixerActivity.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val editor = activity as PhotoEditorActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        // The picker result data is not forwarded; CropActivity starts with no
                        // extras.
                        val intent_crop = Intent(editor, CropActivity::class.java)
                        editor.resultLauncher.launch(intent_crop)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                val mixer = activity as PhotoMixerActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        // Copy the picked image into the cache before cropping it
                        val outputImg = File(mixer.cacheDir.absolutePath + "/temp.jpg")
                        if (!outputImg.exists()) {
                            outputImg.createNewFile()
                        }
                        val data = result.data?.data
                        // A missing result URI or an unreadable stream throws here. It is only
                        // logged, so the crop screen is not opened.
                        val iStream = mixer.contentResolver.openInputStream(data!!)!!
                        // copyStream leaves both streams open, so use closes them, also when the
                        // copy fails, before the crop screen starts.
                        iStream.use { FileOutputStream(outputImg).use { out ->
                            // Above API 29 the copy uses copyTo; otherwise it uses copyStream.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                iStream.copyTo(out)
                            } else {
                                AppConstant.copyStream(iStream, out)
                            }
                        } }
                        // The intent carries no extras; the picked image is left in temp.jpg.
                        val intent_crop_free = Intent(mixer, Crop2Activity::class.java)
                        mixer.stickerLauncher.launch(intent_crop_free)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
