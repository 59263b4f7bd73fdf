/*
 * Lets only one UpdateCheckTask run at a time by means of one static flag. check sets the flag
 * before it starts the task. finishCheck clears it, either when a dialog ends the check or when
 * canShowDialog finds the activity gone. The update dialog is passed to the storage-write
 * permission request, so it appears only after that request is answered. forceUpdateDate is
 * package-private so that update code can set it, and it holds a yyyyMMdd cutoff in the same form
 * that getVersionDate returns.
 */
package com.obnolia.hbls.update;

import android.Manifest;

import com.obnolia.hbls.R;
import com.obnolia.hbls.base.BaseActivity;
import com.obnolia.hbls.ui.LogUtils;

/**
 * Runs one update check at a time and holds what the last check said about forced updates.
 * A version name ends with its release date, e.g. "6.3.20241120".
 */
public class VersionTable {
    private static boolean checking;
    static int forceUpdateDate;

    /** Starts a check of this app unless one is already running. */
    public static void check(BaseActivity activity, UpdateType type) {
        check(activity, type, activity.getString(R.string.app_name), activity.getPackageName());
    }

    /** Starts a check of the named app unless one is already running. */
    public static void check(BaseActivity activity, UpdateType type, String appName, String packageName) {
        // A second call while the flag is set is dropped, not queued, and the flag stays set until
        // something calls finishCheck.
        if (checking) {
            return;
        }
        // The flag is set before the task starts, so a call that arrives while the task is being
        // built or run already sees it.
        checking = true;
        new UpdateCheckTask(appName, packageName, type, activity).execute();
    }

    public static void finishCheck() {
        checking = false;
    }

    /** When the activity is gone no dialog will end the check, so it ends here. */
    public static boolean canShowDialog(BaseActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            finishCheck();
            return false;
        }
        return true;
    }

    /** The dialog shows once storage may be written, where the package is saved. */
    public static void showUpdateDialog(BaseActivity activity, AppUpdateInfo info) {
        activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new UpdateDialog(activity, info));
    }

    public static void onDownloadFailed(BaseActivity activity) {
        LogUtils.log("AppUpdateUtils", "download failed in " + activity.getLocalClassName());
    }

    /** The yyyyMMdd date that ends the version name, 0 when it has none. */
    public static int getVersionDate(String versionName) {
        try {
            // For "6.3.20241120", lastIndexOf('.') finds the final dot, so "20241120" parses to
            // 20241120. A null name or a non-numeric tail such as "6.3.beta" throws inside the try
            // and ends as 0.
            return Integer.parseInt(versionName.substring(versionName.lastIndexOf('.') + 1));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Versions released before this date must update; 0 when none must. */
    public static int getForceUpdateDate() {
        return forceUpdateDate;
    }
}
