package com.obnolia.hbls.activity;

import android.app.Activity;

import java.io.File;

class ShareHelper {
    final MainActivity activity;

    ShareHelper(MainActivity activity) {
        this.activity = activity;
    }

    void show(boolean auto) {
    }

    static void shareImage(Activity activity, String title, File file) {
    }
}
