/*
 * Starts the stub server and sends every AsyncTask to a paused executor. It also grants storage
 * before any activity starts, so the launch behaves as it would on a phone. show builds an
 * activity, then alternates between idling the main looper and running the queued tasks until a
 * round runs none. After that it prints the texts of the activity's window and of each dialog that
 * activity still shows. print gathers the visible TextViews from the view tree and orders them by
 * their position in the window.
 */
package com.obnolia.hbls;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolia.stub.StubServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The start command (README, start.sh): Robolectric creates .APP from the manifest, this starts the
 * manifest's launcher activity and prints the texts its screen shows; -Dactivity=Name then opens
 * that activity (simple name under .activity, or a full class name) and prints its texts too.
 * Not a test: surefire's default includes leave it out; it runs only with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    // The stub HTTPS server (stubs/server) answers the app's update, download and feedback requests.
    static final PausedExecutorService tasks = new PausedExecutorService();

    @AfterClass
    public static void stopServer() {
        // The server is shared by the class: start() starts it, and it is stopped once all tests
        // here have run.
        StubServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        // The executor is swapped in before any activity starts, so background work started on
        // launch, such as the update check, waits in tasks until show runs it.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // The user allows storage when asked (the update dialog and feedback need it).
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String pkg = app.getPackageName();
        show(app.getPackageManager().getLaunchIntentForPackage(pkg));
        String name = System.getProperty("activity", "").trim();
        if (!name.isEmpty()) {
            // The name picks the class: ".activity.HelpActivity" is appended to the package,
            // "com.x.Foo" is used as written, and "HelpActivity" becomes package +
            // ".activity.HelpActivity".
            String cls = name.startsWith(".") ? pkg + name : name.contains(".") ? name : pkg + ".activity." + name;
            show(new Intent().setClassName(app, cls));
        }
    }

    private static void show(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // A task's result reaches the main looper, and main-looper work can queue new tasks, so
        // idling and running repeat until one round runs no task.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0); // background requests (e.g. the update check) answered
        System.out.println("== " + cls.getSimpleName());
        print(activity.getWindow().getDecorView());
        // getShownDialogs can also list dialogs from an activity shown earlier, so only dialogs
        // still showing and owned by this activity are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog.getContext()) == activity) {
                System.out.println("-- dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static Context owner(Context c) {
        // A dialog's context can wrap its activity in one or more ContextWrappers, so these are
        // peeled off until an Activity or a non-wrapper remains.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** Prints every shown, non-empty TextView (Buttons included) of a window, top to bottom, left to right. */
    private static void print(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        // Sorted by y and then by x, so two texts on the same row print left before right.
        views.sort(Comparator.<TextView>comparingInt(v -> at(v)[1]).thenComparingInt(v -> at(v)[0]));
        for (TextView v : views) {
            // Lines after the first in a multi-line text get the same two-space indent.
            System.out.println("  " + v.getText().toString().trim().replace("\n", "\n  "));
        }
    }

    private static int[] at(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return xy;
    }

    private static void collect(View v, List<TextView> out) {
        // isShown also requires every ancestor to be visible, so texts inside hidden sections are
        // left out, as are whitespace-only texts.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
