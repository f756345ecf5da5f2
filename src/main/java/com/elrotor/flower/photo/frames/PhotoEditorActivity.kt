/*
 * Hosts the photo-frame editor. On creation it binds the layout's views, loads the cached editor
 * photo, wires the tool buttons and the three adjustment sliders, and then offers a camera or
 * gallery source. Each slider change rebuilds the shown image from the unfiltered photoBitmap
 * through applyColorFilter, which scales and shifts the RGB channels and passes the result to
 * applySaturation. The callback object is shared by the frame adapter and the touch listener, so
 * they can transform the photo, swap the bg drawable or open the background picker.
 * saveAndOpenSticker captures the composed layout to a cache JPEG before moving on.
 */
package com.elrotor.flower.photo.frames

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView

import callbacks.FrameResultCallback

import handlers.ButtonClickHandler

import app.result.ActivityResultDispatcher
import result.ActivityResultReceiver

import app.listeners.AppConstant
import app.listeners.ActivityResultHandler
import app.listeners.EditorToggleClickListener
import app.listeners.ErrorReportSender
import app.listeners.MainAdLayoutListener
import app.listeners.MainMenuClickListener
import app.listeners.ShareClickListener2

/**
 * Most fields are lateinit because the views exist only after setContentView; reading one before
 * onCreate has assigned it throws UninitializedPropertyAccessException.
 */
class PhotoEditorActivity : AppCompatActivity() {

    /**
     * The launchers are registered as property initializers, during construction, because the
     * Activity Result API requires registration before the activity reaches STARTED. Each launcher
     * routes its result to a handler built with this activity.
     */
    val frameCategoryLauncher = registerForActivityResult(StartActivityForResult(), FrameResultCallback(this))

    val galleryLauncher = registerForActivityResult(StartActivityForResult(), ActivityResultDispatcher(1, this))

    val cameraLauncher = registerForActivityResult(StartActivityForResult(), ActivityResultHandler(this, 0))

    val resultLauncher = registerForActivityResult(StartActivityForResult(), ActivityResultReceiver(1, this))

    lateinit var adContainerView: FrameLayout

    lateinit var adView: AdView

    lateinit var photoBtn: LinearLayout
    lateinit var bgBtn: LinearLayout
    lateinit var brightBtn: LinearLayout
    lateinit var nextBtn: LinearLayout
    lateinit var photoicon: ImageView
    lateinit var bgicon: ImageView
    lateinit var brighticon: ImageView
    lateinit var nexticon: ImageView
    lateinit var photo: ImageView
    lateinit var bg: ImageView
    lateinit var bgLayout: LinearLayout
    lateinit var brightnessLayout: LinearLayout
    lateinit var bgRecyclerView: RecyclerView
    lateinit var layoutSaving: FrameLayout
    lateinit var touchListener: TouchListener
    /**
     * Unfiltered source for every slider redraw. Filters are applied to this bitmap, not to the
     * one currently shown, so adjustments do not stack on top of each other.
     */
    lateinit var photoBitmap: Bitmap
    lateinit var brightSeekbar: SeekBar
    lateinit var contrastSeekbar: SeekBar
    lateinit var saturationSeekbar: SeekBar
    /**
     * Created near the end of onCreate and dismissed by ApplyBackgroundTask once its download
     * completes.
     */
    lateinit var downLoadingDialog: AlertDialog

    @JvmField
    var busy = false

