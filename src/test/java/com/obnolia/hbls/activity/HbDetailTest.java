/*
 * Records packets through HbSettings and checks where they show: in HbDetailActivity's texts and
 * in QhbService's notification in both its styles. It also checks the counts after a reset, across
 * a day and a week, in a comma-decimal language, and at the end of the trial. A restart is
 * simulated by writing one preference and then calling app.onCreate(), which rebuilds the settings
 * from the preferences. tearDown puts back the default time zone and destroys the service when a
 * test created one.
 */
package com.obnolia.hbls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.VersionTable;
import com.obnolia.hbls.service.QhbService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HbDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<QhbService> service;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        TimeZone.setDefault(zone);
    }

    /**
     * Going by the assertions, false is WX and true is QQ. That gives WX 2 packets, 2.00 in all,
     * 1.50 largest, 0.50 smallest and 1.00 on average; QQ 1 packet at 2.00; and 3 packets at 4.00
     * overall.
     */
    private static void record() {
        HbSettings s = HbSettings.getInstance();
        s.recordHb(false, 1.5f);
        s.recordHb(false, 0.5f);
        s.recordHb(true, 2f);
    }

    private HbDetailActivity open() {
        return Robolectric.buildActivity(HbDetailActivity.class, HbDetailActivity.createIntent(app)).setup().get();
    }

    private static String text(HbDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String date(long time) {
        // Uses the default time zone, like the app's own date texts, so both sides agree even in a
        // test that changes the zone.
        return new SimpleDateFormat("yyyy.MM.dd").format(time);
    }

    /** The next start of the app, after the stored value is changed. */
    private void restart(String key, long value) {
        app.getSharedPreferences("xzh_qhb_pref", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
        // Calling onCreate again acts as the next start, which reads the value just written.
        app.onCreate();
    }

    @Test
    public void recordedPacketsShowOnTheScreen() {
        record();
        HbDetailActivity a = open();
        assertEquals("红包统计", text(a, R.id.title_tv));
        String total = text(a, R.id.hb_detail_total_tv);
        assertTrue(total, total.contains("今日：3个 4.00元") && total.contains("本周：3个 4.00元"));
        String wx = text(a, R.id.hb_detail_wx_tv);
        assertTrue(wx, wx.contains("今日：2个 2.00元") && wx.contains("最大：1.50元 最小：0.50元 平均：1.00元"));
        assertTrue(text(a, R.id.hb_detail_qq_tv).contains("累计：1个 2.00元"));
        assertTrue(text(a, R.id.hb_detail_nc_tv).contains("总计：3个 4.00元"));
        // With no reset stored, the statistics start today.
        assertEquals("统计起始：" + date(System.currentTimeMillis()), text(a, R.id.hb_detail_clear_date_tv));
    }

    /**
     * A phone set to a comma-decimal language. The extra package gives the test a sandbox of its
     * own, so the app's classes load anew under that language.
     */
    @Test
    @Config(qualifiers = "de-rDE", instrumentedPackages = "com.obnolia.hbls.de")
    public void moneyWithCentsSurvivesARestartInACommaLocale() {
        // In a comma-decimal language, the stored money text must still read "1.5" so that it
        // parses back after the restart below.
        HbSettings.getInstance().recordHb(false, 1.5f);
        app.onCreate();
        assertEquals("1.5", VersionTable.getProperty("hb_money_cur_nc"));
    }

    private Notification connectAndActivate() throws Exception {
        service = Robolectric.buildService(QhbService.class).create();
        // create() alone does not connect the service, so its connection callback is invoked by
        // reflection, as the system would do on connection.
        Method connected = QhbService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service.get());
        // Activating posts the packet notification, which posted() then reads under id 1.
        HbSettings.getInstance().setActivated(true);
        return posted();
    }

    private Notification posted() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(1);
    }

    private String read(RemoteViews views, int id) {
        return ((TextView) views.apply(app, null).findViewById(id)).getText().toString();
    }

    @Test
    public void recordedPacketsShowInTheNotificationInBothStyles() throws Exception {
        record();
        Notification small = connectAndActivate();
        assertEquals("3个", read(small.contentView, R.id.toady_amount));
        assertEquals(date(System.currentTimeMillis()), read(small.contentView, R.id.clear_date));
        // The small style posts no big view.
        assertNull(small.bigContentView);
        assertEquals(HbDetailActivity.class.getName(),
                shadowOf(small.contentIntent).getSavedIntent().getComponent().getClassName());

        HbDetailActivity a = open();
        a.findViewById(R.id.hb_detail_style_big_rb).performClick();
        // Tapping the big-style button stores style 2 and reposts the notification with a
        // bigContentView.
        assertEquals(2, HbSettings.getInstance().getHbDetailNotifyStyle());
        RemoteViews big = posted().bigContentView;
        assertEquals("3个", read(big, R.id.week_amount));
        assertEquals("3个", read(big, R.id.cur_amount_nc));
        assertEquals(date(System.currentTimeMillis()), read(big, R.id.first_date));
        assertEquals("", read(big, R.id.cur_date));
    }

    @Test
    public void resetZeroesTheCountsAndUpdatesTheClearDate() {
        record();
        // Backdates the last clear to a fixed past time, so the reset below has a visible change
        // of date.
        restart("ctm_last_clear_hb_detail", 1577880000000L);
        HbDetailActivity a = open();
        assertEquals("统计起始：" + date(1577880000000L), text(a, R.id.hb_detail_clear_date_tv));
        a.findViewById(R.id.hb_detail_reset_btn).performClick();
        assertEquals("统计起始：" + date(System.currentTimeMillis()), text(a, R.id.hb_detail_clear_date_tv));
        String total = text(a, R.id.hb_detail_total_tv);
        assertTrue(total, total.contains("今日：0个 0.00元") && total.contains("累计：0个 0.00元"));
        // the nc totals are not cleared
        assertTrue(text(a, R.id.hb_detail_nc_tv).contains("总计：3个 4.00元"));
    }

    /** The code counts days of System.currentTimeMillis plus the zone's offset: 24 h more offset is a day later. */
    @Test
    public void aDayLaterTodayBecomesYesterdayAndAWeekLaterTheWeekIsEmpty() {
        // Etc/GMT+12 is UTC−12, and Etc/GMT-12 is UTC+12. Recording under the first zone and
        // reading under the second adds 24 h of offset, so the same instant falls on the next day.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        app.onCreate();
        record();
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-12"));
        // One day is 86,400,000 ms.
        long day = 24 * 3600 * 1000L;
        // Backdating the last init by one day in the new zone puts it on the day the packets were
        // recorded. The restart then moves today's counts into yesterday, and the week still holds
        // all 3.
        restart("ctm_last_init_hb_detail", System.currentTimeMillis() - day);
        HbSettings s = HbSettings.getInstance();
        assertEquals(0, s.getTotalAmountToday());
        assertEquals(3, s.getTotalAmountYesterday());
        assertEquals(2f, s.getQqHbMoneyYesterday(), 0.001f);
        assertEquals(3, s.getTotalAmountWeek());

        // Seven days back, the recorded day falls outside both yesterday and the week, while the
        // running total keeps all 3.
        restart("ctm_last_init_hb_detail", System.currentTimeMillis() - 7 * day);
        s = HbSettings.getInstance();
        assertEquals(0, s.getTotalAmountYesterday());
        assertEquals(0, s.getTotalAmountWeek());
        assertEquals(3, s.getTotalHbAmount());
    }

    @Test
    public void reachingTheTrialAmountInTheTrialBringsTheTrialOverDialog() {
        // MainActivity has to exist, because it is the screen that receives the trial-over intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(APP.getInstance().isTrial());
        int limit = app.getResources().getInteger(R.integer.hb_trial_amount);
        // Records limit − 1 packets, alternating between QQ and WX, which stays under the trial
        // amount. The next packet, the limit-th, is the one that ends the trial.
        for (int i = 1; i < limit; i++) HbSettings.getInstance().recordHb(i % 2 == 0, 0.1f);
        assertNull(trialOverIntent());
        HbSettings.getInstance().recordHb(false, 0.1f);
        Intent intent = trialOverIntent();
        assertNotNull(intent);
        assertFalse(APP.getInstance().isTrial());
        // Delivers the intent to the running MainActivity, which must answer with a dialog that
        // has a confirm button.
        main.newIntent(intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.confirm_btn) != null);
    }

    private Intent trialOverIntent() {
        Intent intent;
        // Takes started intents from the queue until the trial-over one appears, skipping any
        // other activities started on the way.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if ("intent_value_trial_over".equals(intent.getStringExtra("intent_key"))) return intent;
        }
        return null;
    }
}
