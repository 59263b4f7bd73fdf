/*
 * Holds the contact and content of one feedback entry and, once the permission callback reports
 * success, starts a FeedbackSubmitTask that reads them; a denied permission drops the submission
 * silently.
 */
package com.obnolia.hbls.activity;

import com.obnolia.hbls.base.BooleanCallback;

// 反馈提交
class FeedbackSubmitCallback implements BooleanCallback {
    final FeedbackActivity activity;
    final String contact;
    final String content;

    FeedbackSubmitCallback(FeedbackActivity activity, String contact, String content) {
        this.activity = activity;
        this.contact = contact;
        this.content = content;
    }

    @Override
    public void onResult(boolean hasPermission) {
        if (!hasPermission) {
            return;
        }
        new FeedbackSubmitTask(this).execute(null, null);
    }
}
