/*
 * Resets the process-wide state a real new process would start without, then hands over to
 * APP.onCreate. The order matters: storage is mounted, the HbSettings singleton and static flags
 * are cleared, and background tasks are paused, all before super.onCreate can read settings or
 * start the update check. Tests that call app.onCreate() to simulate a restart run these resets
 * again.
 */
package com.obnolia.hbls;

import android.os.Environment;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * The app as a phone runs it, for every Robolectric run (robolectric.properties): storage is
 * mounted, and the process-wide singletons that a new process would start without are cleared,
 * because Robolectric keeps static fields from one test to the next. Background tasks (the update
 * check a fresh install starts) wait until a test runs them, so none answers into a later test.
 */
public class TestAPP extends APP {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            // Nulling the private singleton makes the next getInstance rebuild HbSettings from the
            // stored preferences.
            Field instance = HbSettings.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or inaccessible field stops startup here instead of letting settings from
            // an earlier test carry over.
            throw new IllegalStateException(e);
        }
        AppConfig.pendingServiceAction = 0;
        com.obnolia.hbls.update.VersionTable.finishCheck();
        pay.PayClient.setPaid(false);
        // Each creation gets a new paused executor. Tests that run tasks themselves install their
        // own executor after this one.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        super.onCreate();
    }
}
