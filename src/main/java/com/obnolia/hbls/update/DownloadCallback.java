/*
 * Handles the end of a download started by UpdateCheckTask in QQ_OFFLINE mode, where no dialog
 * exists, so results appear only as toasts.
 */
package com.obnolia.hbls.update;

import com.obnolia.hbls.R;
import com.obnolia.hbls.net.DownloadListener;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.UiHelper;

import java.io.File;

class DownloadCallback implements DownloadListener {
    final UpdateCheckTask task;
    final AppUpdateInfo info;

    DownloadCallback(UpdateCheckTask task, AppUpdateInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void onFinished(int state, File dest) {
        // State 1 means success, and the file is installed at once. State 0 ends silently. Any
        // other state counts as failure, and the download URL is opened in a browser instead.
        if (1 == state) {
            UiHelper.showShortToast("下载完成，安装包保存在：\n手机桌面>文件管理>" + task.activity.getString(R.string.app_name));
            AnalyticsHelper.trackEventWithLabel(task.activity, "qq_offline", "downloader_ok");
            AppUtils.installApk(task.activity, dest);
            return;
        }
        if (0 == state) {
            return;
        }
        UiHelper.showShortToast("下载失败");
        AnalyticsHelper.trackEventWithLabel(task.activity, "qq_offline", "web_start");
        AppUtils.openInBrowser(task.activity, this.info.download_url, "下载应用(推荐浏览器)");
    }

    @Override
    public void onProgress(int progress) {
        UiHelper.showShortToast("下载进度：" + progress + "%");
    }
}
