/*
 * Reports a download started from the update dialog back into that dialog through the
 * DialogClickListener it was created with, writing progress and the final state onto the start
 * button's text.
 */
package com.obnolia.hbls.update;

import com.obnolia.hbls.R;
import com.obnolia.hbls.net.DownloadListener;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.UiHelper;

import java.io.File;

class ProgressCallback implements DownloadListener {
    final DialogClickListener clickListener;

    ProgressCallback(DialogClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onFinished(int state, File dest) {
        // State 0 is a cancel and 1 a success that installs the file; any other value is a
        // failure.
        if (state == 0) {
            UiHelper.showShortToast("下载已取消");
        } else if (1 == state) {
            UiHelper.showShortToast("下载完成，安装包保存在：\n手机桌面>文件管理>" + clickListener.owner.activity.getString(R.string.app_name));
            clickListener.startButton.setText("点击安装 (下载完成)");
            AnalyticsHelper.trackEventWithLabel(clickListener.owner.activity, "app_update", "downloader_ok");
            AppUtils.installApk(clickListener.owner.activity, dest);
        } else {
            UiHelper.showShortToast("下载失败");
            clickListener.startButton.setText("点击重新下载 (下载失败)");
            AnalyticsHelper.trackEventWithLabel(clickListener.owner.activity, "app_update", "web_start");
            VersionTable.onDownloadFailed(clickListener.owner.activity);
            AppUtils.openInBrowser(clickListener.owner.activity, clickListener.owner.info.download_url, "下载应用(推荐浏览器)");
            // Recording this time starts the 45-second wait in DialogClickListener, so a click
            // right after the browser opens does not start a second download.
            clickListener.lastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onProgress(int progress) {
        clickListener.startButton.setText("下载进度：" + progress + "%");
    }
}
