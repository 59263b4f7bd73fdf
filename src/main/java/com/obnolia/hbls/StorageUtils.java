/*
 * Builds folder paths under external storage for the app's own files, downloads, pictures and the
 * persistent properties file. getRootPath, getDownloadDir and getPictureDir create their folder as
 * a side effect of being asked. getPropertiesPath does not; VersionTable.saveProperties creates
 * the parent folder when it writes.
 */
package com.obnolia.hbls;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Paths on external storage, each ending with "/". Directories are created on request.
 */
public class StorageUtils {

    /** The external storage directory, null when the system names none. */
    public static String getStoragePath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getPath();
    }

    /** The app's own folder, named after the app. */
    public static String getRootPath() {
        // When getStoragePath returns null, string concatenation produces a path starting with
        // "null/".
        return makeDir(getStoragePath() + "/" + APP.getInstance().getString(R.string.app_name) + "/");
    }

    public static String getDirPath() {
        return getRootPath();
    }

    /** Where downloaded packages go, or null when storage is not mounted. */
    public static String getDownloadDir() {
        if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            return null;
        }
        return getRootPath();
    }

    public static String getPictureDir() {
        return makeDir(getStoragePath() + "/" + Environment.DIRECTORY_PICTURES + "/");
    }

    /** The properties file that outlives a reinstall. */
    public static String getPropertiesPath() {
        APP app = APP.getInstance();
        return getStoragePath() + app.getString(R.string.hbls_hide_dir) + app.getString(R.string.hbls_properties);
    }

    private static String makeDir(String path) {
        // The result of mkdirs is not checked, so an existing folder and a failure both just
        // return the path.
        new File(path).mkdirs();
        return path;
    }
}
