/*
 * Click handler bound to one category row that forwards its CategoryItem to the owning adapter's
 * listener through onCategoryClick.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.CategoryItemAdapter;

public final class CategoryItemClickListener implements View.OnClickListener {
    public final CategoryItemAdapter owner;
    public final CategoryItem category;

    public CategoryItemClickListener(CategoryItemAdapter adapter, CategoryItem category) {
        this.owner = adapter;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        CategoryItemAdapter adapter = this.owner;
        CategoryItem item = this.category;
        // The adapter's listener is read at click time, not at construction, so a listener
        // replaced later is the one called.
        adapter.listener.onCategoryClick(item);
    }
}
