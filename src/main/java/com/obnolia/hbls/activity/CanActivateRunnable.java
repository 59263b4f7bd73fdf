/*
 * Posted to run later. It does not show the dialog if MainActivity has started finishing by the
 * time it runs.
 */
package com.obnolia.hbls.activity;

// 延时弹出可激活对话框
class CanActivateRunnable implements Runnable {
    final MainActivity activity;
    final int type;

    CanActivateRunnable(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showCanActivateDialog(type);
        }
    }
}
