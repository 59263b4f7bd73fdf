/*
 * Shared by both buttons of the can-activate dialog. Every click closes the dialog, and only the
 * confirm button also opens SettingActivity with 3 as its argument.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

// 可激活对话框：确定去设置页会员栏，取消关闭
class CanActivateListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;
    final Button confirmButton;

    CanActivateListener(MainActivity activity, Dialog dialog, Button confirmButton) {
        this.activity = activity;
        this.dialog = dialog;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the cancel button needs no branch of its own.
        dialog.dismiss();
        if (v == confirmButton) {
            activity.startActivity(SettingActivity.createIntent(activity, 3));
        }
    }
}
