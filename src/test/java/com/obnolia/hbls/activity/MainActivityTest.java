/*
 * Robolectric tests that drive MainActivity through its start-up prompts, switches, back-key exit,
 * timed notices and service hooks, checking the dialogs shown, the intents started, the toasts and
 * the stored settings. start builds and resumes the activity and drains the main looper, and
 * resume replays a return from another screen, so resume needs start first. servicesOn fakes what
 * the system would report: it writes the secure-settings entries, connects a single QhbService per
 * test and replaces the running-services list. It must run before start when the state has to be
 * seen at creation, or before resume later. The service controller it creates is shared across
 * calls and destroyed in tearDown.
 */
package com.obnolia.hbls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.obnolia.hbls.APP;
import com.obnolia.hbls.AppConfig;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.service.QhbNotificationService;
import com.obnolia.hbls.service.QhbService;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.CustomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Milliseconds per day, 86,400,000. The long operand makes the products long, which matters
     * for multiples such as 25 * DAY = 2,160,000,000, above Integer.MAX_VALUE of 2,147,483,647.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Created lazily by servicesOn and reused by its later calls, so onServiceConnected runs once
     * per test. A test that disconnects the service destroys it and sets this to null.
     */
    private ServiceController<QhbService> service;
    /**
     * Set by start, then used by resume and newIntent, so those calls are valid only after start.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // Null when the test never connected the service or already destroyed it itself.
        if (service != null) {
            service.destroy();
        }
    }

    private MainActivity start() {
        // setup runs create, start, resume and makes the window visible. idle then runs tasks
        // posted during those steps, so dialogs posted from onResume are showing before any
        // assertion.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private void resume() {
        // Pausing and resuming again repeats the onResume checks, as when the user comes back from
        // a settings screen.
        controller.pause().resume();
        idle();
    }

    private static void idle() {
        // Runs only the tasks that are due now. Delayed work needs idleFor, as the rebind check
        // and the can-activate dialog show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static APP app() {
        return APP.getInstance();
    }

    private static void secure(String key, Class<?> c) {
        // Stores the value as package/className, the flattened component form. putString replaces
        // the whole value, so each key ends up listing one component only.
        Settings.Secure.putString(app().getContentResolver(), key, app().getPackageName() + "/" + c.getName());
    }

    /** As the system does: the settings list the services, QhbService connects, the given ones run. */
    private void servicesOn(boolean listenerEnabled, Class<?>... running) {
        // The accessibility entry is always written. The listener entry is written only on
        // request, which lets a test show the notification-access prompt.
        secure("enabled_accessibility_services", QhbService.class);
        if (listenerEnabled) {
            secure("enabled_notification_listeners", QhbNotificationService.class);
        }
        // Only the first call creates and connects the service; later calls just rewrite the
        // settings and the running list. onServiceConnected is called through ReflectionHelpers,
        // as the system would call it after binding.
        if (service == null) {
            service = Robolectric.buildService(QhbService.class).create();
            ReflectionHelpers.callInstanceMethod(service.get(), "onServiceConnected");
        }
        // Each class becomes a RunningServiceInfo with only its component set. With no classes
        // passed, the list is empty and no service counts as running, for example
        // servicesOn(true).
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> c : running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), c);
            infos.add(info);
        }
        // setServices replaces the shadow's whole list on every call, so a later servicesOn can
        // remove a running service, as the rebind test does.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /**
     * guideClicked is stored as the version whose new-user guide was already clicked. Passing the
     * app's own version name keeps the guide away; "0.0.1" lets it show, as
     * newUserGuideOncePerVersionName checks.
     */
    private void allOn(String guideClicked) {
        servicesOn(true, QhbService.class, QhbNotificationService.class);
        HbSettings.getInstance().setNewUserGuideClickedVersion(guideClicked);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void pref(String key, long value) {
        // Writes straight into the app's preference file. commit is synchronous, so the value is
        // in place before the activity reads it.
        app().getSharedPreferences("xzh_qhb_pref", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    private static Dialog dialogWith(int id) {
        // getShownDialogs also keeps dialogs that were dismissed, hence the isShowing filter. The
        // first match wins, and null means no showing dialog holds the view, which tests use to
        // assert absence.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static String toast() {
        // Reads the latest toast's view as a TextView. This throws if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static Intent next() {
        // Each call consumes one queued intent, so successive calls return started activities in
        // order, or null when none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static void taps(View v, int n) {
        for (int i = 0; i < n; i++) {
            // Each loop sends one down/up pair with event time 0. Afterwards the looper clock
            // moves one second, so work posted with a delay of up to a second runs before the
            // caller checks.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void accessibilityPromptOpensSettingsOrReportsFailureOnce() {
        // The prompt is not an overlay on another screen here, so the back arrow stays hidden.
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.nav_back).getVisibility());
        Dialog prompt = dialogWith(R.id.accessibility_enable_iv);
        // Tapping enable opens the accessibility settings, marks pending action 1 and explains by
        // toast what to turn on.
        click(prompt, R.id.accessibility_enable_iv);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next().getAction());
        assertEquals(1, AppConfig.pendingServiceAction);
        assertEquals(activity.getString(R.string.start_qhb_service), toast());
        // With the service connected and both services running, the resume closes the prompt,
        // clears the pending action and confirms by toast.
        allOn(null);
        resume(); // back from the settings with the service on
        assertFalse(prompt.isShowing());
        assertEquals(0, AppConfig.pendingServiceAction);
        assertEquals(activity.getString(R.string.qhb_service_started), toast());

        // Destroying the service and clearing the field leaves no connected service for the next
        // switch click.
        service.destroy();
        service = null;
        // With checkActivities on, starting an intent that no activity resolves throws, so opening
        // the accessibility settings fails as on a device without them.
        shadowOf(app()).checkActivities(true);
        // Counted before the clicks, so the check below measures only what these two failed clicks
        // add.
        int before = Collections.frequency(StatService.events, "access_service_not_support|");
        activity.findViewById(R.id.start).performClick(); // a switch without the service asks again
        prompt = dialogWith(R.id.accessibility_enable_iv);
        click(prompt, R.id.accessibility_enable_iv);
        // The second failing click toasts again but adds no second statistics event; the count
        // rises by exactly one.
        click(prompt, R.id.accessibility_enable_iv);
        assertEquals(activity.getString(R.string.no_accessibility_service), toast());
        assertEquals(0, AppConfig.pendingServiceAction);
        assertEquals(before + 1, Collections.frequency(StatService.events, "access_service_not_support|"));
    }

    @Test
    public void closedPromptSkipsThreeResumes() {
        MainActivity activity = start();
        // Closing the prompt sets promptCount to -1, which starts the skip window.
        click(dialogWith(R.id.accessibility_enable_iv), R.id.accessibility_close_btn);
        assertEquals(-1, activity.promptCount);
        // Resumes one to three show no prompt. The fourth brings it back with promptCount reset to
        // 0.
        for (int i = 1; i <= 3; i++) {
            resume();
            assertNull(dialogWith(R.id.accessibility_enable_iv));
        }
        resume();
        Dialog prompt = dialogWith(R.id.accessibility_enable_iv);
        assertEquals(0, activity.promptCount);
        // Dismissing with the back key counts like the close button and sets promptCount to -1
        // again.
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(-1, activity.promptCount);
    }

    @Test
    public void notificationAccessPromptAndRebindCheck() {
        // Accessibility is enabled but the listener is not, so the start-up dialog asks for
        // notification access with a single right button.
        servicesOn(false, QhbService.class);
        start();
        Dialog d = dialogWith(R.id.right_btn);
        assertEquals(View.GONE, d.findViewById(R.id.left_btn).getVisibility());
        click(d, R.id.right_btn);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next().getAction());
        assertFalse(d.isShowing());

        // Access is now granted, but the listener is missing from the running list. No dialog
        // appears on resume; after 15 seconds the rebind check shows a not-running message, and
        // its left button dismisses it.
        servicesOn(true, QhbService.class); // access on, listener not running
        resume();
        assertNull(dialogWith(R.id.right_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        d = dialogWith(R.id.right_btn);
        assertTrue(text(d, R.id.content_tv).contains("未 正常运行"));
        click(d, R.id.left_btn);
        assertFalse(d.isShowing());
    }

    @Test
    public void switchesNeedTheServiceAndActivationShowsStatistics() {
        MainActivity activity = start();
        View startView = activity.findViewById(R.id.start);
        // Without a connected service the click leaves activation off.
        startView.performClick();
        assertFalse(HbSettings.getInstance().isActivated());
        // Connects the service with nothing reported running. The next click then posts
        // notification id 1, and the one after removes it.
        servicesOn(true);
        startView.performClick();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
        startView.performClick();
        assertNull(shadowOf(nm).getNotification(1));
        // onSettingsLoaded notifies the switch listener, which reflects activation by selecting
        // the start view.
        HbSettings.getInstance().setActivated(true);
        app().onSettingsLoaded(); // SwitchRefreshListener
        assertTrue(startView.isSelected());
    }

    @Test
    public void zmAndSyExcludeEachOther() {
        servicesOn(true);
        MainActivity activity = start();
        HbSettings settings = HbSettings.getInstance();
        activity.findViewById(R.id.start).performClick();
        View main = activity.findViewById(R.id.wx_qhb_main_enable_iv);
        View zm = activity.findViewById(R.id.wx_qhb_zm_enable_iv);
        View sy = activity.findViewById(R.id.wx_qhb_sy_enable_iv);
        // main on, then zm: mode 1. sy: mode 2 with zm off. main off: both off and mode 0. The
        // modes never hold both at once.
        main.performClick();
        zm.performClick();
        assertTrue(zm.isSelected() && main.isSelected() && !sy.isSelected());
        assertEquals(1, settings.getWxHbZmsyMode());
        sy.performClick();
        assertTrue(sy.isSelected() && !zm.isSelected());
        assertEquals(2, settings.getWxHbZmsyMode());
        main.performClick();
        assertFalse(sy.isSelected() || zm.isSelected());
        assertEquals(0, settings.getWxHbZmsyMode());
        View qqMain = activity.findViewById(R.id.qq_qhb_main_enable_iv);
        qqMain.performClick();
        activity.findViewById(R.id.qq_qhb_zm_enable_iv).performClick(); // qq zm turns qq main on
        assertTrue(qqMain.isSelected() && settings.getQqHbZmMode() == 1);
    }

    private static void back(MainActivity activity) {
        // Calls onKeyDown directly, skipping the key dispatch chain.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void exitDialogOnTwoBacks() {
        MainActivity activity = start();
        // The first back only arms the exit; exitDialog stays null until the second.
        back(activity);
        assertNull(activity.exitDialog);
        back(activity);
        // The left button opens this app's details screen and drops the dialog reference.
        activity.exitDialog.getLeftButton().performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        assertNull(activity.exitDialog);
        // A single back now reopens the dialog.
        back(activity);
        // The right button finishes the activity and kills the process, which ShadowProcess
        // records.
        activity.exitDialog.getRightButton().performClick();
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));

        allOn(null);
        HbSettings.getInstance().setActivated(true);
        activity = start();
        back(activity);
        back(activity);
        // With the service on and activated, the same button instead sets pending action 3,
        // deactivates and toasts that it is closed.
        activity.exitDialog.getRightButton().performClick();
        assertEquals(3, AppConfig.pendingServiceAction);
        assertFalse(HbSettings.getInstance().isActivated());
        assertTrue(toast().contains("已关闭"));
    }

    @Test
    public void officialNoticeReturnsAfter25Days() {
        allOn(AppUtils.getVersionName(app()));
        HbSettings settings = HbSettings.getInstance();
        settings.setGwNoticeTitleContent("官方公告", "内容");
        // 24 days since the last click is inside the 25-day window, so the notice is opened by
        // clicking its label rather than at start.
        settings.setCtmGwNoticeClicked(System.currentTimeMillis() - 24 * DAY);
        start().findViewById(R.id.guanwang_notice_tv).performClick();
        Dialog d = dialogWith(R.id.title_tv);
        assertEquals("官方公告", text(d, R.id.title_tv));
        // Backdating before the click shows the click itself stores the current time: the next
        // resume stays silent.
        settings.setCtmGwNoticeClicked(System.currentTimeMillis() - 25 * DAY);
        click(d, R.id.right_btn);
        resume();
        assertNull(dialogWith(R.id.title_tv)); // the click stored now
        // Backdated to 25 days with no click after it, the notice returns on resume.
        settings.setCtmGwNoticeClicked(System.currentTimeMillis() - 25 * DAY);
        resume();
        assertNotNull(dialogWith(R.id.title_tv));
    }

    @Test
    public void leftButtonOfAConfirmOnlyDialogClosesIt() {
        // A dialog built with content and only a confirm callback still dismisses through its left
        // button.
        CustomDialog dialog = new CustomDialog(start(), "内容", d -> { });
        dialog.show();
        dialog.getLeftButton().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newUserGuideOncePerVersionName() {
        // "0.0.1" differs from the app's version name, so the guide shows at start.
        allOn("0.0.1");
        start();
        Dialog guide = dialogWith(R.id.new_user_guide_btn4);
        // The second guide button opens help with flag_go_help 6, and the guide stays open for the
        // fourth button.
        click(guide, R.id.new_user_guide_btn2);
        assertEquals(6, next().getIntExtra("flag_go_help", 0));
        // The fourth button stores the current version name, so later resumes skip the guide.
        click(guide, R.id.new_user_guide_btn4);
        assertEquals(AppUtils.getVersionName(app()), HbSettings.getInstance().getNewUserGuideClickedVersion());
        resume();
        assertNull(dialogWith(R.id.new_user_guide_btn4));
    }

    @Test
    public void canActivateDialogOneSecondAfterResume() {
        allOn(AppUtils.getVersionName(app()));
        // Last shown two days ago, so the dialog is due again.
        pref("ctm_last_can_activate_show", System.currentTimeMillis() - 2 * DAY);
        start();
        // Not there right after start: the dialog is posted about a second after the resume.
        assertNull(dialogWith(R.id.can_activate_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog d = dialogWith(R.id.can_activate_tv);
        assertEquals(app().getString(R.string.can_activate_message_first), text(d, R.id.can_activate_tv));
        // Confirm opens SettingActivity with flag 3.
        click(d, R.id.confirm_btn);
        Intent intent = next();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("flag", 0));
    }

    @Test
    public void aRequestThatStartsTheScreenAnewIsHandled() {
        // The trial-over request arrives in the launching intent rather than through onNewIntent,
        // and the dialog still shows at creation.
        Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("intent_key", "intent_value_trial_over")).setup();
        assertNotNull(dialogWith(R.id.confirm_btn));
    }

    @Test
    public void trialOverQqOfflineAndPermissionDialogs() {
        HbSettings.getInstance().markAppUpdateCheck(); // no automatic check holds the one check slot
        // The permission label opens a dialog whose left button leads to this app's details
        // screen.
        start().findViewById(R.id.please_allow_permission_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        controller.newIntent(new Intent().putExtra("intent_key", "intent_value_trial_over"));
        click(dialogWith(R.id.confirm_btn), R.id.confirm_btn);
        assertEquals(3, next().getIntExtra("flag", 0));

        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are collected into the list instead of run, so counting the list shows
        // whether an update check was queued.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        controller.newIntent(new Intent().putExtra("intent_key", "intent_value_qq_offline"));
        Dialog d = dialogWith(R.id.qq_offline_btn1_ll);
        click(d, R.id.qq_offline_btn1_ll);
        // Button 1 opens help with flag_go_help 2, button 2 queues an update check, button 3 opens
        // the details screen for this package, and close dismisses.
        assertEquals(2, next().getIntExtra("flag_go_help", 0));
        click(d, R.id.qq_offline_btn2_btn);
        assertEquals(1, tasks.size()); // the QQ_OFFLINE update check
        click(d, R.id.qq_offline_btn3_btn);
        assertEquals("package:" + app().getPackageName(), next().getDataString());
        click(d, R.id.qq_offline_close_btn);
        assertFalse(d.isShowing());
    }

    /**
     * Backdates the first-run time and reloads it, records packets of the given amount, then
     * builds a fresh activity and checks for the piracy dialog. Recorded packets add up across
     * calls within one test.
     */
    private static void piracyCase(long firstRunAgo, int packets, float money, boolean shown) {
        pref("app_first_run_time", System.currentTimeMillis() - firstRunAgo);
        HbSettings.getInstance().initAppFirstRunTime();
        for (int i = 0; i < packets; i++) {
            HbSettings.getInstance().recordHb(false, money);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, dialogWith(R.id.uninstall_pirated_app) != null);
    }

    @Test
    public void piracyDialogAfterThreeDaysOrTwentyPacketsTotallingTen() {
        // 71 hours and 19 packets totalling 9.5 trigger nothing. Three full days alone trigger the
        // dialog.
        piracyCase(71 * 3600 * 1000L, 19, 0.5f, false);
        piracyCase(3 * DAY, 0, 0, true);
        // Dismissed so that dialogWith cannot pick up this dialog while checking the next
        // activity.
        dialogWith(R.id.uninstall_pirated_app).dismiss();
        piracyCase(0, 1, 0f, false); // 20 packets, 9.5 in total
        // The 21st packet lifts the total from 9.5 to 10.0, and the dialog shows.
        piracyCase(0, 1, 0.5f, true);
        Dialog d = dialogWith(R.id.uninstall_pirated_app);
        // The dialog can't be cancelled. Its uninstall button starts ACTION_DELETE, and one tap on
        // the feedback label opens FeedbackActivity.
        assertFalse(shadowOf(d).isCancelable());
        click(d, R.id.uninstall_pirated_app);
        assertEquals(Intent.ACTION_DELETE, next().getAction());
        taps(d.findViewById(R.id.feedback_tv), 1);
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void servicesWakeForWechatOrQqAndRestoreKeyguardOnScreenOff() {
        servicesOn(true);
        HbSettings.getInstance().setActivated(true);
        // Screen off and keyguard locked, as when a notification wakes the phone.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        KeyguardManager km = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(km).setKeyguardLocked(true);
        // Keyguard locks share the shadow's state, so this lock shows whether the service disabled
        // the keyguard.
        KeyguardManager.KeyguardLock probe = km.newKeyguardLock("probe"); // the shadow's state is shared
        QhbNotificationService listener = Robolectric.buildService(QhbNotificationService.class).create().get();
        // The null check before each post proves the first package took no wake lock; only the
        // second one does.
        for (String pkg : new String[]{"com.other.app", "com.tencent.mm"}) {
            assertNull(ShadowPowerManager.getLatestWakeLock());
            listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0,
                    new Notification(), Process.myUserHandle(), null, 0));
        }
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(shadowOf(probe).isEnabled());
        // Screen-off re-enables the keyguard through a receiver the service registered.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(shadowOf(probe).isEnabled());
        // Unbinding clears the static instance and unregisters that receiver.
        service.get().onUnbind(new Intent());
        assertNull(QhbService.getInstance());
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }

    @Test
    public void versionTapsCopyInfoAndHiddenButtonShowsDiagnostics() {
        MainActivity activity = start();
        TextView version = activity.findViewById(R.id.version);
        // Three taps copy the version text to the clipboard, and five on the hidden button show
        // the diagnostics dialog. It reports the accessibility service off because this test
        // connects none.
        taps(version, 3);
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(version.getText().toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        taps(activity.findViewById(R.id.test_hide_btn_v), 5);
        assertTrue(text(dialogWith(R.id.debug_info_tv), R.id.debug_info_tv).contains("无障碍服务：开启 false"));
    }
}
