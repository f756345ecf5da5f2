package com.elrotor.stickerview;

import android.view.MotionEvent;

/**
 * What a touch on a sticker's corner icon does.
 */
public interface StickerIconEvent {
    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    default void onActionUp(StickerView view, MotionEvent event) {
    }
}
