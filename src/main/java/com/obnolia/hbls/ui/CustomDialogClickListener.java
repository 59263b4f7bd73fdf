package com.obnolia.hbls.ui;

import android.view.View;

/**
 * Close dismisses the dialog. The right and left buttons only call the callback, so the dialog
 * stays open unless the callback dismisses it; a left button without a DialogCancelCallback
 * dismisses the dialog.
 */
class CustomDialogClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    CustomDialogClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view == dialog.closeButton) {
            dialog.dismiss();
        } else if (view == dialog.rightButton) {
            if (dialog.callback != null) {
                dialog.callback.onConfirm(dialog);
            }
        } else if (view == dialog.leftButton) {
            if (dialog.callback instanceof DialogCancelCallback) {
                ((DialogCancelCallback) dialog.callback).onCancel(dialog);
            } else {
                dialog.dismiss();
            }
        }
    }
}
