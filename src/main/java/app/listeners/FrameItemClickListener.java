/*
 * Click handler holding a fixed position and column that it forwards unchanged to the
 * ShapeAdapter's listener through onItemClick.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.ShapeAdapter;

// Passes the clicked position and column to the adapter's listener.
public final class FrameItemClickListener implements View.OnClickListener {
    public final int column;
    public final ShapeAdapter owner;
    public final int position;

    /**
     * The constructor takes position before column, and onItemClick receives them in the same
     * order.
     */
    public FrameItemClickListener(ShapeAdapter owner, int position, int column) {
        this.owner = owner;
        this.position = position;
        this.column = column;
    }

    @Override
    public final void onClick(View view) {
        ShapeAdapter adapter = this.owner;
        adapter.listener.onItemClick(this.position, this.column);
    }
}
