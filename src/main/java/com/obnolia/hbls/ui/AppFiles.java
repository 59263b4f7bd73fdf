/*
 * Static helpers that build paths from StorageUtils, split and combine version numbers, and
 * assemble text headers for crash logs and support. Nothing is cached: each call reads the
 * package, the build and the settings afresh.
 */
package com.obnolia.hbls.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.StorageUtils;
import com.obnolia.hbls.update.VersionTable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppFiles {

    /** A file in the app's folder. */
    public static File getFile(String name) {
        // The path is plain concatenation, so getDirPath must already end with a separator.
        return new File(StorageUtils.getDirPath() + name);
    }

    /** A file in the pictures folder, where the gallery finds it. */
    public static File getPictureFile(String name) {
        return new File(StorageUtils.getPictureDir() + name);
    }

    /** Whether the hidden folder of the properties file exists. */
    public static boolean getDirState() {
        // Both state checks return false when no storage path is known, before the properties path
        // is touched.
        return StorageUtils.getStoragePath() != null && new File(StorageUtils.getPropertiesPath()).getParentFile().isDirectory();
    }

    /** Whether the properties file exists. */
    public static boolean getFileState() {
        return StorageUtils.getStoragePath() != null && new File(StorageUtils.getPropertiesPath()).isFile();
    }

    /** The first number of the version name, e.g. 6 of "6.3.20241120". */
    public static String getIdSegmentMajor(Context context) {
        return versionSegment(context, 0);
    }

    /** The second number of the version name, e.g. 3 of "6.3.20241120". */
    public static String getIdSegmentMinor(Context context) {
        return versionSegment(context, 1);
    }

    private static String versionSegment(Context context, int index) {
        // split takes a regex, hence the escaped dot. A name with fewer parts, such as "6", gives
        // "0" for the minor segment.
        String[] parts = AppUtils.getVersionName(context).split("\\.");
        return index < parts.length ? parts[index] : "0";
    }

    /**
     * A number that grows with each release: the version code, then the date at the end of the
     * version name.
     */
    public static long toVersionNumber(int versionCode, String versionName) {
        // The multiplier leaves eight digits for the date. For example, code 63 and date 20241120
        // give 6300000000 + 20241120 = 6320241120. The long literal keeps the product from
        // overflowing int.
        return versionCode * 100000000L + VersionTable.getVersionDate(versionName);
    }

    /** App, version and device, heading each crash log. */
    public static String getLogHeader() {
        APP app = APP.getInstance();
        // Produces three lines: app name with version name and code; maker, model, release and SDK
        // level; then the local time at which the header is built.
        return app.getString(R.string.app_name) + "_" + AppUtils.getVersionName(app) + "_" + AppUtils.getVersionCode(app)
                + "\n" + Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT
                + "\n" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date());
    }

    /** What support needs to find this user: device id, licence state and counts. */
    public static String getUserInfo() {
        APP app = APP.getInstance();
        HbSettings settings = HbSettings.getInstance();
        // Produces four lines: device id, version, the trial, vip and svip flags, then the values
        // of getHbAmountAllNc and a formatted getHbMoneyAllNc.
        return settings.getOrCreateDeviceId()
                + "\n" + AppUtils.getVersionName(app) + "_" + AppUtils.getVersionCode(app)
                + "\ntrial:" + app.isTrial() + " vip:" + app.isVip() + " svip:" + app.isSvip()
                + "\nhb:" + settings.getHbAmountAllNc() + "_" + HbSettings.formatMoney(settings.getHbMoneyAllNc());
    }

    public static void openPrivacyProtocol(Activity activity) {
        UiHelper.showHtmlDialog(false, activity, true, activity.getString(R.string.privacy_protocol));
    }
}
