/*
 * Click handler that starts SecondActivity from the MainActivity it holds.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.elrotor.flower.photo.frames.MainActivity;
import com.elrotor.flower.photo.frames.SecondActivity;

public final class OpenSecondActivityListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenSecondActivityListener(MainActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        MainActivity act = this.activity;
        // Any exception from starting the activity, such as ActivityNotFoundException, is caught
        // and dropped, so the click then does nothing.
        try {
            Intent intent = new Intent(act, SecondActivity.class);
            act.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
