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
import app.listeners.ActionClickListener
import app.listeners.AppConstant
import app.listeners.CropAdLayoutListener
import com.elrotor.framedesign.MaskableFrameLayout
import com.google.android.gms.ads.AdView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * The editor's crop step: the picked photo (cache temp.jpg) is moved and zoomed inside a shape,
 * and done saves the square to editortemp.png.
 */
class CropActivity : AppCompatActivity() {
    lateinit var adView: AdView
    lateinit var adContainerView: FrameLayout
    @JvmField
    var savePending: Boolean = false
    lateinit var layoutSaving: FrameLayout
    private lateinit var dummyLayoutSaving: FrameLayout
    private lateinit var photoView: ImageView
    private lateinit var shapeView: ImageView
    private lateinit var doneButton: ImageView
    private lateinit var shapeRecyclerView: RecyclerView
    private lateinit var maskLayout: MaskableFrameLayout
    private lateinit var adapter: ShapeAdapter

    private val shapeListener = object : ShapeListener {
        override fun onItemClick(position: Int, column: Int) {
            try {
                maskLayout.setMask(adapter.shapeIds[position])
                shapeView.setImageResource(adapter.shapeIds[position])
            } catch (_: Exception) {
            }
        }
    }

    /**
     * A tap on the shape strip: the tile's position and its column in the strip.
     */
    interface ShapeListener {
        fun onItemClick(position: Int, column: Int)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_crop2)

            adContainerView = findViewById(R.id.ad_view_container)
            adView = AdView(this)
            adContainerView.addView(adView)
            adContainerView.viewTreeObserver.addOnGlobalLayoutListener(CropAdLayoutListener(this))

            layoutSaving = findViewById(R.id.layoutforsaving)
            dummyLayoutSaving = findViewById(R.id.dummylayoutforsaving)
            photoView = findViewById(R.id.photo)
            shapeView = findViewById(R.id.shape)
            doneButton = findViewById(R.id.doneBtn)
            maskLayout = findViewById(R.id.mask)

            // As in Crop2Activity: a square of one screen width.
            layoutSaving.layoutParams.width = AppConstant.screenWidth
            layoutSaving.layoutParams.height = AppConstant.screenWidth
            dummyLayoutSaving.layoutParams.width = AppConstant.screenWidth
            dummyLayoutSaving.layoutParams.height = AppConstant.screenWidth
            doneButton.layoutParams.width = AppConstant.screenWidth / 8
            doneButton.layoutParams.height = AppConstant.screenWidth / 8

            shapeRecyclerView = findViewById(R.id.shapeRecyclerview)
            shapeRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            adapter = ShapeAdapter(shapeListener)
            shapeRecyclerView.adapter = adapter

            maskLayout.setMask(R.drawable.shape_03)
            shapeView.setImageResource(R.drawable.shape_03)

            val tempPhotoPath = cacheDir.absolutePath + "/temp.jpg"
            val bitmap: Bitmap = if (!File(tempPhotoPath).exists()) {
                BitmapFactory.decodeResource(resources, R.drawable.transparent_300x450)
            } else {
                BitmapFactory.decodeFile(tempPhotoPath)
            }
            photoView.setImageBitmap(bitmap)

            // Fresh matrices with every crop.
            photoView.setOnTouchListener(object : DragZoomTouchListener() {
                val matrix = Matrix()
                val savedMatrix = Matrix()
                override fun currentMatrix(): Matrix = matrix
                override fun startMatrix(): Matrix = savedMatrix
                override fun onMoved(matrix: Matrix) {
                    photoView.imageMatrix = matrix
                }
            })

            doneButton.setOnClickListener(ActionClickListener(this, 0))
        } catch (_: Exception) {
        }
    }
}
