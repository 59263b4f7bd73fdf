/*
 * Reacts to repeated taps on a hidden view. At exactly five taps it shows a text dialog with the
 * user info, whether the accessibility and notification services are enabled and running, and
 * whether the device is activated. Other tap counts and long presses do nothing.
 */
package com.obnolia.hbls.activity;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.service.QhbNotificationService;
import com.obnolia.hbls.service.QhbService;
import com.obnolia.hbls.ui.AppFiles;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.ClickTimesCallback;
import com.obnolia.hbls.ui.UiHelper;

// 隐藏的测试按钮：连点5次显示诊断信息（用户信息、两项服务的开启与运行状态）
class TestHideClickListener implements ClickTimesCallback {
    final MainActivity activity;

    TestHideClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTimes(int count) {
        // Only a count of 5 triggers the dialog; 4 or 6 do nothing here.
        if (5 == count) {
            String text = AppFiles.getUserInfo()
                    + "\n无障碍服务：开启 " + AccessibilityServiceController.isServiceEnabled()
                    + " 运行 " + AppUtils.isServiceRunning(activity, QhbService.class.getName())
                    + "\n通知使用权服务：开启 " + NotificationPermissionHelper.isNotificationServiceEnabled()
                    + " 运行 " + AppUtils.isServiceRunning(activity, QhbNotificationService.class.getName())
                    + "\n已激活：" + HbSettings.getInstance().isActivated();
            UiHelper.showDialogText(activity, text);
        }
    }

    @Override
    public void onClickLong(long period) {
    }
}
