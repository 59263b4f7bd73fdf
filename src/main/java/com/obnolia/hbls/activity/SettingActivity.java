package com.obnolia.hbls.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.base.BaseActivity;

public class SettingActivity extends BaseActivity {
    HbSettings settings = HbSettings.getInstance();
    TextView wxDelayText;
    TextView qqDelayText;
    View wxDelayTipView;
    View qqDelayTipView;
    View wxQuickRpView;
    View qqQuickRpView;
    TextView thankDelayText;
    TextView soundCloseTimeText;

    public static Intent createIntent(Context context, int flag) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("flag", flag);
        return intent;
    }

    void updateSoundViews() {
    }
}
