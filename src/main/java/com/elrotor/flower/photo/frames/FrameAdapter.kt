/*
 * Offers a fixed row of frame backgrounds: twenty bg drawables followed by a moreframes tile, 21
 * items in all. RecyclerView takes the count from frameIds. onBindViewHolder sizes each tile from
 * AppConstant.reduceWidth, sets the drawable at that position as the tile's background and
 * attaches a ColorItemClickListener carrying the position and this adapter. Because the count and
 * the lookup use the same array, every bound position is a valid index.
 */
package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.AppConstant
import app.listeners.ColorItemClickListener

 class FrameAdapter(@JvmField val listener: PhotoEditorActivity.PhotoEditorCallback) : RecyclerView.Adapter<FrameAdapter.FrameViewHolder>() {

    /**
     * Array order is display order: position n shows frameIds[n], so the moreframes tile is always
     * last, at index 20.
     */
    @JvmField
    val frameIds = arrayOf(
        R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04, R.drawable.bg_05,
        R.drawable.bg_06, R.drawable.bg_07, R.drawable.bg_08, R.drawable.bg_09, R.drawable.bg_10,
        R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14, R.drawable.bg_15,
        R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19, R.drawable.bg_20,
        R.drawable.moreframes)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.frame_item, parent, false)
        return FrameViewHolder(view)
    }

    
    override fun onBindViewHolder(holder: FrameViewHolder, pos: Int) {

        try {
            val instance = this@FrameAdapter

            // The width is about a fifth of reduceWidth; for 1080, 1080 / 5.1 = 211.76, truncated
            // to 211 px, and the height is 211 × 1.5 = 316.5, truncated to 316 px.
            val tileSize = (AppConstant.reduceWidth / 5.1).toInt()
        val itemView = holder.itemView
            val frameItem = itemView.findViewById<RelativeLayout>(R.id.frameitem)
            val frame = itemView.findViewById<ImageView>(R.id.frame)

        frameItem.layoutParams.width = tileSize
        frameItem.layoutParams.height = (tileSize * 1.5).toInt()

            frame.layoutParams.width = tileSize
        frame.layoutParams.height = (tileSize * 1.5).toInt()

            // The drawable is set as the view's background rather than its image content.
            frame.setBackgroundResource(instance.frameIds[pos])
            // The position is fixed when the row is bound; a listener is set again on every
            // rebind, so recycled rows get the new index.
            itemView.setOnClickListener(ColorItemClickListener(pos, instance))
        }
        catch (e: Exception) {
        }

    }

    inner class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

     override fun getItemCount(): Int {
         val instance = this@FrameAdapter
         // This gives 21, matching the array, so the grid can never ask for a missing index.
         return instance.frameIds.size
     }


      
}
