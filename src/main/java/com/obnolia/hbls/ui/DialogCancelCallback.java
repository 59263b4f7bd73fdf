package com.obnolia.hbls.ui;

import android.app.Dialog;

/**
 * The left button of a CustomDialog needs a callback of this type.
 */
public interface DialogCancelCallback extends DialogClickCallback{
    /**
     * 取消按钮回调
     */
    void onCancel(Dialog dialog);
}
