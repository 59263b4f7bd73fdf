/*
 * Checks the app as a fresh start shows it. The launcher intent from the manifest resolves to
 * MainActivity, which opens in its trial with the VIP parts hidden. The crash handler writes a log
 * to storage and then passes the exception to the handler that was the default before it. The
 * first-run and trial-start times survive a simulated reinstall. Singletons are reset by nulling
 * their private "instance" fields through reflection, so the next getInstance or install builds a
 * new object.
 */
package com.obnolia.hbls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obnolia.hbls.activity.MainActivity;
import com.obnolia.hbls.ui.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromTheManifestIntoTheMainScreenInItsTrial() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof APP);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the views read below are
        // in the state a user first sees.
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(APP.getInstance().isTrial());
        assertFalse(APP.getInstance().isVip());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.vip_info).getVisibility());
        assertFalse(main.findViewById(R.id.start).isSelected());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.wx_qhb_btn_ll).getVisibility());
        // Checked as a substring, so the rest of the version text can change without breaking the
        // test.
        assertTrue(((TextView) main.findViewById(R.id.version)).getText().toString().contains("_63_"));
    }

    @Test
    public void crashHandlerWritesItsLogAndPassesTheExceptionOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the singleton nulled, install() runs its full setup again, even if an earlier test
        // in the same run already installed a handler.
        instance.set(null, null);
        // A recording handler becomes the default before install(), so the test can see whether
        // CrashHandler passes the exception on to the handler it replaced.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        try {
            CrashHandler.install();
            RuntimeException crash = new RuntimeException("boom");
            // The installed handler is called directly instead of throwing, so the test thread
            // keeps running to its assertions.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, passedOn.get());
            File[] logs = new File(StorageUtils.getRootPath() + "crash").listFiles();
            // The test expects this call to write the only file in the crash folder, so any log
            // left there from before would fail it.
            assertEquals(1, logs.length);
            assertTrue(logs[0].getName().startsWith("红包猎手_6.3.20241120_crash_"));
        } finally {
            // Restores the earlier default even when an assertion fails, so later code does not
            // report crashes to this test's lambda.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void firstRunTimeAndTrialStartOutliveAReinstall() throws Exception {
        HbSettings first = HbSettings.getInstance();
        long firstRunNc = first.getAppFirstRunTimeNc();
        long trialStart = first.getCtmAppTrialStart();
        // The pause makes any timestamp taken from here on differ from the first ones, so a newly
        // taken time can be told apart from a restored one.
        Thread.sleep(5);

        // A reinstall loses the app's preferences but not the properties file on storage.
        RuntimeEnvironment.getApplication().getSharedPreferences("xzh_qhb_pref", Context.MODE_PRIVATE)
                .edit().clear().commit();
        Field instance = HbSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the singleton gone, getInstance reads the just-cleared preferences, as a new
        // process would after a reinstall.
        instance.set(null, null);
        HbSettings again = HbSettings.getInstance();
        again.initAppFirstRunTime();

        // The plain first-run time must be taken anew, while the Nc time and the trial start must
        // come back unchanged from the storage copy.
        assertNotEquals(firstRunNc, again.getAppFirstRunTime());
        assertEquals(firstRunNc, again.getAppFirstRunTimeNc());
        assertEquals(trialStart, again.getCtmAppTrialStart());
    }
}
