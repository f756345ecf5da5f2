/*
 * Shows the image paths held in AppConstant.processedNames as a grid of tall tiles loaded with
 * Glide. RecyclerView sizes the list from that shared list and, for each row, the public
 * onBindViewHolder looks up the path by position. It then hands the row view and path to the
 * private overload, which sizes the tile from AppConstant.reduceWidth, loads the image and
 * attaches a PathClickListener built from this adapter and that path. The list is read on every
 * call, so RecyclerView must be notified whenever it changes.
 */
package com.elrotor.flower.photo.frames

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.AppConstant
import app.listeners.PathClickListener

import com.bumptech.glide.Glide

class AlbumAdapter(val context: Context?, @JvmField val navigateToNextScreen: AlbumActivity.PhotoPickListener) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

    override fun getItemCount(): Int {

        // The count follows the shared list directly, so an empty list shows no tiles.
        return AppConstant.processedNames.size

    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val instance = this@AlbumAdapter

        // RecyclerView only passes positions below getItemCount, so the index fits the list as
        // long as it has not shrunk since the last notify.
        val path = AppConstant.processedNames[position]

        // This resolves to the private (View, String) overload, not back to this override.
        instance.onBindViewHolder(holder.itemView, path)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {


        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.album_item, parent, false)
        return AlbumViewHolder(view)

    }

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    
    private fun onBindViewHolder(itemView: View, path: String) {

        try {
            val instance = this@AlbumAdapter


            // The width is about a third of reduceWidth; for example 1080 / 3.15 = 342.857,
            // truncated to 342 px, with a height of 1.5 × 342 = 513 px.
            val tileSize = (AppConstant.reduceWidth / 3.15).toInt()

            val albumItem = itemView.findViewById<RelativeLayout>(R.id.albumitem)
            val photo = itemView.findViewById<ImageView>(R.id.photo)

            // The container and the image get the same size, so the image fills the whole tile.
            albumItem.layoutParams.width = tileSize
            albumItem.layoutParams.height = (1.5 * tileSize).toInt()

            photo.layoutParams.width = tileSize
            photo.layoutParams.height = (1.5 * tileSize).toInt()



            // Glide is given the application context, so the load is tied to the app's lifetime
            // rather than to the screen's.
            Glide.with(instance.context!!.applicationContext)

                .load(path)

                .into(photo)

            // A fresh listener is set on each bind, so a recycled row never keeps the path of the
            // item it showed before.
            itemView.setOnClickListener(PathClickListener(instance, path))

        }   catch (e: Exception) {

        }
    }



}
