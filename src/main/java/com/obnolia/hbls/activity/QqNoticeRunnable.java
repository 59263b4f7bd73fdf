/*
 * Scrolls the help screen to activity.item2Title by reusing WechatNoticeRunnable.scrollToTop, so
 * both sections scroll the same way.
 */
package com.obnolia.hbls.activity;

// 展开 QQ抢红包必看 后，滚动到该项，露出 设置页 QQ抢红包 注意事项
class QqNoticeRunnable implements Runnable {
    final HelpActivity activity;

    QqNoticeRunnable(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WechatNoticeRunnable.scrollToTop(activity, activity.item2Title);
    }
}
