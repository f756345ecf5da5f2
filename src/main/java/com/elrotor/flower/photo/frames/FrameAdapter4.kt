package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.PathClickListener2
import com.bumptech.glide.Glide

/**
 * Images from the server by URL; a tap hands the URL on through PathClickListener2.
 */
class FrameAdapter4(
    val paths: List<String>,
    @JvmField val pathListener: PathListener
) : RecyclerView.Adapter<FrameAdapter4.FrameViewHolder>() {

    interface PathListener {
        fun onPathSelected(path: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        return FrameViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.frame_item, parent, false))
    }

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        val frame = holder.itemView.findViewById<ImageView>(R.id.frame)
        Glide.with(frame.context.applicationContext).load(paths[position]).into(frame)
        holder.itemView.setOnClickListener(PathClickListener2(paths[position], this))
    }

    override fun getItemCount(): Int = paths.size

    inner class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
