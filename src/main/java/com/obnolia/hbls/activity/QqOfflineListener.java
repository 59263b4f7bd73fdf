package com.obnolia.hbls.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class QqOfflineListener implements View.OnClickListener {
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
        }
    }
}
