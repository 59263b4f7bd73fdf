package com.obnolia.hbls.activity;

class WechatNoticeRunnable implements Runnable {
    final HelpActivity activity;

    WechatNoticeRunnable(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
