package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.CategoryClickListener

/**
 * The shape strip of Crop2Activity; a tap sets that shape as mask and outline through
 * CategoryClickListener.
 */
class ShapeAdapter2(@JvmField val listener: Crop2Activity.CropListener) : RecyclerView.Adapter<ShapeAdapter2.ShapeViewHolder>() {

    @JvmField
    val shapeIds = arrayOf(R.drawable.shape_01, R.drawable.shape_02, R.drawable.shape_03)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeViewHolder {
        return ShapeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shape_item, parent, false))
    }

    override fun onBindViewHolder(holder: ShapeViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.shapeimage).setImageResource(shapeIds[position])
        holder.itemView.setOnClickListener(CategoryClickListener(this, position))
    }

    override fun getItemCount(): Int = shapeIds.size

    inner class ShapeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
