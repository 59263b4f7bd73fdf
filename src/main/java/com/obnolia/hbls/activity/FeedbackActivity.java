package com.obnolia.hbls.activity;

import android.content.Context;
import android.content.Intent;

import com.obnolia.hbls.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    static long lastSubmitTime;
    boolean submitting;
    String lastSubmitted;

    public static Intent createIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }
}
