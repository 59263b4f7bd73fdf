package com.obnolia.hbls.activity;

import android.view.View;

class MoreMenu {
    final MainActivity activity;

    MoreMenu(MainActivity activity) {
        this.activity = activity;
    }

    void show(View anchor) {
    }
}
