package com.elrotor.flower.photo.frames

import android.view.View
import app.listeners.FrameItemClickListener

/**
 * The shape strip of CropActivity, one row; a tap passes the tile's position and column to
 * FrameItemClickListener.
 */
class ShapeAdapter(@JvmField val listener: CropActivity.ShapeListener) : TileAdapter(R.layout.shape_item, R.id.shapeimage) {

    @JvmField
    val shapeIds = arrayOf(R.drawable.shape_01, R.drawable.shape_02, R.drawable.shape_03)

    override val tiles get() = shapeIds

    // One row, so a tile's column is its position.
    override fun tapListener(position: Int): View.OnClickListener = FrameItemClickListener(this, position, position)
}
