package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The sticker picker of StickerActivity; a tap hands the sticker's drawable to the listener.
 */
class StickerGridAdapter(@JvmField val listener: StickerActivity.StickerSelectListener) : RecyclerView.Adapter<StickerGridAdapter.StickerViewHolder>() {

    @JvmField
    val stickerIds = arrayOf(
        R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03,
        R.drawable.sticker_04, R.drawable.sticker_05, R.drawable.sticker_06)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        return StickerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sticker_item, parent, false))
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.sticker).setImageResource(stickerIds[position])
        holder.itemView.setOnClickListener { listener.onStickerSelected(stickerIds[position]) }
    }

    override fun getItemCount(): Int = stickerIds.size

    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
