/*
 * Sends each analytics call to both Baidu StatService and Umeng MobclickAgent, so every event and
 * activity session reaches both services. initAnalytics sets both app keys and a 180-second
 * session gap, and it is meant to run before any tracking call. trackResume and trackPause pair
 * with an activity's resume and pause.
 */
package com.obnolia.hbls.ui;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.obnolia.hbls.AppConfig;

public class AnalyticsHelper {
    /** 初始化三方统计 */
    public static void initAnalytics() {
        StatService.setAppKey(AppConfig.BAIDU_APP_KEY);
        StatService.setSessionTimeOut(180);//设置session间隔时长:单位秒
        AnalyticsConfig.setAppkey(AppConfig.UMENG_APP_KEY);
        // 180*1000 ms is the same 180 s given to Baidu above, so both services split sessions
        // alike.
        MobclickAgent.setSessionContinueMillis(180*1000);
    }

    public static void trackEvent(Context context, String eventId) {
        // Baidu's overload takes a label, so an empty string is passed when the caller has none.
        StatService.onEvent(context, eventId, "");//百度统计
        MobclickAgent.onEvent(context, eventId);//友盟
    }

    public static void trackEventWithLabel(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label);//百度统计
        MobclickAgent.onEvent(context, eventId, label);//友盟
    }

    public static void trackEventWithCount(Context context, String eventId, String label, int count) {
        StatService.onEvent(context, eventId, label, count);
        MobclickAgent.onEvent(context, eventId, label, count);//友盟
    }

    public static void trackPause(Activity act){
        StatService.onPause(act);
        MobclickAgent.onPause(act);
    }
    public static void trackResume(Activity act){
        StatService.onResume(act);
        MobclickAgent.onResume(act);
    }
}
