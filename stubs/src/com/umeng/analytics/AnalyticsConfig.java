// Stand-in for the Umeng analytics SDK's configuration (not served here): the member this app calls.
package com.umeng.analytics;

public class AnalyticsConfig {
    static String appKey;

    public static void setAppkey(String key) {
        appKey = key;
    }
}
