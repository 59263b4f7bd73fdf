/*
 * Handles the four controls of the dialog shown when QQ grabbing is offline. Close dismisses the
 * dialog, the help row opens help section 2, install runs the QQ_OFFLINE version check for the
 * other app, and uninstall asks the system to remove packageName. One listener serves all four
 * controls, matched by reference against the constructor's views.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obnolia.hbls.update.UpdateType;
import com.obnolia.hbls.update.VersionTable;

// QQ抢红包下线对话框：关闭；继续用于微信（教程）；安装 红包猎人；卸载本应用
class QqOfflineListener implements View.OnClickListener {
    /** The app the install button names, fetched through the QQ_OFFLINE update check. */
    static final String HBLR_APP_NAME = "红包猎人";
    /**
     * Package name passed together with HBLR_APP_NAME to VersionTable.check.
     */
    static final String HBLR_PACKAGE_NAME = "com.obnolia.hblr";

    final MainActivity activity;
    final Button closeButton;
    final Dialog dialog;
    final LinearLayout helpLayout;
    final Button installButton;
    final Button uninstallButton;
    final String packageName;

    QqOfflineListener(MainActivity activity, Button closeButton, Dialog dialog, LinearLayout helpLayout,
                      Button installButton, Button uninstallButton, String packageName) {
        this.activity = activity;
        this.closeButton = closeButton;
        this.dialog = dialog;
        this.helpLayout = helpLayout;
        this.installButton = installButton;
        this.uninstallButton = uninstallButton;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dialog.dismiss();
        } else if (v == helpLayout) {
            // 2: the help section "微信抢红包必看"
            activity.startActivity(HelpActivity.createIntent(activity, 2));
        } else if (v == installButton) {
            VersionTable.check(activity, UpdateType.QQ_OFFLINE, HBLR_APP_NAME, HBLR_PACKAGE_NAME);
        } else if (v == uninstallButton) {
            // ACTION_DELETE with a package: URI opens the system uninstall prompt, where the user
            // still has to confirm. This dialog is not dismissed here and stays open.
            activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        }
    }
}
