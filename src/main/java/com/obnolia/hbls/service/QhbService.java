/*
 * Keeps a static handle to the running accessibility service and ties the screen-off receiver to
 * the service's connection: the receiver is registered on connect and unregistered on unbind or
 * destroy. Accessibility events and interrupts are ignored.
 */
package com.obnolia.hbls.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.obnolia.hbls.ui.ScreenUnlockHelper;

/**
 * The accessibility service. Its instance is reachable while the system has it connected; while
 * connected it also restores the keyguard whenever the screen goes off.
 */
public class QhbService extends AccessibilityService {
    /**
     * Null before the service connects and after it unbinds or is destroyed, so callers of
     * getInstance must check for null.
     */
    private static QhbService instance;

    public static QhbService getInstance() {
        return instance;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        ScreenUnlockHelper.registerScreenOffReceiver();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        ScreenUnlockHelper.unregisterScreenOffReceiver();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        ScreenUnlockHelper.unregisterScreenOffReceiver();
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
