/*
 * Records a back-key press on the accessibility-service prompt dialog by setting the activity's
 * promptCount to -1, the same value the close button sets.
 */
package com.obnolia.hbls.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.obnolia.hbls.ui.LogUtils;

// 无障碍 服务 待开启对话框监听返回键
class AccessibilityDialogKeyListener implements DialogInterface.OnKeyListener {
    final AccessibilityServiceController controller;

    AccessibilityDialogKeyListener(AccessibilityServiceController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            controller.activity.promptCount = -1;
            LogUtils.log("", "QhbServiceEnableControl mCountDialogNotShowAfterClose keyBack：" + controller.activity.promptCount);
        }
        // Returning false leaves the key unconsumed, so the dialog still gets its default back
        // handling.
        return false;
    }
}
