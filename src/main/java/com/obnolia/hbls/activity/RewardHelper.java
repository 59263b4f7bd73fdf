package com.obnolia.hbls.activity;

class RewardHelper {
    final MainActivity activity;

    RewardHelper(MainActivity activity) {
        this.activity = activity;
    }

    void show(String from) {
    }

    void release() {
    }
}
