/*
 * Confirm callback for the dialog held in MainActivity.gwNoticeDialog. After it runs, that field
 * no longer refers to the closed dialog. HbSettings keeps the time of the confirmation in epoch
 * milliseconds.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.ui.DialogClickCallback;

// 实现DialogClickCallback接口
class GwNoticeConfirmListener implements DialogClickCallback {
    final MainActivity activity;

    GwNoticeConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The dialog is dismissed and the field released. The click moment is then stored in epoch
        // milliseconds.
        dialog.dismiss();
        activity.gwNoticeDialog = null;
        // 记录点击时间
        HbSettings.getInstance().setCtmGwNoticeClicked(System.currentTimeMillis());
    }
}
