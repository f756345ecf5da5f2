/*
 * Click handler for one item in a FrameAdapter list that either applies a background resource or
 * opens the background picker through the adapter's PhotoEditorCallback.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.FrameAdapter;
import com.elrotor.flower.photo.frames.PhotoEditorActivity;

// The last item opens the picker; the other items pass their resource id to the listener.
public final class ColorItemClickListener implements View.OnClickListener {
    public final FrameAdapter owner;
    public final int position;

    public ColorItemClickListener(int position, FrameAdapter owner) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FrameAdapter adapter = this.owner;
        Integer[] colorIds = adapter.frameIds;
        int maxIndex = colorIds.length - 1;
        PhotoEditorActivity.PhotoEditorCallback act = adapter.listener;
        int pos = this.position;
        // Only positions before the last index apply their id; with 5 ids, positions 0 to 3 set
        // the background and position 4 opens the picker, so the last array entry is never
        // applied.
        if (pos < maxIndex) {
            act.setBackgroundResource(colorIds[pos]);
        } else {
            act.openBackgroundPicker();
        }
    }
}
