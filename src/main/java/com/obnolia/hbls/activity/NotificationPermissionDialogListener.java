/*
 * Answers the notification-access dialog for NotificationPermissionHelper. Confirm opens the
 * system notification settings and then closes the dialog through the helper, while cancel only
 * closes it.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;

import com.obnolia.hbls.ui.DialogCancelCallback;

// 通知使用权对话框：右键去设置，左键关闭
class NotificationPermissionDialogListener implements DialogCancelCallback {
    final NotificationPermissionHelper helper;

    NotificationPermissionDialogListener(NotificationPermissionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        NotificationPermissionHelper.openNotificationSettings(helper.activity);
        helper.dismissDialog();
    }

    @Override
    public void onCancel(Dialog dialog) {
        helper.dismissDialog();
    }
}
