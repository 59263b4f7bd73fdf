package com.obnolia.hbls.activity;

import com.obnolia.hbls.ui.ClickTimesCallback;

class TestHideClickListener implements ClickTimesCallback {
    final MainActivity activity;

    TestHideClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTimes(int count) {
    }

    @Override
    public void onClickLong(long period) {
    }
}
