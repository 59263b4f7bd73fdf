/*
 * Handles the trial-over dialog's button: it closes the dialog, clears MainActivity's reference to
 * it, then opens the settings screen through createIntent with 3.
 */
package com.obnolia.hbls.activity;

import android.view.View;

// 试用结束对话框：去开通会员
class TrialOverListener implements View.OnClickListener {
    final MainActivity activity;

    TrialOverListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trialOverDialog.dismiss();
        activity.trialOverDialog = null;
        activity.startActivity(SettingActivity.createIntent(activity, 3));
    }
}
