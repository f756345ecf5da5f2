package com.elrotor.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sticker.BitmapSticker;
import sticker.DrawableSticker;

/**
 * A view holding stickers over whatever lies below it. A touch on a sticker selects it and drags
 * it; the selected sticker gets a border and the corner icons, whose events act on it. A touch
 * elsewhere clears the selection and is left to the views below.
 */
public class StickerView extends View {
    /** Draws neither border nor icons, for the saved picture. */
    public boolean isSaving;
    /** Takes touches only while active. */
    public boolean isActive = true;
    /** Draws the selected sticker's border and icons. */
    public boolean showBorder = true;

    public final List<DrawableSticker> stickers = new ArrayList<>();
    public final List<BitmapSticker> icons = new ArrayList<>();
    public DrawableSticker handlingSticker;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private BitmapSticker currentIcon;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downDistance;
    private float downAngle;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
    }

    public void setIcons(List<BitmapSticker> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** Adds and selects the sticker; position 1 puts it in the centre at up to half the view's width. */
    public void addStickerImmediately(DrawableSticker sticker, int position) {
        float width = sticker.getWidth();
        float height = sticker.getHeight();
        float scale = Math.min(1f, getWidth() / 2f / Math.max(1f, width));
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        if (position == 1) {
            sticker.matrix.postTranslate((getWidth() - width * scale) / 2f, (getHeight() - height * scale) / 2f);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        if (handlingSticker != null) {
            stickers.remove(handlingSticker);
            handlingSticker = null;
            invalidate();
        }
    }

    public void flipCurrentSticker() {
        if (handlingSticker != null) {
            handlingSticker.matrix.preScale(-1f, 1f, handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f);
            invalidate();
        }
    }

    /** Scales and turns the selected sticker about its centre as the touch moves from where it went down. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null || downDistance == 0f) {
            return;
        }
        float[] center = handlingSticker.center();
        float scale = distance(center, event.getX(), event.getY()) / downDistance;
        float angle = angle(center, event.getX(), event.getY()) - downAngle;
        handlingSticker.matrix.set(downMatrix);
        handlingSticker.matrix.postScale(scale, scale, center[0], center[1]);
        handlingSticker.matrix.postRotate(angle, center[0], center[1]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (isSaving || !showBorder || handlingSticker == null) {
            return;
        }
        float[] c = handlingSticker.corners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        for (BitmapSticker icon : icons) {
            icon.drawAt(canvas, c[icon.corner() * 2], c[icon.corner() * 2 + 1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isActive) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = iconAt(x, y);
                if (currentIcon == null) {
                    handlingSticker = stickerAt(x, y);
                    invalidate();
                    if (handlingSticker == null) {
                        return false;
                    }
                    dragging = true;
                }
                downX = x;
                downY = y;
                downMatrix.set(handlingSticker.matrix);
                float[] center = handlingSticker.center();
                downDistance = distance(center, x, y);
                downAngle = angle(center, x, y);
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionDown(this, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (dragging && handlingSticker != null) {
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postTranslate(x - downX, y - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                }
                currentIcon = null;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private BitmapSticker iconAt(float x, float y) {
        if (handlingSticker == null || isSaving || !showBorder) {
            return null;
        }
        float[] c = handlingSticker.corners();
        for (BitmapSticker icon : icons) {
            float r = icon.radius();
            if (Math.hypot(x - c[icon.corner() * 2], y - c[icon.corner() * 2 + 1]) <= r) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under the point, or null. */
    private DrawableSticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float[] center, float x, float y) {
        return (float) Math.hypot(x - center[0], y - center[1]);
    }

    private static float angle(float[] center, float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
    }
}
