/*
 * Shows the 26 alphabet drawables, a to z, as square tiles in a grid. RecyclerView takes the count
 * from stickerIds, and the public onBindViewHolder delegates to a private overload. That overload
 * sizes the tile from AppConstant.reduceWidth, shows the drawable at that position and attaches a
 * StickerClickListener carrying this adapter and the position. StickerActivity builds it with its
 * stickerListener for the alphabet grid.
 */
package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.AppConstant
import app.listeners.StickerClickListener

class StickerAdapter(@JvmField val listener: StickerActivity.StickerSelectListener) : RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {


    /**
     * Position n shows stickerIds[n], so the tiles appear in the array's order, from alphabet_a1
     * at 0 to alphabet_z1 at 25.
     */
    @JvmField
    val stickerIds = arrayOf(
        R.drawable.alphabet_a1, R.drawable.alphabet_b1, R.drawable.alphabet_c1, R.drawable.alphabet_d1,
        R.drawable.alphabet_e1, R.drawable.alphabet_f1, R.drawable.alphabet_g1, R.drawable.alphabet_h1,
        R.drawable.alphabet_i1, R.drawable.alphabet_j1, R.drawable.alphabet_k1, R.drawable.alphabet_l1,
        R.drawable.alphabet_m1, R.drawable.alphabet_n1, R.drawable.alphabet_o1, R.drawable.alphabet_p1,
        R.drawable.alphabet_q1, R.drawable.alphabet_r1, R.drawable.alphabet_s1, R.drawable.alphabet_t1,
        R.drawable.alphabet_u1, R.drawable.alphabet_v1, R.drawable.alphabet_w1, R.drawable.alphabet_x1,
        R.drawable.alphabet_y1, R.drawable.alphabet_z1)

    override fun onBindViewHolder(holder: StickerViewHolder, pos: Int) {
        val instance = this@StickerAdapter
        // This resolves to the private (View, Int) overload, not back to this override.
        instance.onBindViewHolder(holder.itemView, pos)
    }

    /**
     * The Int argument is RecyclerView's view type; every item uses the same sticker_item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): StickerViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.sticker_item, parent, false)
        return StickerViewHolder(view)
    }

    
    private fun onBindViewHolder(itemView: View, position: Int) {

        try {
            val instance = this@StickerAdapter


            // The tiles are square at about a third of reduceWidth: for 1080, 1080 / 3.1 = 348.39,
            // truncated to a 348 × 348 px tile.
            val tileSize = (AppConstant.reduceWidth / 3.1).toInt()

            val stickerItem = itemView.findViewById<RelativeLayout>(R.id.stickeritem)
            val sticker = itemView.findViewById<ImageView>(R.id.sticker)

            stickerItem.layoutParams.width = tileSize
            stickerItem.layoutParams.height = tileSize

            sticker.layoutParams.width = tileSize
            sticker.layoutParams.height = tileSize

            // Unlike FrameAdapter, the drawable is set as the image content rather than as the
            // background.
            sticker.setImageResource(instance.stickerIds[position])

            // A new listener is set on each bind, so a recycled row reports its current position.
            itemView.setOnClickListener(StickerClickListener(instance, position))
        }
        catch (e: Exception) {

        }

    }

    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        val instance = this@StickerAdapter
        /**
         * This gives 26, one tile per array entry, so every bound position is a valid index.
         */
        return instance.stickerIds.size
    }


}
