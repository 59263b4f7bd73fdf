/*
 * Runs later to scroll HelpActivity so that item7Title sits at the top, reusing
 * WechatNoticeRunnable.scrollToTop.
 */
package com.obnolia.hbls.activity;

// 展开 电脑抢红包教程 后，滚动到它的上一项，露出整个教程
class ComputerGuideRunnable implements Runnable {
    final HelpActivity activity;

    ComputerGuideRunnable(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WechatNoticeRunnable.scrollToTop(activity, activity.item7Title);
    }
}
