// Stand-in for the Baidu mobile statistics SDK (not served here): the members this app calls. It
// keeps the events it is given in memory and logs a line for each; nothing is sent anywhere.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    /**
     * The real Baidu SDK exposes no public event list like this one; here any code in the app can
     * read back every recorded event string.
     */
    public static final List<String> events = new ArrayList<>();
    private static String appKey;
    private static int sessionTimeOut;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setSessionTimeOut(int seconds) {
        sessionTimeOut = seconds;
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId + "|" + label);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        record(eventId + "|" + label + "|" + count);
    }

    public static void onResume(Context context) {
        record("resume|" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause|" + context.getClass().getSimpleName());
    }

    private static synchronized void record(String event) {
        events.add(event);
        Log.d("StatService", appKey + " " + sessionTimeOut + "s " + event);
    }
}
