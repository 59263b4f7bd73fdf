/*
 * Reacts to click counts reported through ClickTimesCallback. The first click sends the user to
 * the feedback screen. The third copies the user info from AppFiles to the clipboard, shows a
 * toast and records an analytics event. Other counts and long clicks do nothing.
 */
package com.obnolia.hbls.update;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.obnolia.hbls.R;
import com.obnolia.hbls.activity.FeedbackActivity;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppFiles;
import com.obnolia.hbls.ui.ClickTimesCallback;
import com.obnolia.hbls.ui.UiHelper;

public final class PiratedAppListener implements ClickTimesCallback {
    final Activity activity;
    public PiratedAppListener(Activity act) {
        activity = act;
    }

    @Override
    public void onClickTimes(int times) {
        if (1 == times) {
            UiHelper.showShortToast("发现盗版应用\n请反馈给我们");
            activity.startActivity(FeedbackActivity.createIntent(activity));
        } else if (3 == times) {
            String data = AppFiles.getUserInfo();
            ClipboardManager cmr = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmr.setPrimaryClip(ClipData.newPlainText("user_info", data));
            UiHelper.showShortToast(activity.getString(R.string.id_copy_success));
            AnalyticsHelper.trackEventWithLabel(activity, "app_pirated", "copy_series_update");
        }
    }

    @Override
    public void onClickLong(long l) {
    }
}
