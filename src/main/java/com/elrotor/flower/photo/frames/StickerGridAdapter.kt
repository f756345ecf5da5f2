package com.elrotor.flower.photo.frames

import android.view.View

/**
 * The sticker picker of StickerActivity; a tap hands the sticker's drawable to the listener.
 */
class StickerGridAdapter(@JvmField val listener: StickerActivity.StickerSelectListener) : TileAdapter(R.layout.sticker_item, R.id.sticker) {

    @JvmField
    val stickerIds = arrayOf(
        R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03,
        R.drawable.sticker_04, R.drawable.sticker_05, R.drawable.sticker_06)

    override val tiles get() = stickerIds

    override fun tapListener(position: Int) = View.OnClickListener { listener.onStickerSelected(stickerIds[position]) }
}
