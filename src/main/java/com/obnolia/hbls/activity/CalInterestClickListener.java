/*
 * Click listener that finishes the CalInterestActivity it holds, whichever view was clicked.
 */
package com.obnolia.hbls.activity;

import android.view.View;

// 标题栏返回
class CalInterestClickListener implements View.OnClickListener {
    final CalInterestActivity activity;

    CalInterestClickListener(CalInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
