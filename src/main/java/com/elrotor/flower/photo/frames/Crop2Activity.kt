/*
 * Sets up a square crop screen where a photo sits behind a selectable shape mask and is moved by
 * touch. TouchHandler and ShapeAdapter2 are handed the same CropListener. Its onMaskChanged swaps
 * both the mask and its outline image, and onMatrixChanged applies a Matrix to the photo view. The
 * photo is read from temp.jpg in the cache directory, or from a bundled transparent image when
 * that file is absent, and AppConstant.makeGlowBitmap is applied before it is shown. The done
 * button is handed to DoneClickListener together with this activity.
 */
package com.elrotor.flower.photo.frames

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handlers.DoneClickListener
import app.listeners.AppConstant
import app.listeners.Crop2AdLayoutListener
import com.google.android.gms.ads.AdView
import com.elrotor.framedesign.MaskableFrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.io.File

class Crop2Activity : AppCompatActivity() {
    lateinit var adView: AdView
    lateinit var adContainerView: FrameLayout
    @JvmField
    var isSaving: Boolean = false
    private lateinit var touchHandler: TouchHandler
    lateinit var layoutSaving: FrameLayout
    private lateinit var dummyLayoutSaving: FrameLayout
    private lateinit var photoView: ImageView
    private lateinit var shapeView: ImageView
    private lateinit var doneButton: ImageView
    private lateinit var shapeRecyclerView: RecyclerView
    private lateinit var maskLayout: MaskableFrameLayout


    // Listener shared by the shape adapter and the touch handler
    private val cropListener = object : CropListener {
        // The mask and the outline image are set together so the drawn outline matches the clipped
        // area. Errors, such as use before the views are bound, are ignored.
        override fun onMaskChanged(mask: Int) {
            try {
                maskLayout.setMask(mask)
                shapeView.setImageResource(mask)
            } catch (_: Exception) {
            }
        }

        override fun onMatrixChanged(matrix: Matrix) {
            try {
                // The ImageView uses this matrix only when its scale type is MATRIX.
                photoView.imageMatrix = matrix
            } catch (_: Exception) {
            }
        }
    }

    interface CropListener {
        fun onMaskChanged(mask: Int)
        fun onMatrixChanged(matrix: Matrix)
    }


    @Suppress("DEPRECATION")
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            setContentView(R.layout.activity_crop2)



            //AD ========
            adContainerView = findViewById(R.id.ad_view_container)
            adView = AdView(this)
            adContainerView.addView(adView)
            adContainerView.viewTreeObserver.addOnGlobalLayoutListener(
                Crop2AdLayoutListener(this))

            // The listener is shared with TouchHandler here, but the handler only receives touches
            // once it is attached to photoView further down.
            touchHandler = TouchHandler(this, cropListener)
            layoutSaving = findViewById(R.id.layoutforsaving)
            dummyLayoutSaving = findViewById(R.id.dummylayoutforsaving)
            photoView = findViewById(R.id.photo)
            shapeView = findViewById(R.id.shape)
            doneButton = findViewById(R.id.doneBtn)
            maskLayout = findViewById(R.id.mask)

            // Both saving layouts are squares whose side equals the screen width, and the done
            // button is an eighth of that width. For example, a width of 1080 gives 1080x1080
            // layouts and a 135-pixel button.
            layoutSaving.layoutParams.width = AppConstant.screenWidth
            layoutSaving.layoutParams.height = AppConstant.screenWidth
            dummyLayoutSaving.layoutParams.width = AppConstant.screenWidth
            dummyLayoutSaving.layoutParams.height = AppConstant.screenWidth
            doneButton.layoutParams.width = AppConstant.screenWidth / 8
            doneButton.layoutParams.height = AppConstant.screenWidth / 8

            shapeRecyclerView = findViewById(R.id.shapeRecyclerview)
            shapeRecyclerView.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            shapeRecyclerView.adapter = ShapeAdapter2(cropListener)

            // The mask and the outline start as the same shape, so they match before the user
            // picks one.
            maskLayout.setMask(R.drawable.shape_03)
            shapeView.setImageResource(R.drawable.shape_03)

            val tempPhotoPath: String
            var mBitmap: Bitmap

            tempPhotoPath = cacheDir.absolutePath + "/temp.jpg"
            // When no temp file exists, a bundled transparent image is used, so the screen still
            // opens with nothing to crop.
            mBitmap = if (!File(tempPhotoPath).exists()) {
                BitmapFactory.decodeResource(resources, R.drawable.transparent_300x450)
            } else {
                BitmapFactory.decodeFile(cacheDir.absolutePath + "/temp.jpg")
            }

            mBitmap = AppConstant.makeGlowBitmap(mBitmap)
            photoView.setImageBitmap(mBitmap)

            // These matrices are held on the TouchHandler class rather than on one instance, so
            // they are reset here. Each crop then starts from the identity matrix instead of the
            // previous photo's position.
            TouchHandler.matrix = Matrix()
            TouchHandler.savedMatrix = Matrix()

            photoView.setOnTouchListener(touchHandler)

            doneButton.setOnClickListener(DoneClickListener(1, this))

        } catch (_: Exception) {

        }
    }

}
