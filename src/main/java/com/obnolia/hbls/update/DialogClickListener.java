/*
 * Handles every control of the update dialog with one listener and tells them apart by comparing
 * the clicked view with the stored ones. The start button either installs an APK already on disk
 * or starts a download that reports to ProgressCallback. Ignore and close cancel any download and
 * dismiss the dialog; feedback opens the feedback screen. ProgressCallback writes lastClickTime
 * after a failed download, and this class reads it to hold off repeat clicks.
 */
package com.obnolia.hbls.update;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.activity.FeedbackActivity;
import com.obnolia.hbls.net.Downloader;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.LogUtils;
import com.obnolia.hbls.ui.UiHelper;

import java.io.File;

class DialogClickListener implements View.OnClickListener {
    final UpdateDialog owner;
    final Button startButton;
    final File apkFile;
    final TextView ignoreView;
    final Dialog dialog;
    final TextView closeView;
    final TextView feedbackView;
    /**
     * Stays 0 until a download fails, so the first click is never held off.
     */
    long lastClickTime;

    DialogClickListener(UpdateDialog updateDialog, Button button, File file, TextView ignore, Dialog dlg, TextView close, TextView feedback) {
        owner = updateDialog;
        startButton = button;
        apkFile = file;
        ignoreView = ignore;
        dialog = dlg;
        closeView = close;
        feedbackView = feedback;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // Seconds since the last failure: a click 10 s after it gives diff 10 and a toast
            // asking to wait 35 more seconds. While lastClickTime is 0, diff is far above 45 and
            // the click goes through.
            long diff = (System.currentTimeMillis() - lastClickTime) / 1000;
            if (diff > 0 && diff < 45) {
                UiHelper.showShortToast("已启动浏览器下载\n请稍等" + (45 - diff) + "秒");
            } else if (Downloader.isDownloading()) {
                UiHelper.showShortToast("应用下载中，请稍候...");
            } else {
                AnalyticsHelper.trackEventWithLabel(owner.activity, "app_update", "dialog_update_click");
                // An APK with the expected name from an earlier download is installed directly
                // instead of being downloaded again.
                if (apkFile.exists()) {
                    LogUtils.log("AppUpdateUtils", "应用已下载,直接安装.");
                    UiHelper.showShortToast("安装包保存在：\n手机桌面>文件管理>" + owner.activity.getString(R.string.app_name));
                    AnalyticsHelper.trackEventWithLabel(owner.activity, "app_update", "install_start");
                    AppUtils.installApk(owner.activity, apkFile);
                } else if (TextUtils.isEmpty(owner.info.download_url)) {
                    LogUtils.log("AppUpdateUtils", "下载地址为空");
                } else {
                    LogUtils.log("", "DownloadFile...应用下载中.升级.update.appUpdateInfo.file_size：" + owner.info.file_size + "MB");
                    UiHelper.showShortToast("应用下载中，请稍候...");
                    Downloader.download(owner.info.download_url, apkFile, new ProgressCallback(this));
                    AnalyticsHelper.trackEventWithLabel(owner.activity, "app_update", "downloader_start");
                }
            }
        } else if (v == ignoreView) {
            Downloader.cancel();
            // Stores the version name so that automatic checks in UpdateCheckTask skip this exact
            // version.
            HbSettings.getInstance().setAppUpdateIgnoreVersionName(owner.info.version_name);
            UiHelper.showShortToast(owner.info.version_name + "\n版本已忽略");
            dialog.dismiss();
        } else if (v == closeView) {
            Downloader.cancel();
            dialog.dismiss();
        } else if (v == feedbackView) {
            UiHelper.showShortToast("若升级失败\n请反馈给我们");
            owner.activity.startActivity(FeedbackActivity.createIntent(owner.activity));
        }
    }
}
