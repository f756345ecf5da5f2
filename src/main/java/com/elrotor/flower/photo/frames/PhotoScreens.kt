package com.elrotor.flower.photo.frames

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import app.listeners.AppConstant
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream

/*
 * What the photo mixer and the photo frame screen share with the photo editor: the source dialog,
 * the adjustment bars, the loading dialog and the step on to the sticker screen.
 */

/**
 * The editor's contrast, brightness and saturation adjustment, applied to the shown photo as one
 * colour filter, so the bitmap itself stays untouched.
 */
fun ImageView.adjust(contrast: Float, brightness: Float, saturation: Float) {
    val colorMatrix = ColorMatrix(
        floatArrayOf(
            contrast, 0f, 0f, 0f, brightness,
            0f, contrast, 0f, 0f, brightness,
            0f, 0f, contrast, 0f, brightness,
            0f, 0f, 0f, 1f, 0f
        )
    )
    colorMatrix.postConcat(ColorMatrix().apply { setSaturation(saturation) })
    colorFilter = ColorMatrixColorFilter(colorMatrix)
}

/**
 * Ranges and scales as in the editor: brightness 0..150 added to each channel, contrast 0..100 / 25
 * and saturation 0..100 / 20. Any bar redraws the photo from all three.
 */
fun bindAdjustBars(photo: ImageView, bright: SeekBar, contrast: SeekBar, saturation: SeekBar) {
    bright.max = 150
    contrast.max = 100
    saturation.max = 100
    val listener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, i: Int, z: Boolean) {
            photo.adjust(contrast.progress / 25.0f, bright.progress.toFloat(), saturation.progress / 20.0f)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
    bright.setOnSeekBarChangeListener(listener)
    contrast.setOnSeekBarChangeListener(listener)
    saturation.setOnSeekBarChangeListener(listener)
}

/** The editor's defaults: brightness +15, contrast 1.0 and saturation 0.75. */
fun resetAdjustBars(bright: SeekBar, contrast: SeekBar, saturation: SeekBar) {
    bright.progress = 15
    contrast.progress = 25
    saturation.progress = 15
}

fun loadingDialog(activity: Activity): AlertDialog {
    val builder = AlertDialog.Builder(activity)
    builder.setView(activity.layoutInflater.inflate(R.layout.loadingdialoglayout, null))
    return builder.create()
}

/**
 * The editor's source dialog with the gallery only: these screens read the picked image from the
 * result's data uri, which the camera does not give.
 */
fun showGalleryDialog(activity: Activity, galleryLauncher: ActivityResultLauncher<Intent>) {
    val dialog = Dialog(activity, android.R.style.Theme_Dialog)
    dialog.requestWindowFeature(1)
    dialog.setContentView(R.layout.dialog_photo_layout)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    val close = dialog.findViewById<ImageView>(R.id.dialog_close)
    val galleryicon = dialog.findViewById<ImageView>(R.id.galleryicon)
    val galleryBtn = dialog.findViewById<LinearLayout>(R.id.galleryBtn)
    dialog.findViewById<View>(R.id.cameraBtn).visibility = View.GONE
    close.layoutParams.width = AppConstant.screenWidth / 15
    close.layoutParams.height = AppConstant.screenWidth / 15
    galleryicon.layoutParams.width = AppConstant.screenWidth / 7
    galleryicon.layoutParams.height = AppConstant.screenWidth / 7
    close.setOnClickListener(DismissDialogListener(dialog))
    galleryBtn.setOnClickListener {
        try {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            galleryLauncher.launch(intent)
            dialog.dismiss()
        } catch (e: Exception) {
        }
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.window?.setLayout(-1, -2)
    dialog.show()
}

/**
 * As the editor's saveAndOpenSticker: the layout as drawn goes to cache temp2.jpg, then the sticker
 * screen opens on it. Before layout the size is 0 and nothing is saved or started.
 */
fun saveForSticker(activity: Activity, layoutSaving: View) {
    try {
        val bitmap = Bitmap.createBitmap(layoutSaving.width, layoutSaving.height, Bitmap.Config.ARGB_8888)
        layoutSaving.draw(Canvas(bitmap))
        val fileOutputStream = FileOutputStream(File(activity.cacheDir.absolutePath + "/temp2.jpg"))
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
        activity.startActivity(Intent(activity, StickerActivity::class.java))
    } catch (e: Exception) {
    }
}

/**
 * Downloads the image at path off the main thread, with the editor's DownloadFrameTask; a failure
 * gives the transparent placeholder.
 */
open class ImageDownload(val path: String?, val context: Context) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = context.DownloadFrameTask(path.toString())
}
