/*
 * Calls ScreenUnlockHelper.releaseKeyguard only for the screen-off broadcast, and ignores any
 * other action it receives.
 */
package com.obnolia.hbls.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 锁屏时恢复键盘锁
class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ScreenUnlockHelper.releaseKeyguard();
        }
    }
}
