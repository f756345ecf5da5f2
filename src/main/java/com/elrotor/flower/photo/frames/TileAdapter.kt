package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * A strip or grid of drawable tiles; the subclass holds the drawables and says what a tap does.
 */
abstract class TileAdapter(private val layout: Int, private val imageId: Int) : RecyclerView.Adapter<TileAdapter.TileViewHolder>() {

    abstract val tiles: Array<Int>

    abstract fun tapListener(position: Int): View.OnClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        return TileViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(imageId).setImageResource(tiles[position])
        holder.itemView.setOnClickListener(tapListener(position))
    }

    override fun getItemCount(): Int = tiles.size

    class TileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
