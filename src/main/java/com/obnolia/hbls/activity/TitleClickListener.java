package com.obnolia.hbls.activity;

import com.obnolia.hbls.ui.ClickTimesCallback;

class TitleClickListener implements ClickTimesCallback {
    final MainActivity activity;

    TitleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTimes(int count) {
    }

    @Override
    public void onClickLong(long period) {
    }
}
