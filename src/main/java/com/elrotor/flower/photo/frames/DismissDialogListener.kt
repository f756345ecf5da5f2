/*
 * Click listener that dismisses the dialog it was built with, whichever view was clicked.
 */
package com.elrotor.flower.photo.frames

import android.app.Dialog
import android.view.View

class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
