/*
 * Dismisses the alert dialog it was built with, whichever view was clicked.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
   public DialogDismissListener(AlertDialog dialog) {
				this.dialog = dialog;
			}
@Override
public final void onClick(View v) {
				dialog.dismiss();
			}
}
