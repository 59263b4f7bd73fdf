/*
 * Wakes the screen and lifts a non-secure keyguard. The KeyguardLock is kept in a static field so
 * releaseKeyguard can re-enable it later. The class also registers or unregisters one screen-off
 * receiver on the application context, and the null checks on the static field make repeated
 * register or unregister calls do nothing.
 */
package com.obnolia.hbls.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.obnolia.hbls.APP;

public class ScreenUnlockHelper {
    private static BroadcastReceiver screenOffReceiver;
    /**
     * 禁用键盘锁
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    public static void registerScreenOffReceiver() {
        if (null == screenOffReceiver) {
            screenOffReceiver = new ScreenOffReceiver();
            APP.getInstance().registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    /**
     * 释放键盘锁
     */
    public static void releaseKeyguard() {
        if (null != keyguardLock) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    public static void unregisterScreenOffReceiver() {
        if (null != screenOffReceiver) {
            APP.getInstance().unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    /**
     *
     * @return true操作成功; false操作失败;
     */
    public static boolean wakeUpAndUnlock() {

        final String targetKeyguardName = "unLock";
        // The seconds timestamp makes each wake lock tag distinct.
        long curTime = System.currentTimeMillis() / 1000;
        Application app = APP.getInstance();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // 点亮屏幕
        @SuppressLint("InvalidWakeLockTag")
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "sample_WakeLock_" + curTime);
        // The 30000 ms timeout releases the wake lock by itself; no path releases it explicitly,
        // including the false return.
        wakeLock.acquire(30000);

        //第二步 解锁
        KeyguardManager keyguardManager= (KeyguardManager)app.getSystemService(Context.KEYGUARD_SERVICE);
        // A device that is not locked counts as success and falls through to true.
        if(keyguardManager.isKeyguardLocked()){
            // A secure keyguard is not disabled here; the user is told to remove the password
            // lock, and false is returned.
            if (keyguardManager.isKeyguardSecure()) {
                // 有密码锁屏
                UiHelper.showLongToast("黑屏锁屏 抢红包 需 取消密码锁");
                return false;
            } else {
                // 无密码锁屏
                if (null == keyguardLock) {
                    // 禁用显示键盘锁定
                    keyguardLock = keyguardManager.newKeyguardLock(targetKeyguardName);
                    // Reached only while keyguardLock is null, so a repeat call keeps the existing
                    // lock until releaseKeyguard re-enables and clears it.
                    keyguardLock.disableKeyguard();
                    LogUtils.log("", "wakeUpAndUnlock...kl.disableKeyguard: true");
                }
            }
        }
        return true;
    }
}
