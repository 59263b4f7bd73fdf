// Stand-in for the Umeng analytics SDK (not served here): the members this app calls. It keeps the
// events it is given in memory and logs a line for each; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    /**
     * The real Umeng SDK exposes no public event list like this one; here any code in the app can
     * read back every recorded event string.
     */
    public static final List<String> events = new ArrayList<>();
    private static long sessionContinueMillis;

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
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
        Log.d("MobclickAgent", AnalyticsConfig.appKey + " " + sessionContinueMillis + "ms " + event);
    }
}
