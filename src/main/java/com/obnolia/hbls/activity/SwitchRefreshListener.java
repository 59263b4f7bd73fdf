/*
 * Forwards the settings-loaded event to the main activity so that its switches are redrawn from
 * the newly loaded values.
 */
package com.obnolia.hbls.activity;

import com.obnolia.hbls.QhbEventListener;

// 设置加载后刷新主界面开关
class SwitchRefreshListener implements QhbEventListener {
    final MainActivity activity;

    SwitchRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingsLoaded() {
        activity.refreshSwitches();
    }
}
