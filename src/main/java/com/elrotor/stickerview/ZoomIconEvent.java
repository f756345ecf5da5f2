package com.elrotor.stickerview;

import android.view.MotionEvent;

/**
 * Dragging the icon zooms and rotates the selected sticker about its centre.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }
}
