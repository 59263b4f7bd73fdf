/*
 * Runnable that opens MainActivity with the reward extra, which marks what MainActivity should
 * show; run does not read the settings field.
 */
package com.obnolia.hbls;

import android.content.Intent;

import com.obnolia.hbls.activity.MainActivity;

// 打开主界面并弹出打赏对话框
class ShowRewardDialogTask implements Runnable {
    final HbSettings settings;

    ShowRewardDialogTask(HbSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        APP app = APP.getInstance();
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("intent_key", "intent_value_reward");
        // Required because the activity is started from the Application context rather than from
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
