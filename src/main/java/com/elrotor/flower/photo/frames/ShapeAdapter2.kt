package com.elrotor.flower.photo.frames

import android.view.View
import app.listeners.CategoryClickListener

/**
 * The shape strip of Crop2Activity; a tap sets that shape as mask and outline through
 * CategoryClickListener.
 */
class ShapeAdapter2(@JvmField val listener: Crop2Activity.CropListener) : TileAdapter(R.layout.shape_item, R.id.shapeimage) {

    @JvmField
    val shapeIds = arrayOf(R.drawable.shape_01, R.drawable.shape_02, R.drawable.shape_03)

    override val tiles get() = shapeIds

    override fun tapListener(position: Int): View.OnClickListener = CategoryClickListener(this, position)
}
