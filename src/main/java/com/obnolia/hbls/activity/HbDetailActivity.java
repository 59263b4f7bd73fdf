package com.obnolia.hbls.activity;

import android.content.Context;
import android.content.Intent;

import com.obnolia.hbls.base.BaseActivity;

public class HbDetailActivity extends BaseActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, HbDetailActivity.class);
    }
}
