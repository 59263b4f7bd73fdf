package com.obnolia.hbls.activity;

import com.obnolia.hbls.QhbEventListener;

// 设置加载后刷新主界面开关
class QhbCallback implements QhbEventListener {
    final MainActivity activity;

    QhbCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingsLoaded() {
        activity.refreshSwitches();
    }
}
