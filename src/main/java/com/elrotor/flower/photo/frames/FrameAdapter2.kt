package com.elrotor.flower.photo.frames

import android.view.View
import app.listeners.MixerColorClickListener

/**
 * The mixer's background tiles; the last one opens the background categories
 * (MixerColorClickListener).
 */
class FrameAdapter2(@JvmField val listener: PhotoMixerActivity.FrameActionListener) : TileAdapter(R.layout.frame_item, R.id.frame) {

    @JvmField
    val frameIds = arrayOf(
        R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04, R.drawable.bg_05,
        R.drawable.bg_06, R.drawable.bg_07, R.drawable.bg_08, R.drawable.bg_09, R.drawable.bg_10,
        R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14, R.drawable.bg_15,
        R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19, R.drawable.bg_20,
        R.drawable.moreframes)

    override val tiles get() = frameIds

    override fun tapListener(position: Int): View.OnClickListener = MixerColorClickListener(position, this)
}
