/*
 * Dismisses the dialog it holds when the bound view is clicked; showHtmlDialog binds it to its
 * close button.
 */
package com.obnolia.hbls.ui;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    CloseDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
