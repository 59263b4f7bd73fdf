/*
 * When the permission result is granted, writes the QR code drawable to two files, shares one
 * through ShareHelper and asks the media scanner to index the other; a denied result does nothing.
 */
package com.obnolia.hbls.activity;

import android.content.Intent;
import android.net.Uri;

import com.obnolia.hbls.R;
import com.obnolia.hbls.StorageUtils;
import com.obnolia.hbls.base.BooleanCallback;
import com.obnolia.hbls.ui.AppFiles;
import com.obnolia.hbls.ui.AppUtils;

import java.io.File;

// 保存并分享邀请码图片
class BenefitPosterShare implements BooleanCallback {
    final BenefitActivity activity;

    BenefitPosterShare(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean hasPermission) {
        if (!hasPermission) {
            return;
        }
        // Both paths use the same fixed name, so each run writes to the same two files.
        File shareFile = new File(StorageUtils.getDirPath() + "粉象生活邀请码.jpg");
        File galleryFile = AppFiles.getPictureFile("粉象生活邀请码.jpg");
        // shareFile gets shared. galleryFile is announced to the media scanner so it shows in the
        // gallery. Both happen only when saving succeeds.
        if (AppUtils.saveDrawable(activity, R.drawable.fxsh_qrcode, shareFile, galleryFile)) {
            String title = "图片分享 粉象生活";
            ShareHelper.shareImage(activity, title, shareFile);
            // Uri.fromFile gives a file URI, and ACTION_MEDIA_SCANNER_SCAN_FILE scans just that
            // one file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(galleryFile));
            activity.sendBroadcast(intent);
        }
    }
}
