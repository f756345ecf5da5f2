/*
 * Click handler for one sticker that looks up the id at its index in the adapter's stickerIds and
 * passes it to onStickerSelected.
 */
package app.listeners;

import android.view.View;

import com.elrotor.flower.photo.frames.StickerAdapter;

public final class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter owner;
    public final int index;

    public StickerClickListener(StickerAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        StickerAdapter owner = this.owner;
        // An index outside stickerIds throws ArrayIndexOutOfBoundsException here on click.
        int stickerId = owner.stickerIds[this.index];
        owner.listener.onStickerSelected(stickerId);
    }
}
