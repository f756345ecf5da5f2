package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.elrotor.stickerview.StickerIconEvent;

/**
 * An icon drawn at a corner of the selected sticker. Gravity 0 is top-left, 1 top-right, 2
 * bottom-left and 3 bottom-right. A touch on it runs its iconEvent.
 */
public class BitmapSticker extends DrawableSticker {
    public final int gravity;
    public StickerIconEvent iconEvent;

    public BitmapSticker(Drawable drawable, int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    public float radius() {
        return Math.max(getWidth(), getHeight()) / 2f;
    }

    /** Which corner of the sticker, as an index into DrawableSticker.corners() pairs. */
    public int corner() {
        return Math.max(0, Math.min(3, gravity));
    }

    /** Draws the icon centred on (x, y). */
    public void drawAt(Canvas canvas, float x, float y) {
        float r = radius();
        drawable.setBounds((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
        drawable.draw(canvas);
    }
}
