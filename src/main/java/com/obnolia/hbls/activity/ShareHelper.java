/*
 * Offers to share the download-guide picture. show builds a yes/no dialog, and confirm calls
 * share, which makes sure the picture file exists and hands it to the system share chooser. Only
 * after the chooser has started is the share recorded in HbSettings and the main screen's share
 * notice dot hidden. auto changes only the analytics label.
 */
package com.obnolia.hbls.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppFiles;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.UiHelper;

import java.io.File;

// 分享对话框：把下载教程图片分享给好友
class ShareHelper {
    final MainActivity activity;

    ShareHelper(MainActivity activity) {
        this.activity = activity;
    }

    /** auto: shown by onResume (shouldShowShareDialog), otherwise from the share button. */
    void show(boolean auto) {
        AnalyticsHelper.trackEventWithLabel(activity, "share_dialog", auto ? "auto" : "click");
        final Dialog dialog = new Dialog(activity, R.style.simple_dialog_style);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        UiHelper.applyWidthRatio(dialogView, 0.8F);
        dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    private void share() {
        // The picture HbSettings.initAppFirstRunTime saved; saved again if it has gone since.
        File file = AppFiles.getFile("下载教程.jpg");
        // The saved copy is reused when present, and saveDrawable is tried only when it is
        // missing. If saving fails, nothing is shared or recorded.
        if (!file.exists() && !AppUtils.saveDrawable(activity, R.drawable.share_app_download, file)) {
            UiHelper.showShortToast("图片保存失败");
            return;
        }
        shareImage(activity, activity.getString(R.string.share_title), file);
        // Marked as soon as the chooser opens, whether or not the user finishes sharing.
        HbSettings.getInstance().markShareSuccess();
        activity.getShareNoticePoint().setVisibility(View.INVISIBLE);
    }

    /** Offers the picture to the system share sheet. */
    static void shareImage(Activity activity, String title, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Sent as a stream extra with a generic image type; createChooser shows the title and asks
        // for a target each time.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
