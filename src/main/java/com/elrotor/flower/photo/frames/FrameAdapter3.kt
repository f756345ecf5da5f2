package com.elrotor.flower.photo.frames

import android.view.View
import app.listeners.FrameItemClickListener2

/**
 * The frame panel of PhotoFrameActivity; the last tile opens the downloadable frames
 * (FrameItemClickListener2).
 */
class FrameAdapter3(@JvmField val listener: PhotoFrameActivity.FrameSelectListener) : TileAdapter(R.layout.frame_item, R.id.frame) {

    @JvmField
    val frameIds = arrayOf(
        R.drawable.frame_01, R.drawable.frame_02, R.drawable.frame_03,
        R.drawable.frame_04, R.drawable.frame_05, R.drawable.frame_06,
        R.drawable.moreframes)

    override val tiles get() = frameIds

    override fun tapListener(position: Int): View.OnClickListener = FrameItemClickListener2(position, this)
}
