/*
 * Answers the permission prompt. onCancel opens this app's settings page before dismissing, and
 * onConfirm only dismisses, so the cancel side is the one that leads to settings.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;

import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.DialogCancelCallback;

// 允许权限提示：左键去设置，右键关闭
class PermissionListener implements DialogCancelCallback {
    final MainActivity activity;

    PermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {
        AppUtils.openAppSettings(activity);
        dialog.dismiss();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
    }
}
