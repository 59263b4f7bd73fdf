/*
 * Checks whether the app's notification listener is enabled, opens the system screen for granting
 * that access, and shows a bottom dialog asking for it. The dialog is built on first use, kept in
 * the dialog field and updated in place by later showPermissionDialog calls until dismissDialog
 * clears it. resetNotificationService toggles the listener component through the activity's
 * package manager.
 */
package com.obnolia.hbls.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.R;
import com.obnolia.hbls.service.QhbNotificationService;
import com.obnolia.hbls.ui.CustomDialog;
import com.obnolia.hbls.ui.LogUtils;

public class NotificationPermissionHelper {
    MainActivity activity;
    CustomDialog dialog;

    public NotificationPermissionHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the secure setting that lists enabled listeners as colon-separated package/class names
     * and looks for this app's QhbNotificationService; a null or empty setting means it is off.
     */
    public static boolean isNotificationServiceEnabled() {
        Application app = APP.getInstance();
        ContentResolver contentResolver = app.getContentResolver();
        String enabledNotificationListeners = android.provider.Settings.Secure.getString(contentResolver, "enabled_notification_listeners");
        LogUtils.log("Service.State", "xzh.services...enableNotificationServices：" + enabledNotificationListeners);
        if (TextUtils.isEmpty(enabledNotificationListeners)) {
            return false;
        }
        String packageName = app.getPackageName();
        // Only an exact match counts, e.g. package com.a with class com.a.S must appear as
        // com.a/com.a.S; the short form com.a/.S would not match.
        String serviceName = packageName + "/" + QhbNotificationService.class.getName();
        String[] names = enabledNotificationListeners.split(":");
        for (String name : names) {
            if (TextUtils.equals(name, serviceName)) {
                LogUtils.log("Service.State", "xzh.services..." + serviceName + "...Switch:ON");
                return true;
            }
        }
        LogUtils.log("Service.State", "xzh.services..." + serviceName + "...Switch:OFF");
        return false;
    }

    //打开通知使用权设置页
    public static void openNotificationSettings(Activity context) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Does nothing when no dialog exists; otherwise closes it if showing and drops the reference,
     * so the next showPermissionDialog builds a new one.
     */
    public void dismissDialog() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    // 先禁用再启用通知服务组件，使其重新绑定
    public void resetNotificationService() {
        final PackageManager pm = activity.getPackageManager();
        ComponentName componentName = new ComponentName(activity, QhbNotificationService.class);
        // DONT_KILL_APP keeps the process running through both changes, and the order matters:
        // enabling first and disabling second would leave the component off.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        ComponentName componentNameEnable = new ComponentName(activity, QhbNotificationService.class);
        pm.setComponentEnabledSetting(componentNameEnable, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * If hideCancelButton is true, only the notice shows and the left button is hidden. When false,
     * the not-running hint is added and the left button stays. An existing dialog only has its
     * text and buttons updated.
     */
    public void showPermissionDialog(boolean hideCancelButton) {
        if (dialog == null) {
            String title = "通知使用权 服务 待开启";
            String cancel = "取消";
            String ok = "点击设置";
            // The message starts empty; the text below is set on every call, whether the dialog is
            // new or not.
            String msg = "";
            dialog = new CustomDialog(activity, title, msg, cancel, ok, new NotificationPermissionDialogListener(this));
            // Outside taps do not close it; this call leaves back-key cancelling as it was.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setWindowAnimations(R.style.sign_agreement_dialog_animation);
            // Full width and wrapped height, so the dialog spans the bottom edge.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        TextView contentTextView = dialog.getContentTextView();
        Resources resources = activity.getResources();
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX; sizes are reapplied on each
        // call.
        dialog.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize_up_2));
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize_up_1));
        dialog.getRightButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize_up_2));
        // Made visible on every call so a reused dialog always shows its message.
        contentTextView.setVisibility(View.VISIBLE);
        Button leftButton = dialog.getLeftButton();
        if (hideCancelButton) {
            contentTextView.setText(resources.getString(R.string.open_notification_service_notice));
            leftButton.setVisibility(View.GONE);
        } else {
            String message = resources.getString(R.string.open_notification_service_notice);
            message += "\n注意：现 红包猎手 通知使用权服务 未 正常运行。请点击设置，去关闭服务再开启试试；若还不行，请重启手机试试。";
            contentTextView.setText(message);
            leftButton.setVisibility(View.VISIBLE);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
