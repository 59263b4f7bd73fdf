/*
 * Logs at debug level, using the tag "hbls" when the given tag is null or empty.
 */
package com.obnolia.hbls.ui;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(TextUtils.isEmpty(tag) ? "hbls" : tag, msg);
    }
}
