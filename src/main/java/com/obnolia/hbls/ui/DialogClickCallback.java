/*
 * Right-button callback of CustomDialog; the dialog stays open unless onConfirm dismisses it.
 */
package com.obnolia.hbls.ui;

import android.app.Dialog;

public interface DialogClickCallback {
    /**
     * 确定按钮回调（右按钮）
     */
    void onConfirm(Dialog dialog);
}
