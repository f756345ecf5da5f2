/*
 * Click handler for one FrameAdapter2 item that either sets a background resource or opens the
 * background category through the adapter's FrameActionListener.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.FrameAdapter2;
import com.elrotor.flower.photo.frames.PhotoMixerActivity;

// The last item opens the background category; the other items set the background resource.
public final class MixerColorClickListener implements View.OnClickListener {
    public final FrameAdapter2 owner;
    public final int position;

    public MixerColorClickListener(int position, FrameAdapter2 owner) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FrameAdapter2 adapter = this.owner;
        Integer[] colorIds = adapter.frameIds;
        int maxIndex = colorIds.length - 1;
        PhotoMixerActivity.FrameActionListener act = adapter.listener;
        int pos = this.position;
        // Only positions below the last index set a background; with 8 ids, positions 0 to 6 apply
        // their id and position 7 opens the category instead.
        if (pos < maxIndex) {
            act.setBackgroundRes(colorIds[pos]);
        } else {
            act.openBgCategory();
        }
    }
}
