/*
 * Receives tap counts from a ClickTimesCallback source. On exactly the third tap, it copies the
 * version view's current text to the clipboard under the label "version_info" and shows a toast.
 * Long presses are ignored.
 */
package com.obnolia.hbls.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.obnolia.hbls.R;
import com.obnolia.hbls.ui.ClickTimesCallback;
import com.obnolia.hbls.ui.UiHelper;

// 版本信息：连点3次复制所显示的版本及设备信息
class VersionClickListener implements ClickTimesCallback {
    final MainActivity activity;

    VersionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTimes(int count) {
        // Counts other than 3, such as 2 or 4, do nothing, so only the run that reaches three taps
        // copies.
        if (3 == count) {
            TextView versionView = activity.findViewById(R.id.version);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("version_info", versionView.getText()));
            UiHelper.showShortToast("版本信息已复制");
        }
    }

    @Override
    public void onClickLong(long period) {
    }
}
