/*
 * Clears MainActivity.exitDialog on any dismissal, so the field never holds a closed dialog.
 */
package com.obnolia.hbls.activity;

import android.content.DialogInterface;

// 退出对话框关闭后释放
class ExitDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    ExitDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.exitDialog = null;
    }
}
