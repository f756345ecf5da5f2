package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.PaletteClickListener

/**
 * Colour swatches; a tap reports the swatch's colour through PaletteClickListener.
 */
class PaletteAdapter(
    @JvmField val colors: IntArray,
    @JvmField val listener: ColorListener
) : RecyclerView.Adapter<PaletteAdapter.SwatchViewHolder>() {

    interface ColorListener {
        fun onColorSelected(color: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwatchViewHolder {
        return SwatchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.palette_item, parent, false))
    }

    override fun onBindViewHolder(holder: SwatchViewHolder, position: Int) {
        holder.itemView.findViewById<View>(R.id.swatch).setBackgroundColor(colors[position])
        holder.itemView.setOnClickListener(PaletteClickListener(this, position))
    }

    override fun getItemCount(): Int = colors.size

    inner class SwatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
