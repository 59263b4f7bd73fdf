/*
 * Refreshes the thank screen when run: first the general views, then each of the three thank items
 * and the three notice items, all read from the activity's fields at run time.
 */
package com.obnolia.hbls.activity;

class ThankRefreshTask implements Runnable {
    final ThankActivity activity;

    ThankRefreshTask(ThankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshGeneralViews();
        activity.refreshThankItem(activity.firstThankView);
        activity.refreshThankItem(activity.secondThankView);
        activity.refreshThankItem(activity.thirdThankView);
        activity.refreshNoticeItem(activity.firstNoticeView);
        activity.refreshNoticeItem(activity.secondNoticeView);
        activity.refreshNoticeItem(activity.thirdNoticeView);
    }
}
