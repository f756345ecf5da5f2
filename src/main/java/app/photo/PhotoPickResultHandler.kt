/*
 * Serves as two callbacks on one target, whose required type depends on which callback runs. apply
 * reads rows from a cursor and passes them to the target's recordDroppedEvents. onActivityResult
 * copies a picked image into cache/temp.jpg, then decodes and rounds it and shows it in the frame
 * activity. Finally it resets the touch matrix and the seek bars.
 */
package app.photo

import android.app.Activity
import android.database.Cursor
import android.graphics.BitmapFactory
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.events.DroppedEvent
import app.listeners.AppConstant
import com.elrotor.flower.photo.frames.FrameTouchListener
import com.elrotor.flower.photo.frames.PhotoFrameActivity
import java.io.File
import java.io.FileOutputStream

/**
 * target is cast on each call: to CursorRowHandler in apply and to PhotoFrameActivity in
 * onActivityResult.
 */
class PhotoPickResultHandler(val target: Any) :
    CursorRowHandler.RowCallback,
    ActivityResultCallback<ActivityResult> {
    override fun apply(o: Any?): Any? {
        val rowHandler = target as CursorRowHandler
        // o must be a Cursor. Iteration starts from the cursor's current position, and the cursor
        // is not closed here.
        val cursor = o as Cursor
        // countColumn stays 0, so each row gives its int from column 0 and its string from
        // column 1, and every row is recorded with MESSAGE_TOO_OLD. An empty cursor records
        // nothing.
        var countColumn = 0
        while (cursor.moveToNext()) {
            val count = cursor.getInt(countColumn)
            val logSource = cursor.getString(1)
            val reason = DroppedEvent.Reason.MESSAGE_TOO_OLD
            rowHandler.recordDroppedEvents(count, reason, logSource)
        }
        return null
    }

    override fun onActivityResult(result: ActivityResult) {
        val activity = target as PhotoFrameActivity
        // Any result other than RESULT_OK, such as a cancel, leaves the activity unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            try {
                val picpath = activity.cacheDir.absolutePath + "/temp.jpg"
                val imgfile = File(picpath)
                if (!imgfile.exists()) {
                    imgfile.createNewFile()
                }
                // A result without a data Uri makes the !! throw NullPointerException. The catch
                // below prints it, and the current photo stays as it was.
                val imageUri = result.data?.data
                val inputStream = activity.contentResolver.openInputStream(imageUri!!)!!
                // use closes both streams, also when the copy fails.
                inputStream.use { FileOutputStream(imgfile).use { fout ->
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        // Above API Q the copy uses Kotlin's copyTo; otherwise it uses
                        // AppConstant.copyStream.
                        inputStream.copyTo(fout)
                    } else {
                        AppConstant.copyStream(inputStream, fout)
                    }
                } }
                // Decoding starts only after use has closed both streams, so temp.jpg is fully
                // written.
                var photobm = BitmapFactory.decodeFile(
                    activity.cacheDir.absolutePath + "/temp.jpg"
                )
                photobm = AppConstant.makeRoundedBitmap(photobm)
                activity.photoBitmap = photobm
                activity.photo.setImageBitmap(activity.photoBitmap)
                // The shared matrix is reset before being assigned, so the new photo starts from
                // the reset transform.
                FrameTouchListener.reset()
                activity.photo.imageMatrix = FrameTouchListener.matrix
                activity.resetSeekBars()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
