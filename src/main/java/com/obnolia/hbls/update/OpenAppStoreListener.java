/*
 * On any click, opens the app store page for the running app's own package name.
 */
package com.obnolia.hbls.update;

import android.app.Activity;
import android.view.View;

import com.obnolia.hbls.ui.AppUtils;

final class OpenAppStoreListener implements View.OnClickListener {
    final Activity activity;
    OpenAppStoreListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppStore(activity, activity.getPackageName());
    }

}
