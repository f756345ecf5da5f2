package com.elrotor.stickerview;

import android.view.MotionEvent;

/**
 * Removes the selected sticker when the icon is released.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
