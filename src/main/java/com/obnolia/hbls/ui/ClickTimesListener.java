/*
 * Detects multi-taps and long presses from raw touch events. A down within 800 ms of the previous
 * down raises clickCount; otherwise the count restarts at 1. A release less than 800 ms after the
 * last down posts a DelayedClickTask 800 ms later, and a slower release reports onClickLong with
 * the hold time.
 */
package com.obnolia.hbls.ui;

import android.view.MotionEvent;
import android.view.View;

final class ClickTimesListener implements View.OnTouchListener {
    final ClickTimesCallback callback;
    int clickCount;
    long lastClickTime;

    ClickTimesListener(ClickTimesCallback callback) {
        this.callback = callback;
        this.clickCount = 0;
        this.lastClickTime = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            // Example: downs at 0, 300 and 600 ms give counts 1, 2 and 3, and only the task posted
            // after the third release still sees lastClickTime unchanged.
            if (time - this.lastClickTime < 800) {
                // 计数累加, 准备触发 onClicks 事件
                this.clickCount++;
            } else {
                this.clickCount = 1;
            }
            this.lastClickTime = time;

        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            long currentTime = System.currentTimeMillis();
            long period = currentTime - this.lastClickTime;

            if (period < 800) {
                view.getHandler().postDelayed(new DelayedClickTask(this, this.lastClickTime), 800);
            } else {
                LogUtils.log("","OnClickTimesHelper.onClickLong.period:"+period);
                this.callback.onClickLong(period);
            }
        }
        // 返回 true 以接收后续触摸事件
        return true;
    }
}
