/*
 * Keeps build-wide constants plus static fields that load fills once during APP.onCreate. Load
 * reads the trial limit from resources, the installed version codes of two messaging packages, a
 * version code from HbSettings, and the time since first install. Other code reads these fields
 * directly, so until load runs they hold their zero defaults. pendingServiceAction is different:
 * the activities write it around their trips to the system settings screens.
 */
package com.obnolia.hbls;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Build constants, and the values read once at start (install age, installed WeChat and QQ
 * version codes, trial limit).
 */
public class AppConfig {
    public static final String BAIDU_APP_KEY = "hbls_baidu_key";
    public static final String UMENG_APP_KEY = "hbls_umeng_key";
    public static final AppEdition edition = AppEdition.xzh_hbls;
    public static final String buildTag = "b_hbls";
    public static final String clientTag = "ls_client";
    public static final String versionTag = "v_hbls";
    public static final String buildNumber = "20241120";
    /** Release dates of the WeChat and QQ versions this build is adapted to. */
    public static final int dateW = 20241101;
    public static final int dateQ = 20241015;
    public static final String downloadSite = "hbls.example";
    public static final String oldVersionDownloadSite = "hbls.example/old";
    /** Days a device id stays valid for activation. */
    public static final int expireDays = 3;
    /** This build's level, one of TrialCalc.versionCodes. */
    public static final int versionLevel = 1;

    /** 1 after opening accessibility settings to switch the service on, 3 to switch it off. */
    public static int pendingServiceAction = 0;
    /**
     * Comes from the hb_trial_amount resource; zero or less makes APP.isUnlimited return true.
     */
    public static int trialHbLimit;
    /**
     * Holds the milliseconds elapsed since first install, not a point in time. It is about 0 when
     * the package info can't be read, because installedAt then returns the current time.
     */
    public static long installTimeMillis;
    /** Installed version codes, 0 when the app is missing or unreadable. */
    public static int wxVersionCode;
    public static int qqVersionCode;
    public static int wxZmsyVersionCode;

    public static String getBeianNum() {
        return "粤ICP备00000000号-1A";
    }

    static void load(Context context) {
        trialHbLimit = context.getResources().getInteger(R.integer.hb_trial_amount);
        wxVersionCode = versionCodeOf(context, "com.tencent.mm");
        qqVersionCode = versionCodeOf(context, "com.tencent.mobileqq");
        // Read through HbSettings.getInstance, so HbSettings must already be usable this early in
        // APP.onCreate.
        wxZmsyVersionCode = HbSettings.getInstance().getWxZmVersionCode();
        installTimeMillis = System.currentTimeMillis() - installedAt(context);
    }

    private static int versionCodeOf(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static long installedAt(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
