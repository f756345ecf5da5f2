/*
 * Click handler for one shape item: on click it looks up shapeIds at its stored index in the
 * owning adapter and passes that id to the adapter's listener as the new mask.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.ShapeAdapter2;

public final class CategoryClickListener implements View.OnClickListener {
    public final ShapeAdapter2 owner;
    public final int index;

    public CategoryClickListener(ShapeAdapter2 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        ShapeAdapter2 owner = this.owner;
        owner.listener.onMaskChanged(owner.shapeIds[this.index]);
    }
}
