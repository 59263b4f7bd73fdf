/*
 * Consumes every touch on the view it is set on by always returning true, so no event goes on to
 * the views beneath it.
 */
package com.obnolia.hbls.activity;

import android.view.MotionEvent;
import android.view.View;

// 保护教程浮层拦截触摸，不传给下面的页面
class ProtectPhoneTouchListener implements View.OnTouchListener {
    final HelpActivity activity;

    ProtectPhoneTouchListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
