/*
 * Builds and shows the main screen's pop-up menu with two entries. The first starts a manual
 * update check through VersionTable, and the second opens the feedback screen.
 */
package com.obnolia.hbls.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.obnolia.hbls.R;
import com.obnolia.hbls.update.UpdateType;
import com.obnolia.hbls.update.VersionTable;

// 主界面“更多”菜单：检查更新、意见反馈
class MoreMenu {
    final MainActivity activity;

    MoreMenu(MainActivity activity) {
        this.activity = activity;
    }

    void show(View anchor) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenu().add(0, 1, 0, R.string.more_check_update);
        popupMenu.getMenu().add(0, 2, 1, R.string.more_feedback);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Item id 1 is the update entry added above, and every other id, which here can
                // only be 2, opens feedback. Returning true marks the click as handled.
                if (item.getItemId() == 1) {
                    VersionTable.check(activity, UpdateType.UPDATE_MANU);
                } else {
                    activity.startActivity(FeedbackActivity.createIntent(activity));
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
