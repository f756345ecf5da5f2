package app.listeners;

import com.elrotor.flower.photo.frames.GreetingActivity;

import j8.e_2;

/**
 * Posted task that sets the activity's count to 1 and then shows the paste hint, in that order.
 */
public final class GreetingStartRunnable implements Runnable {
    public final GreetingActivity activity;

    public GreetingStartRunnable(GreetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int tag = GreetingActivity.initialValue;
        GreetingActivity owner = this.activity;
        e_2.e(owner, "this$0");
        owner.count = 1;
        owner.showPasteHint();
    }
}
