/*
 * Shows or hides MainActivity's banner_ll view. The view is looked up on each call, so it must
 * exist in the activity's current layout.
 */
package com.obnolia.hbls.activity;

import android.view.View;

import com.obnolia.hbls.R;

// 主界面横幅（占位，无广告SDK）
class BannerHelper {
    final MainActivity activity;

    BannerHelper(MainActivity activity) {
        this.activity = activity;
    }

    void setVisible(boolean visible) {
        activity.findViewById(R.id.banner_ll).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
