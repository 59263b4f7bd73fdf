/*
 * Queries the update server off the main thread and acts on the reply on the main thread.
 * doInBackground posts the app name and package name and parses the JSON reply into an
 * AppUpdateInfo. onPostExecute first checks that the reply belongs to this app, then acts by
 * UpdateType: for the update types it compares versions and shows the update dialog through
 * VersionTable, and for QQ_OFFLINE it downloads and installs the APK directly. Early exits call
 * VersionTable.finishCheck to end the check.
 */
package com.obnolia.hbls.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.StorageUtils;
import com.obnolia.hbls.base.BaseActivity;
import com.obnolia.hbls.net.HttpUtils;
import com.obnolia.hbls.net.Downloader;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppFiles;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.LogUtils;
import com.obnolia.hbls.ui.UiHelper;

import java.io.File;

import org.json.JSONObject;

final class UpdateCheckTask extends AsyncTask<Void,Void,AppUpdateInfo> {

    final String appName;
    final String packageName;
    final UpdateType updateType;
    final BaseActivity activity;

    UpdateCheckTask(String name, String pkgName, UpdateType type, BaseActivity act) {
        appName = name;
        packageName = pkgName;
        updateType = type;
        activity = act;
    }

    @Override
    protected AppUpdateInfo doInBackground(Void...args) {
        AppUpdateInfo info = new AppUpdateInfo();
        // Values are joined as they are, e.g. app_name=X&package_name=Y.
        String data = "app_name=" + appName + "&package_name=" + packageName;
        String result = HttpUtils.httpsPost("https://updates.example" + "/index/app_api", data);
        // A null result or a missing key throws and is caught below, leaving state at its default
        // 0, which onPostExecute treats as a failed query.
        try {
            JSONObject json = new JSONObject(result);
            info.state = json.getInt("state");
            info.msg = json.getString("msg");
            // Only state 1 carries an app_info object; otherwise the app fields keep their
            // defaults.
            if (1 == info.state) {
                json = json.getJSONObject("app_info");
                info.app_name = json.getString("app_name");
                info.package_name = json.getString("package_name");
                info.version_code = json.getInt("version_code");
                info.version_name = json.getString("version_name");
                info.download_url = json.getString("download_url");
                info.file_size = json.getDouble("file_size");
                info.update_info = json.getString("update_info").trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.log("AppUpdateUtils", info.toString());
        return info;
    }

    @Override
    protected void onPostExecute(AppUpdateInfo info) {
        new UpdateInfoHandler().handle(info.update_info);
        if (1 != info.state) {
            LogUtils.log("AppUpdateUtils", "appUpdateInfo.msg:" + info.msg);
            UiHelper.showShortToast("查询结果：" + info.state);
            VersionTable.finishCheck();
            return;
        }
        // Both the name and the package must equal the values this task was created with, so a
        // reply for another app is dropped.
        if (!TextUtils.equals(info.app_name, appName)) {
            LogUtils.log("AppUpdateUtils", "应用名称不匹配");
            VersionTable.finishCheck();
            return;
        }
        if (!TextUtils.equals(info.package_name, packageName)) {
            LogUtils.log("AppUpdateUtils", "应用包名不匹配");
            VersionTable.finishCheck();
            return;
        }
        if (UpdateType.UPDATE_AUTO == updateType || UpdateType.UPDATE_MANU == updateType) {
            long curVer = AppFiles.toVersionNumber(AppUtils.getVersionCode(activity), AppUtils.getVersionName(activity));
            long newVer = AppFiles.toVersionNumber(info.version_code, info.version_name);
            // The server's version number is saved before the comparison, whatever its outcome.
            HbSettings.getInstance().setGwAppVersionCodeDate(newVer);
            if (curVer < newVer) {
                // The dialog appears for a manual check, when the new version has no name, or when
                // its name differs from the ignored one. Ignoring a version therefore only
                // suppresses automatic checks for that exact name.
                if (UpdateType.UPDATE_AUTO != updateType
                        || TextUtils.isEmpty(info.version_name)
                        || !TextUtils.equals(info.version_name, HbSettings.getInstance().getAppUpdateIgnoreVersionName())) {
                    if (VersionTable.canShowDialog(activity)) {
                        VersionTable.showUpdateDialog(activity, info);
                    }
                } else {
                    UiHelper.showShortToast(info.version_name + "\n新版本已被忽略\n可手动检查升级");
                    VersionTable.finishCheck();
                }
            } else {
                LogUtils.log("AppUpdateUtils", "已是最新版");
                if (UpdateType.UPDATE_MANU == updateType) {
                    UiHelper.showShortToast("已是最新版");
                }
                VersionTable.finishCheck();
            }
        } else if (UpdateType.QQ_OFFLINE == updateType) {
            // The check ends before the download, because this mode shows no dialog whose
            // dismissal would end it.
            VersionTable.finishCheck();
            String path = StorageUtils.getDownloadDir();
            if (null == path) {
                LogUtils.log("AppUpdateUtils", "存储器不可用.");
                return;
            }
            // Uses the same name pattern as UpdateDialog, e.g. App_2.1.apk for app_name App and
            // version_name 2.1. No separator is added, so the directory string must already end
            // with one.
            File dest = new File(path + info.app_name + "_" + info.version_name + ".apk");
            if (dest.exists()) {
                LogUtils.log("AppUpdateUtils", "应用已下载,直接安装.");
                UiHelper.showShortToast("安装包保存在：\n手机桌面>文件管理>" + activity.getString(R.string.app_name));
                AnalyticsHelper.trackEventWithLabel(activity, "qq_offline", "install_start");
                AppUtils.installApk(activity, dest);
            } else if (TextUtils.isEmpty(info.download_url)) {
                LogUtils.log("AppUpdateUtils", "下载地址为空");
            } else {
                LogUtils.log("AppUpdateUtils", "应用下载中，请稍候...QQ下线");
                UiHelper.showShortToast("应用下载中，请稍候...");
                LogUtils.log("", "DownloadFile...offline.appUpdateInfo.file_size：" + info.file_size + "MB");
                // DownloadCallback reports the result as toasts and installs the APK or falls back
                // to a browser.
                Downloader.download(info.download_url, dest, new DownloadCallback(this, info));
                AnalyticsHelper.trackEventWithLabel(activity, "qq_offline", "downloader_start");
            }
        }
    }
}
