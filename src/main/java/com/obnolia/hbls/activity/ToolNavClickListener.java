/*
 * Finishes the ToolActivity it was built with on every click, which returns the user to the screen
 * below it in the task.
 */
package com.obnolia.hbls.activity;

import android.view.View;

// 标题栏返回
class ToolNavClickListener implements View.OnClickListener {
    final ToolActivity activity;

    ToolNavClickListener(ToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
