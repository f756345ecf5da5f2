package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.elrotor.flower.photo.frames.ApplyBackgroundTask
import com.elrotor.flower.photo.frames.DownloadFrameTask
import com.elrotor.flower.photo.frames.PhotoEditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Result of the background category screen: downloads the chosen "path" off the main thread and
 * sets it as the editor's background, with the loading dialog shown meanwhile.
 */
class FrameResultCallback(val editor: PhotoEditorActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            try {
                val path = result.data?.getStringExtra("path").toString()
                editor.downLoadingDialog.show()
                val job = GlobalScope.async { editor.DownloadFrameTask(path) }
                GlobalScope.launch(Dispatchers.Main) { editor.ApplyBackgroundTask(job) }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
