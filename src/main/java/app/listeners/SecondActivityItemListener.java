/*
 * Click handler for one item of SecondActivity.FrameAdapter that forwards its position to the
 * adapter's listener through onFrameClick.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.SecondActivity;

// Click listener for an item of SecondActivity.FrameAdapter; position 0 is ignored.
public final class SecondActivityItemListener implements View.OnClickListener {
    public final int position;
    public final SecondActivity.FrameAdapter owner;

    public SecondActivityItemListener(int pos, SecondActivity.FrameAdapter adapter) {
        this.position = pos;
        this.owner = adapter;
    }

    @Override
    public final void onClick(View v) {
        SecondActivity.FrameAdapter adapter = this.owner;
        // Because position 0 is dropped here, onFrameClick only receives positions from 1 upward.
        if (position != 0) {
            adapter.listener.onFrameClick(position);
        }
    }
}
