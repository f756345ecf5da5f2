package com.elrotor.stickerview;

import android.view.MotionEvent;

/**
 * Mirrors the selected sticker left to right when the icon is released.
 */
public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
