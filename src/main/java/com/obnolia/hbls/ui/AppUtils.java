/*
 * Static wrappers over PackageManager, system services and intents. Most lookups catch every
 * exception and return a fallback (0, "", null or a placeholder). The launchers call startActivity
 * directly, so any ActivityNotFoundException reaches the caller.
 */
package com.obnolia.hbls.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AppUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "label_versionName_versionCode" of an installed package, null when it is not installed. */
    public static String getPackageVersionInfo(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            // The label is the one users see, so a result looks like "Label_1.2.3_45".
            return pm.getApplicationLabel(info.applicationInfo) + "_" + info.versionName + "_" + info.versionCode;
        } catch (Exception e) {
            // NameNotFoundException for an absent package lands here, so null means the package is
            // not installed or could not be read.
            return null;
        }
    }

    /** The channel named in the manifest's meta-data UMENG_CHANNEL, null when none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. getString also
            // answers null for a missing key.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return null;
        }
    }

    /** The Wi-Fi MAC address, or the placeholder Android answers when it is hidden. */
    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac == null || mac.isEmpty() ? "02:00:00:00:00:00" : mac;
    }

    /** Brand and primary ABI, the part of the device id that tells the hardware. */
    public static String getDeviceTag(Context context) {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI, such as
        // "arm64-v8a".
        return Build.BRAND + "-" + Build.SUPPORTED_ABIS[0];
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The scan is capped at 200 entries. Since Android 8, the list holds only the caller's own
        // services, so className must name one of this app's services to be found.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(200)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK allows this to start from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openInBrowser(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The chooser shows the title and lets the user pick a browser each time.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void openAppSettings(Activity activity) {
        openAppSettings(activity, activity.getPackageName());
    }

    public static void openAppSettings(Activity activity, String packageName) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    public static void openAppStore(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /** Searches the app store for the keyword, for the given package. */
    public static void searchInAppStore(Activity activity, String keyword, String packageName) {
        // Only the keyword is encoded; packageName goes into the query as given.
        Uri uri = Uri.parse("market://search?q=" + Uri.encode(keyword) + "&id=" + packageName);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void searchInBaidu(Activity activity, String keyword) {
        // Encoding keeps spaces and non-ASCII keywords valid inside the query string.
        Uri uri = Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(keyword));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** Writes the drawable as a JPEG to every file; false when any write fails. */
    public static boolean saveDrawable(Context context, int resId, File... files) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // decodeResource answers null for a resource that is not a bitmap, such as a vector
        // drawable.
        if (bitmap == null) {
            return false;
        }
        for (File file : files) {
            // The folder is made as needed. If that fails, opening the stream throws and the
            // method returns false.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the JPEG maximum. JPEG has no alpha channel, so any transparency
                // is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                // Stops at the first failing file. Later files are not written, and files already
                // written stay.
                return false;
            }
        }
        return true;
    }
}
