package com.elrotor.flower.photo.frames

import android.view.View
import app.listeners.CategoryItem
import app.listeners.CategoryItemClickListener

/**
 * The background categories of FrameCategoryActivity; a tap hands the item on through
 * CategoryItemClickListener.
 */
class CategoryItemAdapter(
    items: List<CategoryItem?>,
    @JvmField val listener: FrameCategoryActivity.CategorySelectListener
) : CategoryListAdapter(items) {
    override fun tapListener(item: CategoryItem): View.OnClickListener = CategoryItemClickListener(this, item)
}
