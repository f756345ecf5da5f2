package result

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.elrotor.flower.photo.frames.PhotoEditorActivity
import com.elrotor.flower.photo.frames.TouchListener
import androidx.appcompat.app.AppCompatActivity

// Crop result callback: code 1 serves the photo editor
class ActivityResultReceiver(val code: Int, val activity: AppCompatActivity) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (code) {
            1 -> {
                val editor = activity as PhotoEditorActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        // CropActivity leaves its picture in editortemp.png
                        val bitmap = BitmapFactory.decodeFile(editor.cacheDir.absolutePath + "/editortemp.png")
                        editor.photoBitmap = bitmap
                        editor.photo.setImageBitmap(bitmap)
                        TouchListener.matrix = Matrix()
                        TouchListener.savedMatrix = Matrix()
                        editor.photo.imageMatrix = TouchListener.matrix
                        editor.resetSeekBars()
                        // Bars already at their defaults fire nothing: the preview is drawn here
                        editor.photo.setImageBitmap(
                            editor.applyColorFilter(
                                bitmap,
                                editor.contrastSeekbar.progress.toFloat() / 25.0f,
                                editor.brightSeekbar.progress.toFloat(),
                                editor.saturationSeekbar.progress.toFloat() / 20.0f
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