    /**
     * Draws bitmap into a new bitmap of the same size and config through a saturation matrix: 0
     * gives grayscale, 1 leaves colours unchanged and values above 1 boost them. A null bitmap
     * makes the !! throw; that exception is caught, so the result is null.
     */
    fun applySaturation(bitmap: Bitmap?, saturation: Float): Bitmap? {
        var createBitmap: Bitmap? = null
        try {
            createBitmap = Bitmap.createBitmap(bitmap!!.width, bitmap.height, bitmap.config)
            val canvas = Canvas(createBitmap)
            val paint = Paint()
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(saturation)
            paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
        } catch (ignored: Exception) {
        }

        return createBitmap
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup after super.onCreate sits in one try, so a failure at any step skips the
        // remaining setup and jumps to the error report below.
        try {
            super.setContentView(R.layout.activity_photoeditor)


            // The AdView is created in code and added to the container. MainAdLayoutListener is
            // attached to the container's tree observer, so it runs on layout passes once the
            // container has a size.
            this.adContainerView = findViewById(R.id.ad_view_container)
            this.adView = AdView(this)
            this.adContainerView.addView(this.adView)
            adContainerView.viewTreeObserver.addOnGlobalLayoutListener(MainAdLayoutListener(this))

            this.photoBtn = findViewById(R.id.photoBtn)
            this.bgBtn = findViewById(R.id.bgBtn)
            this.brightBtn = findViewById(R.id.brightBtn)
            this.nextBtn = findViewById(R.id.nextBtn)
            this.photoicon = findViewById(R.id.photoicon)
            this.bgicon = findViewById(R.id.bgicon)
            this.brighticon = findViewById(R.id.brighticon)
            this.nexticon = findViewById(R.id.nexticon)
            this.photo = findViewById(R.id.photo)
            this.bg = findViewById(R.id.bg)
            this.brightSeekbar = findViewById(R.id.brightseekbar)
            this.contrastSeekbar = findViewById(R.id.contrastseekbar)
            this.saturationSeekbar = findViewById(R.id.saturationseekbar)
            this.bgLayout = findViewById(R.id.bg_Layout)
            this.brightnessLayout = findViewById(R.id.brightness_Layout)
            this.bgRecyclerView = findViewById(R.id.bgRecyclerview)
            this.layoutSaving = findViewById(R.id.layoutforsaving)
            this.bgRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

            // The adapter and the touch listener share the same callback. It is already
            // initialized here, even though it is declared further down, because property
            // initializers run in the constructor.
            bgRecyclerView.adapter = FrameAdapter(callback)
            touchListener = TouchListener(this, callback)

            try {
                // Reads the photo left in the cache as editortemp.png. A failure here is
                // swallowed, so the rest of the setup still runs.
                val decodeFile =
                    BitmapFactory.decodeFile(cacheDir.absolutePath + "/editortemp.png")
                photoBitmap = decodeFile
                this.photo.setImageBitmap(decodeFile)
            } catch (unused: Exception) {

            }

            // The matrices are stored on TouchListener itself, not on the instance, so they are
            // reset here before bg starts delivering touches.
            TouchListener.matrix = Matrix()
            TouchListener.savedMatrix = Matrix()
            this.bg.setOnTouchListener(touchListener)
            // Both tool panels start hidden; applyMatrix in the callback hides them again.
            this.bgLayout.visibility = View.GONE
            this.brightnessLayout.visibility = View.GONE
            // Each bottom icon is a square one seventh of AppConstant.screenWidth, truncated by
            // integer division: a width of 1080 px gives 154 px.
            val screenWidth: Int = AppConstant.screenWidth / 7
            this.photoicon.layoutParams.width = screenWidth
            this.photoicon.layoutParams.height = screenWidth
            this.bgicon.layoutParams.width = screenWidth
            this.bgicon.layoutParams.height = screenWidth
            this.brighticon.layoutParams.width = screenWidth
            this.brighticon.layoutParams.height = screenWidth
            this.nexticon.layoutParams.width = screenWidth
            this.nexticon.layoutParams.height = screenWidth
            this.bg.setBackgroundResource(R.drawable.bg_01)
            this.photoBtn.setOnClickListener(MainMenuClickListener(this, 1))
            this.bgBtn.setOnClickListener(EditorToggleClickListener(this, 1))
            this.brightBtn.setOnClickListener(ButtonClickHandler(2, this))
            this.nextBtn.setOnClickListener(ShareClickListener2(this, 1))
            // Brightness progress is used directly as the per-channel offset in 0–255 colour
            // units, so a range of 0..150 adds up to 150 to R, G and B.
            this.brightSeekbar.max = 150
            this.brightSeekbar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                // All three slider listeners compute the same thing. They read every slider, not
                // just the one that moved, so the image reflects the combined settings: contrast
                // is progress/25 and saturation is progress/20.
                override fun onProgressChanged(seekBar: SeekBar, i: Int, z: Boolean) {
                    photo.setImageBitmap(
                        applyColorFilter(
                            photoBitmap,
                            (contrastSeekbar.progress.toFloat() / 25.0f),
                            brightSeekbar.progress.toFloat(),
                            saturationSeekbar.progress.toFloat() / 20.0f
                        )
                    )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            // Contrast 0..100 maps to a channel scale of 0..4, and a progress of 25 gives 1.0,
            // which leaves the channels unchanged.
            this.contrastSeekbar.max = 100
            this.contrastSeekbar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, z: Boolean) {
                    photo.setImageBitmap(
                        applyColorFilter(
                            photoBitmap,
                            (contrastSeekbar.progress.toFloat() / 25.0f),
                            brightSeekbar.progress.toFloat(),
                            saturationSeekbar.progress.toFloat() / 20.0f
                        )
                    )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            // Saturation 0..100 maps to 0..5; a progress of 20 would give 1.0, the unchanged
            // colours.
            this.saturationSeekbar.max = 100
            this.saturationSeekbar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, z: Boolean) {
                    photo.setImageBitmap(
                        applyColorFilter(
                            photoBitmap,
                            (contrastSeekbar.progress.toFloat() / 25.0f),
                            brightSeekbar.progress.toFloat(),
                            saturationSeekbar.progress.toFloat() / 20.0f
                        )
                    )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setView(layoutInflater.inflate(R.layout.loadingdialoglayout, null))
            this.downLoadingDialog = alertDialog.create()
            // The listeners are attached before resetSeekBars, so when a slider's progress
            // actually changes, onProgressChanged fires and draws the photo with the default
            // settings.
            showSourceDialog()
            resetSeekBars()
        } catch (e: Exception) {
            // Report the failure in the background, then wait for it on the main dispatcher
            val message = e.message.toString()
            try {
                val report = GlobalScope.async {
                    ErrorReportSender(
                        this@PhotoEditorActivity,
                        "PhotoEditorActivity-OnCreate",
                        message
                    ).send()
                }
                GlobalScope.launch(Dispatchers.Main) { report.await() }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Builds a 4x5 colour matrix whose first three rows give out = contrast*in + brightness for R,
     * G and B and whose last row keeps alpha. It draws bitmap through that matrix into a new
     * bitmap, then applies saturation. With the default sliders a red value of 100 becomes 1.0*100
     * + 15 = 115, and saturation 0.75 then pulls colours toward gray. The filter clamps results to
     * 0..255.
     */
    fun applyColorFilter(
        bitmap: Bitmap,
        contrast: Float,
        brightness: Float,
        saturation: Float
    ): Bitmap? {
        return try {
            // Scales the RGB channels by the contrast and shifts them by the brightness
            val color = ColorMatrix(
                floatArrayOf(
                    contrast,
                    0.0f,
                    0.0f,
                    0.0f,
                    brightness,
                    0.0f,
                    contrast,
                    0.0f,
                    0.0f,
                    brightness,
                    0.0f,
                    0.0f,
                    contrast,
                    0.0f,
                    brightness,
                    0.0f,
                    0.0f,
                    0.0f,
                    1.0f,
                    0.0f
                )
            )
            val createBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
            val canvas = Canvas(createBitmap)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(color)
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
            applySaturation(createBitmap, saturation)
        } catch (unused: Exception) {
            // If building the adjusted bitmap throws, only the saturation step runs, on the
            // original bitmap.
            applySaturation(bitmap, saturation)
        }

    }

    /**
     * Captures what is on screen in layoutSaving, not the source bitmaps, so the saved image has
     * the layout's current pixel size.
     */
    fun saveAndOpenSticker() {
        try {
            // createBitmap rejects a zero width or height, which occurs before the layout has been
            // laid out. That exception is swallowed, and then no file is written and no activity
            // is started.
            val createBitmap = Bitmap.createBitmap(
                this.layoutSaving.width,
                this.layoutSaving.height,
                Bitmap.Config.ARGB_8888
            )
            this.layoutSaving.draw(Canvas(createBitmap))
            // Each save overwrites cacheDir/temp2.jpg.
            val file = File(this.cacheDir.absolutePath + "/" + "temp2" + ".jpg")
            // use closes the stream after the JPEG (quality 90) is written, so the file is
            // complete before StickerActivity starts.
            FileOutputStream(file).use { fileOutputStream ->
                createBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
                fileOutputStream.flush()
            }
            startActivity(Intent(this, StickerActivity::class.java))
        } catch (e: Exception) {
        }

    }

    /**
     * Defaults are a brightness offset of 15, contrast 25/25 = 1.0 and saturation 15/20 = 0.75.
     * Because the sliders have listeners, each change here also redraws the photo.
     */
    fun resetSeekBars() {
        try {
            this.brightSeekbar.progress = 15
            this.contrastSeekbar.progress = 25
            this.saturationSeekbar.progress = 15
        } catch (e: Exception) {
        }

    }

    /**
     * Builds and shows the source-picker dialog; if any step throws, the dialog is simply not
     * shown.
     */
    fun showSourceDialog() {
        try {
            val dialog = Dialog(this, android.R.style.Theme_Dialog)
            dialog.requestWindowFeature(1)
            dialog.setContentView(R.layout.dialog_photo_layout)
            dialog.setCanceledOnTouchOutside(true)
            val window = dialog.window
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val close = dialog.findViewById<ImageView>(R.id.dialog_close)
            val cameraicon = dialog.findViewById<ImageView>(R.id.cameraicon)
            val galleryicon = dialog.findViewById<ImageView>(R.id.galleryicon)
            val cameraBtn = dialog.findViewById<LinearLayout>(R.id.cameraBtn)
            val galleryBtn = dialog.findViewById<LinearLayout>(R.id.galleryBtn)
            val width = AppConstant.reduceWidth
            // The close icon is one fifteenth of the screen width (1080 → 72 px); the camera and
            // gallery icons use one seventh (1080 → 154 px).
            val screenWidth = AppConstant.screenWidth / 15
            close.layoutParams.width = screenWidth
            close.layoutParams.height = screenWidth
            val screenWidth2 = AppConstant.screenWidth / 7
            cameraicon.layoutParams.width = screenWidth2
            cameraicon.layoutParams.height = screenWidth2
            galleryicon.layoutParams.width = screenWidth2
            galleryicon.layoutParams.height = screenWidth2
            close.setOnClickListener(DismissDialogListener(dialog))
            cameraBtn.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        // The camera writes into cacheDir/temp.jpg, and the file is created empty
                        // first when it is missing.
                        val file = File("${cacheDir.absolutePath}/temp.jpg")
                        if (!file.exists()) {
                            file.createNewFile()
                        }
                        // FileProvider exposes the cache file as a content URI under the authority
                        // from resources, because another app cannot open this app's cache path
                        // directly.
                        val uriForFile = FileProvider.getUriForFile(
                            this@PhotoEditorActivity,
                            this@PhotoEditorActivity.getString(R.string.file_provider_authorities),
                            file
                        )
                        val intent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // "output" is the key the image-capture intent reads as its destination
                        // URI.
                        intent.putExtra("output", uriForFile)
                        cameraLauncher.launch(intent)
                        // The dialog is dismissed only after the launch call returns; if anything
                        // throws, the dialog stays open.
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }

                }
            })
            galleryBtn.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        val intent: Intent = Intent(Intent.ACTION_PICK)
                        intent.type = "image/*"
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        // The picked image's result is delivered to the handler registered with
                        // galleryLauncher.
                        galleryLauncher.launch(intent)
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }

                }
            })
            // This overrides the earlier true, so a touch outside leaves the dialog open; the
            // close icon, a source choice or the back key closes it.
            dialog.setCanceledOnTouchOutside(false)
            val window2 = dialog.window
            window2?.setSoftInputMode(3)
            val window3 = dialog.window
            window3?.setLayout(-1, -2)
            dialog.show()
        } catch (e: Exception) {
        }

    }

    /**
     * Implementation handed to FrameAdapter and TouchListener. Each method catches and drops its
     * own exceptions, so a callback never propagates a failure to its caller.
     */
    val callback: PhotoEditorCallback = object : PhotoEditorCallback {
        override fun applyMatrix(matrix: Matrix) {
            try {
                // Shows the photo with the given transform and closes both tool panels.
                photo.setImageMatrix(matrix)
                bgLayout.visibility = View.GONE
                brightnessLayout.visibility = View.GONE
            } catch (e: Exception) {
            }

        }

        override fun setBackgroundResource(resId: Int) {
            try {
                bg.setBackgroundResource(resId)
            } catch (e: Exception) {
            }

        }

        override fun openBackgroundPicker() {
            try {
                bgLayout.visibility = View.GONE
                // Passes type = "bg" to FrameCategoryActivity, and the result comes back through
                // frameCategoryLauncher to FrameResultCallback.
                frameCategoryLauncher.launch(
                    Intent(
                        this@PhotoEditorActivity,
                        FrameCategoryActivity::class.java
                    ).putExtra("type", "bg")
                )
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Lets collaborators act on the editor without holding its views: transform the photo, set a
     * drawable resource as the background, or open the background chooser.
     */
    interface PhotoEditorCallback {
        fun applyMatrix(matrix: Matrix)

        fun setBackgroundResource(resId: Int)

        fun openBackgroundPicker()
    }
}
