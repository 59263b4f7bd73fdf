/*
 * Delayed auto-close for showTimedDialogText; the isShowing check skips a dialog the user has
 * already closed.
 */
package com.obnolia.hbls.ui;

import android.app.Dialog;

final class DismissDialogTask implements Runnable {
    final Dialog dialog;

    DismissDialogTask(Dialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void run() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
