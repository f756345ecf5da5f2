package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.FrameItemClickListener

/**
 * The shape strip of CropActivity, one row; a tap passes the tile's position and column to
 * FrameItemClickListener.
 */
class ShapeAdapter(@JvmField val listener: CropActivity.ShapeListener) : RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder>() {

    @JvmField
    val shapeIds = arrayOf(R.drawable.shape_01, R.drawable.shape_02, R.drawable.shape_03)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeViewHolder {
        return ShapeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shape_item, parent, false))
    }

    override fun onBindViewHolder(holder: ShapeViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.shapeimage).setImageResource(shapeIds[position])
        // One row, so a tile's column is its position.
        holder.itemView.setOnClickListener(FrameItemClickListener(this, position, position))
    }

    override fun getItemCount(): Int = shapeIds.size

    inner class ShapeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
