package com.obnolia.hbls.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.ui.AppUtils;

// 引导对话框中各项的点击事件
class MainMenuClickListener implements View.OnClickListener {
    final MainActivity activity;
    final TextView generalHelpView;
    final TextView helpView6;
    final TextView helpView4;
    final TextView logoutView;

    MainMenuClickListener(MainActivity activity, TextView generalHelpView, TextView helpView6, TextView helpView4, TextView logoutView) {
        this.activity = activity;
        this.generalHelpView = generalHelpView;
        this.helpView6 = helpView6;
        this.helpView4 = helpView4;
        this.logoutView = logoutView;
    }

    @Override
    public void onClick(View v) {
        // The two numbered help entries pass 6 or 4 to createIntent. The general entry opens the
        // help screen without a number.
        if (v == generalHelpView) {
            activity.activityContext.startActivity(new Intent(activity.activityContext, HelpActivity.class));
        } else if (v == helpView6) {
            activity.activityContext.startActivity(HelpActivity.createIntent(activity.activityContext, 6));
        } else if (v == helpView4) {
            activity.activityContext.startActivity(HelpActivity.createIntent(activity.activityContext, 4));
        } else if (v == logoutView) {
            // The guide dialog must still be set when this view is clicked. It is then released,
            // and the current version name is stored as the one whose guide was clicked.
            activity.newUserGuideDialog.dismiss();
            activity.newUserGuideDialog = null;
            HbSettings.getInstance().setNewUserGuideClickedVersion(AppUtils.getVersionName(activity));
        }
    }
}
