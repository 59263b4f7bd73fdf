/*
 * Dismisses its dialog on click; showTimedDialogText binds it to the close button because outside
 * touches are turned off there.
 */
package com.obnolia.hbls.ui;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogClickListener(Dialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
