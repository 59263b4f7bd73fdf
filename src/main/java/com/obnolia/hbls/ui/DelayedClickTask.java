/*
 * Runs 800 ms after a quick release. It reports the listener's tap count only if no newer down has
 * changed lastClickTime since it was posted, so a burst fires onClickTimes once.
 */
package com.obnolia.hbls.ui;

class DelayedClickTask implements Runnable {
    final ClickTimesListener owner;
    final long clickTime;

    DelayedClickTask(ClickTimesListener owner, long clickTime) {
        this.owner = owner;
        this.clickTime = clickTime;
    }

    @Override
    public void run() {
        // 延迟执行, 看是否有新动作
        if (this.clickTime == owner.lastClickTime) {
            LogUtils.log("","OnClickTimesHelper.onClickTimes.count:"+this.owner.clickCount);
            this.owner.callback.onClickTimes(this.owner.clickCount);
        }
    }
}
