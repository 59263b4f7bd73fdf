/*
 * Scrolls the help page so that the first item's title sits at the top. The static scrollToTop
 * works for any view and uses that view's current layout position.
 */
package com.obnolia.hbls.activity;

import android.view.View;
import android.widget.ScrollView;

import com.obnolia.hbls.R;

// 展开 微信抢红包必看 后，滚动到该项，露出 设置页 微信抢红包 注意事项
class WechatNoticeRunnable implements Runnable {
    final HelpActivity activity;

    WechatNoticeRunnable(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        scrollToTop(activity, activity.item1Title);
    }

    /** Scrolls the help page so that the view starts at its top. */
    static void scrollToTop(HelpActivity activity, View view) {
        ScrollView sv = (ScrollView) activity.findViewById(R.id.help_sv);
        // getTop is measured from the view's parent, so the view must sit directly in the scroll
        // content and must already be laid out.
        sv.scrollTo(0, view.getTop());
    }
}
