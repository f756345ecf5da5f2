package com.elrotor.flower.photo.frames

import android.view.View
import app.listeners.CategoryClickListener2
import app.listeners.CategoryItem

/**
 * The greeting categories of GreetingCategoryActivity; a tap hands the item on through
 * CategoryClickListener2.
 */
class CategoryPanel(
    items: List<CategoryItem>,
    @JvmField val clickListener: GreetingCategoryActivity.CategorySelectListener
) : CategoryListAdapter(items) {
    override fun tapListener(item: CategoryItem): View.OnClickListener = CategoryClickListener2(this, item)
}
