/*
 * Callback for a MainActivity dialog whose message text decides what confirming does. The message
 * is matched by substring, so its wording must keep the keywords these branches test for. The
 * direct service path also clears the activated flag and refreshes MainActivity's switches, so the
 * screen matches the stopped service without waiting for a return from settings.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;
import android.os.Build;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.AppConfig;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.service.QhbService;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.DialogCancelCallback;
import com.obnolia.hbls.ui.UiHelper;

// 权限对话框实现类 用于关闭
class ExitDialogListener implements DialogCancelCallback {
    final MainActivity activity;
    final String message;

    ExitDialogListener(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onCancel(Dialog dialog) {
        // This path opens the app's own settings page before closing.
        AppUtils.openAppSettings(activity);
        dialog.dismiss();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The action depends on the message: the accessibility service, notification access, or
        // otherwise exiting the app.
        if (message.contains("无障碍")) {
            // disableSelf exists only from API 24 and needs a running service instance. Otherwise
            // the user is sent to the settings screen to switch the service off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && QhbService.getInstance() != null) {
                // pendingServiceAction is set to 3 on every switch-off path, before the service or
                // settings are touched.
                AppConfig.pendingServiceAction = 3;
                QhbService.getInstance().disableSelf();
                // Updated here because this path never leaves the activity, so there is no later
                // return from settings to update the switches.
                HbSettings.getInstance().setActivated(false);
                activity.refreshSwitches();
                UiHelper.showShortToast("红包猎手 无障碍 服务\n已关闭");
            } else {
                try {
                    AppConfig.pendingServiceAction = 3;
                    // Passes activity.activityContext, which must be an Activity because
                    // openAccessibilitySettings takes one.
                    AccessibilityServiceController.openAccessibilitySettings(activity.activityContext);
                    UiHelper.showShortToast("红包猎手 无障碍 服务\n请关闭");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            dialog.dismiss();
        } else if (message.contains("通知使用权")){
            try {
                AppConfig.pendingServiceAction = 3;
                NotificationPermissionHelper.openNotificationSettings(activity.activityContext);
                UiHelper.showShortToast("红包猎手 通知使用权 服务\n请关闭");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            dialog.dismiss();
        } else {
            // Any other message closes the dialog, finishes the activity and exits the whole app.
            dialog.dismiss();
            activity.finish();
            APP.getInstance().exit();
        }
    }
}
