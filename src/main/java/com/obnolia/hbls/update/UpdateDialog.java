/*
 * Builds the update dialog when onResult is called. A false result or unavailable storage ends the
 * check at once. Otherwise the dialog gets the version texts and release notes, a decision on
 * whether the update is forced, and a start-button label that depends on whether the APK is
 * already downloaded. One DialogClickListener handles all the buttons, and the DismissListener set
 * last ends the check when the dialog goes away.
 */
package com.obnolia.hbls.update;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.hbls.AppConfig;
import com.obnolia.hbls.R;
import com.obnolia.hbls.StorageUtils;
import com.obnolia.hbls.base.BaseActivity;
import com.obnolia.hbls.base.BooleanCallback;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.LogUtils;
import com.obnolia.hbls.ui.StringUtils;
import com.obnolia.hbls.ui.UiHelper;

import java.io.File;

final class UpdateDialog implements BooleanCallback {
    final BaseActivity activity;
    final AppUpdateInfo info;

    UpdateDialog(BaseActivity act, AppUpdateInfo info) {
        activity = act;
        this.info = info;
    }

    @Override
    public void onResult(boolean yes) {
        if (!yes) {
            VersionTable.finishCheck();
            return;
        }
        String path = StorageUtils.getDownloadDir();
        if (null == path) {
            LogUtils.log("", "手机存储不可用");
            UiHelper.showShortToast("手机存储不可用");
            VersionTable.finishCheck();
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.simple_dialog_style);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
        UiHelper.setScrollHeightRatio(layout, 0.8f);
        TextView newVersionView = layout.findViewById(R.id.app_update_version_new_tv);
        TextView installedVersionView = layout.findViewById(R.id.app_update_version_old_tv);
        TextView redInfoView = layout.findViewById(R.id.app_update_info_red_tv);
        TextView blackInfoView = layout.findViewById(R.id.app_update_info_black_tv);
        Button btn = layout.findViewById(R.id.app_update_start_tv);
        TextView tv5 = layout.findViewById(R.id.app_update_ignore_tv);
        TextView tv6 = layout.findViewById(R.id.app_update_close_tv);
        TextView tv7 = layout.findViewById(R.id.app_update_feedback_tv);
        newVersionView.setText("发现新版本: " + info.version_name);
        installedVersionView.setText("已安装版本: " + AppUtils.getVersionName(activity));
        // The update is forced when the installed version's date from VersionTable is older than
        // the force-update date; an exception while getting either date leaves it optional.
        boolean forceUpdate = false;
        try {
            int version = VersionTable.getVersionDate(AppUtils.getVersionName(activity));
            int dateForceUpdate = VersionTable.getForceUpdateDate();
            LogUtils.log("", "getForceUpdateDate...dateW:" + AppConfig.dateW + " dateQ:" + AppConfig.dateQ + " dateForceUpdate:" + dateForceUpdate);
            if (version < dateForceUpdate) {
                forceUpdate = true;
                // 4 is View.INVISIBLE, so ignore and close are hidden but keep their space in the
                // layout.
                tv5.setVisibility(4);
                tv6.setVisibility(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Text before "~" is shown in red, the rest (up to "json=") in black
        String redPart = "";
        String afterRed;
        // Example: "Fix crash\n~More details\njson=..." gives a red part "Fix crash\n" and a black
        // part "More details\n", each then passed through trimChar with '\n'. Without "~",
        // everything before "json=" goes to black.
        int redIndex = info.update_info.indexOf("~");
        if (redIndex > -1) {
            redPart = info.update_info.substring(0, redIndex);
            afterRed = info.update_info.substring(redIndex + 1);
        } else {
            afterRed = info.update_info;
        }
        int blackIndex = afterRed.indexOf("json=");
        String blackPart;
        if (blackIndex > -1) blackPart = afterRed.substring(0, blackIndex);
        else blackPart = afterRed;
        String redText = StringUtils.trimChar(redPart, '\n');
        String blackText = StringUtils.trimChar(blackPart, '\n');
        if (!TextUtils.isEmpty(redText)) {
            redInfoView.setVisibility(View.VISIBLE);
            redInfoView.setText(redText);
        } else {
            redInfoView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(blackText)) {
            blackInfoView.setVisibility(View.VISIBLE);
            // The leading newline spaces the black text below the red block.
            blackInfoView.setText("\n" + blackText);
        } else {
            blackInfoView.setVisibility(View.GONE);
        }
        // Named the same way as in UpdateCheckTask, so an APK downloaded by either path is reused
        // here.
        File apkFile = new File(path + info.app_name + "_" + info.version_name + ".apk");
        if (apkFile.exists()) {
            btn.setText("点击安装 (零流量已下载)");
        } else {
            btn.setText("点击升级 (" + info.file_size + "M)");
        }
        DialogClickListener listener = new DialogClickListener(this,btn, apkFile, tv5, dialog, tv6, tv7);
        btn.setOnClickListener(listener);
        tv5.setOnClickListener(listener);
        tv6.setOnClickListener(listener);
        tv7.setOnClickListener(listener);
        dialog.setContentView(layout);
        // A forced dialog cannot be cancelled at all and shows feedback in place of ignore and
        // close. An optional one can still be cancelled with back, but not by touching outside it.
        if (forceUpdate) {
            tv7.setVisibility(View.VISIBLE);
            dialog.setCancelable(false);
        } else {
            tv7.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        AnalyticsHelper.trackEventWithLabel(activity, "app_update", "dialog_show");
        // Set after show; any dismissal, by button or back press, ends the check.
        dialog.setOnDismissListener(new DismissListener(this));
    }
}
