/*
 * Handles clicks on the new-user guide dialog's four entries for the main activity. Three entries
 * open help screens, and the last one closes the guide and records it as seen. One listener serves
 * all four views and tells them apart by identity against the views given to the constructor, so
 * any other view passed in does nothing.
 */
package com.obnolia.hbls.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.ui.AppUtils;

// 引导对话框中各项的点击事件
class NewUserGuideClickListener implements View.OnClickListener {
    final MainActivity activity;
    final TextView generalHelpView;
    final TextView permissionHelpView;
    final TextView autoCloseHelpView;
    final TextView gotItView;

    /**
     * The four views must be the same instances this listener is set on, because onClick compares
     * them by reference.
     */
    NewUserGuideClickListener(MainActivity activity, TextView generalHelpView, TextView permissionHelpView, TextView autoCloseHelpView, TextView gotItView) {
        this.activity = activity;
        this.generalHelpView = generalHelpView;
        this.permissionHelpView = permissionHelpView;
        this.autoCloseHelpView = autoCloseHelpView;
        this.gotItView = gotItView;
    }

    @Override
    public void onClick(View v) {
        // The two numbered help entries pass 6 or 4 to createIntent. The general entry opens the
        // help screen without a number.
        if (v == generalHelpView) {
            activity.activityContext.startActivity(new Intent(activity.activityContext, HelpActivity.class));
        } else if (v == permissionHelpView) {
            activity.activityContext.startActivity(HelpActivity.createIntent(activity.activityContext, 6));
        } else if (v == autoCloseHelpView) {
            activity.activityContext.startActivity(HelpActivity.createIntent(activity.activityContext, 4));
        } else if (v == gotItView) {
            // The guide dialog must still be set when this view is clicked. It is then released,
            // and the current version name is stored as the one whose guide was clicked.
            activity.newUserGuideDialog.dismiss();
            // Clearing the field drops the activity's reference to the dialog that was just
            // dismissed.
            activity.newUserGuideDialog = null;
            HbSettings.getInstance().setNewUserGuideClickedVersion(AppUtils.getVersionName(activity));
        }
    }
}
