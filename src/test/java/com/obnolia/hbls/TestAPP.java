package com.obnolia.hbls;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/**
 * The app as a phone runs it, for every Robolectric run (robolectric.properties): storage is
 * mounted, and the process-wide singletons that a new process would start without are cleared,
 * because Robolectric keeps static fields from one test to the next.
 */
public class TestAPP extends APP {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Field instance = HbSettings.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppConfig.pendingServiceAction = 0;
        com.obnolia.hbls.update.VersionTable.finishCheck();
        pay.PayClient.setPaid(false);
        super.onCreate();
    }
}
