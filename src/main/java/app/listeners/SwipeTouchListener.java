/*
 * Turns touch events into left and right swipe callbacks. onTouch feeds each event to a
 * GestureDetector. Its inner listener compares the fling's start and end points and calls
 * onSwipeLeft or onSwipeRight on the outer object.
 */
package app.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    // Meant to be overridden by subclasses
    public void onSwipeLeft() {
        // This base version throws NullPointerException, which onFling catches, prints and reports
        // as unhandled. A subclass needs to override both swipe methods for swipes to act.
        throw null;
    }

    // Meant to be overridden by subclasses
    public void onSwipeRight() {
        throw null;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public final boolean onDown(MotionEvent e) {
            // Returning true on the down event lets the detector keep tracking the gesture, which
            // onFling needs.
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float distanceY = e2.getY() - e1.getY();
                float distanceX = e2.getX() - e1.getX();
                // The larger axis wins. Example: 150 px right and 80 px down at 300 px/s passes
                // both 100 thresholds and calls onSwipeRight.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (distanceX > 0.0F) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }

                        result = true;
                    }
                } else {
                    // Vertical swipes are consumed without an action
                    if (Math.abs(distanceY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        result = true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // A null start event or a throwing callback lands here, and the touch is left
                // unconsumed.
                result = false;
            }
            return result;
        }
    }
}
