package com.obnolia.hbls.activity;

class ComputerGuideRunnable implements Runnable {
    final HelpActivity activity;

    ComputerGuideRunnable(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
