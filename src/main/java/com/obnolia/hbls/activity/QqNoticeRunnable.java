package com.obnolia.hbls.activity;

class QqNoticeRunnable implements Runnable {
    final HelpActivity activity;

    QqNoticeRunnable(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
