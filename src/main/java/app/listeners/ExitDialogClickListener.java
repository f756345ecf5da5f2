/*
 * Click handler for the exit dialog's confirm action: it dismisses the dialog and then finishes
 * the MainActivity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.elrotor.flower.photo.frames.MainActivity;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;

    public ExitDialogClickListener(AlertDialog dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity act = this.activity;
        AlertDialog dlg = this.dialog;
        // Dismissing first keeps the dialog from still being attached when the activity's window
        // is torn down.
        dlg.dismiss();
        act.finish();
    }
}
