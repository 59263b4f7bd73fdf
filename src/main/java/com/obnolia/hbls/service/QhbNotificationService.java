/*
 * Works only while the user has granted notification access. Every posted notification passes
 * through here, and all but two package names return at once.
 */
package com.obnolia.hbls.service;

import android.content.Context;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.ui.ScreenUnlockHelper;

/**
 * Wakes and unlocks the screen when WeChat or QQ posts a notification while grabbing is activated
 * and the screen is off.
 */
public class QhbNotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        if (!"com.tencent.mm".equals(pkg) && !"com.tencent.mobileqq".equals(pkg)) {
            return;
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isInteractive is false when the screen is off or dozing, so a notification that arrives
        // while the screen is on never triggers an unlock.
        if (HbSettings.getInstance().isActivated() && !pm.isInteractive()) {
            ScreenUnlockHelper.wakeUpAndUnlock();
        }
    }
}
