package com.elrotor.stickerview;

import android.view.MotionEvent;

/**
 * What a touch on a sticker's corner icon does.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
