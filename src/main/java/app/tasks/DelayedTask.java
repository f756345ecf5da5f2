package app.tasks;

import com.elrotor.flower.photo.frames.GreetingActivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Code 1 is the follow-up of GreetingActivity's paste hint: the hint shows again while the count
 * stays below 5.
 */
public final class DelayedTask implements Runnable {
    public final int code;
    public final AppCompatActivity activity;

    public DelayedTask(int code, AppCompatActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 1: {
                GreetingActivity greetingActivity = (GreetingActivity) this.activity;
                greetingActivity.count++;
                if (greetingActivity.count < 5) {
                    greetingActivity.showPasteHint();
                }
                return;
            }
        }
    }
}
