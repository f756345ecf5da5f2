/*
 * Runnable bound to a GreetingActivity: it resets the activity's count to 1 before calling
 * showPasteHint, so that method sees the reset value.
 */
package app.listeners;

import com.elrotor.flower.photo.frames.GreetingActivity;

public final class GreetingStartRunnable implements Runnable {
    public final GreetingActivity activity;

    public GreetingStartRunnable(GreetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GreetingActivity owner = this.activity;
        owner.count = 1;
        owner.showPasteHint();
    }
}
