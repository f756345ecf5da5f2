/*
 * Forwards a click on a category view to the panel's click listener, passing the category this
 * listener was built with.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.CategoryPanel;

public final class CategoryClickListener2 implements View.OnClickListener {
    public final CategoryPanel outer;
	public final CategoryItem category;

			public CategoryClickListener2(CategoryPanel outer, CategoryItem category) {
				this.outer = outer;
				this.category = category;
			}
		@Override
			public final void onClick(View view) {
				outer.clickListener.onCategoryClick(category);
			}
		}
