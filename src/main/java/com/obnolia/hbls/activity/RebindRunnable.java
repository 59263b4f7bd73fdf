/*
 * When run, checks whether QhbNotificationService is running. If it is not, the main activity's
 * notification helper shows its permission dialog with false.
 */
package com.obnolia.hbls.activity;

import com.obnolia.hbls.service.QhbNotificationService;
import com.obnolia.hbls.ui.AppUtils;

// 重置通知服务后再次检查是否运行
class RebindRunnable implements Runnable {
    final MainActivity activity;

    RebindRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!AppUtils.isServiceRunning(activity, QhbNotificationService.class.getName())) {
            activity.notificationHelper.showPermissionDialog(false);
        }
    }
}
