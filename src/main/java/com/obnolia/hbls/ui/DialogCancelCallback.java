package com.obnolia.hbls.ui;

import android.app.Dialog;

/**
 * Called for the left button of a CustomDialog; without it that button dismisses the dialog.
 */
public interface DialogCancelCallback extends DialogClickCallback{
    /**
     * 取消按钮回调
     */
    void onCancel(Dialog dialog);
}
