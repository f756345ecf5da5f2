package com.elrotor.flower.photo.frames

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.CategoryItem
import com.bumptech.glide.Glide

/**
 * A list of categories, each its thumbnail and name; the subclass says what a tap does.
 */
abstract class CategoryListAdapter(val items: List<CategoryItem?>) : RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder>() {

    abstract fun tapListener(item: CategoryItem): View.OnClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false))
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = items[position] ?: return
        holder.itemView.findViewById<TextView>(R.id.name).text = item.name
        val thumb = holder.itemView.findViewById<ImageView>(R.id.thumb)
        Glide.with(thumb.context.applicationContext).load(item.path).into(thumb)
        holder.itemView.setOnClickListener(tapListener(item))
    }

    override fun getItemCount(): Int = items.size

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
