/*
 * Handles clicks on the accessibility prompt's two views, using state held by the shared
 * controller: the enable image opens the system accessibility settings, and the close button sets
 * promptCount to -1 and dismisses the controller's dialog.
 */
package com.obnolia.hbls.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obnolia.hbls.AppConfig;
import com.obnolia.hbls.R;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.LogUtils;
import com.obnolia.hbls.ui.UiHelper;

// 引导开启无障碍按钮
class AccessibilityEnableListener implements View.OnClickListener {
    final AccessibilityServiceController controller;
    final ImageView enableView;
    final Button closeButton;

    AccessibilityEnableListener(AccessibilityServiceController controller, ImageView enableView, Button closeButton) {
        this.controller = controller;
        this.enableView = enableView;
        this.closeButton = closeButton;
    }

    @Override
    public void onClick(View view) {
        if (view == enableView) {
            try {
                AccessibilityServiceController.openAccessibilitySettings(controller.activity);
                UiHelper.showShortToast(controller.activity.getString(R.string.start_qhb_service));
                // Reached only when opening the settings did not throw, so a failed attempt leaves
                // pendingServiceAction unchanged.
                AppConfig.pendingServiceAction = 1;
            } catch (Exception e) {
                UiHelper.showShortToast(controller.activity.getString(R.string.no_accessibility_service));
                // The flag is cleared before tracking, so repeated failing taps send the analytics
                // event once unless other code sets the flag again.
                if (controller.reportNotSupported) {
                    controller.reportNotSupported = false;
                    AnalyticsHelper.trackEvent(controller.activity, "access_service_not_support");
                }
            }
        } else if (view == closeButton) {
            controller.activity.promptCount = -1;
            controller.dialog.dismiss();
            LogUtils.log("", "QhbServiceEnableControl mCountDialogNotShowAfterClose closeIBtn：" + controller.activity.promptCount);
        }
    }
}
