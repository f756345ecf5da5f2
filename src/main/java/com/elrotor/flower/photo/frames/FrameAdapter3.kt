package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.FrameItemClickListener2

/**
 * The frame panel of PhotoFrameActivity; the last tile opens the downloadable frames
 * (FrameItemClickListener2).
 */
class FrameAdapter3(@JvmField val listener: PhotoFrameActivity.FrameSelectListener) : RecyclerView.Adapter<FrameAdapter3.FrameViewHolder>() {

    @JvmField
    val frameIds = arrayOf(
        R.drawable.frame_01, R.drawable.frame_02, R.drawable.frame_03,
        R.drawable.frame_04, R.drawable.frame_05, R.drawable.frame_06,
        R.drawable.moreframes)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        return FrameViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.frame_item, parent, false))
    }

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.frame).setBackgroundResource(frameIds[position])
        holder.itemView.setOnClickListener(FrameItemClickListener2(position, this))
    }

    override fun getItemCount(): Int = frameIds.size

    inner class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
