/*
 * Opens HelpActivity with each flag that MainActivity can pass and checks which section opens,
 * which toast shows and where the page scrolls. It also checks how sections open and close, the
 * brand overlays, the order in which back closes things, and the intents that the links and
 * download buttons start. A final test backdates the first-run time and restarts the app to check
 * when the app-store hint appears. Each opening waits 300 ms on the main looper so that work
 * posted with a delay, such as the scroll, has run.
 */
package com.obnolia.hbls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolia.hbls.AppConfig;
import com.obnolia.hbls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** As MainActivity opens it. */
    private HelpActivity open(int flag) {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, HelpActivity.createIntent(app, flag)).setup().get();
        // Lets work posted with a delay of up to 300 ms run, so the scroll and toast checks see
        // the state after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static boolean shown(HelpActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Intent tap(HelpActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachFlagOpensItsSectionWithItsToastAndScrollsToIt() {
        String[] toasts = {"万能教程\n点击每一项可展开", "防限抢技巧", "微信抢红包必看", "QQ抢红包必看", "软件自动关闭解决",
                "电脑抢红包教程", "请允许 猎手 多项 应用权限", "设置页 微信抢红包 注意", "设置页 QQ抢红包 注意"};
        // The position in each array is the flag. opened gives the 0-based section that opens, or
        // −1 for none; for example, flag 1 opens item9 and flag 2 opens item1.
        int[] opened = {-1, 8, 0, 1, 4, 7, 3, 0, 1};
        for (int flag = 0; flag <= 8; flag++) {
            HelpActivity a = open(flag);
            assertEquals(toasts[flag], toast());
            for (int i = 0; i < 10; i++) {
                // The ids are looked up by name, from item1_content_ll through item10_content_ll.
                int id = a.getResources().getIdentifier("item" + (i + 1) + "_content_ll", "id", a.getPackageName());
                assertEquals("flag " + flag + " item " + (i + 1), i == opened[flag], shown(a, id));
            }
            // Flags 5, 7 and 8 scroll to the titles of item7, item1 and item2, and every other
            // flag stays at the top.
            View anchor = flag == 5 ? a.item7Title : flag == 7 ? a.item1Title : flag == 8 ? a.item2Title : null;
            ViewGroup sv = a.findViewById(R.id.help_sv);
            int scrollY = sv.getScrollY();
            // A ScrollView cannot scroll past the content height minus its own height, so the
            // expected position is the title's top capped at that limit.
            assertEquals("flag " + flag, anchor == null ? 0 : Math.min(anchor.getTop(), sv.getChildAt(0).getHeight() - sv.getHeight()), scrollY);
            // Flags 5 and 8 must actually move the page, so the cap cannot hide a scroll that
            // never happened.
            if (flag == 5 || flag == 8) assertTrue(scrollY > 0);
        }
    }

    @Test
    public void tappingATitleOpensThenClosesItsSection() {
        HelpActivity a = open(0);
        a.findViewById(R.id.item3_title_ll).performClick();
        assertTrue(shown(a, R.id.item3_content_ll));
        a.findViewById(R.id.item3_title_ll).performClick();
        assertFalse(shown(a, R.id.item3_content_ll));
    }

    @Test
    public void eachBrandIconShowsItsOverlay() {
        // icon, brand, and what shows besides the title: 1 top image, 2 steps text, 4 steps image
        String[] table = {"xiaomi 小米 6", "huawei 华为 6", "honor 荣耀 6", "oppo OPPO 0", "vivo VIVO 0", "meizu 魅族 0",
                "samsung 三星 0", "lenovo 联想 0", "coolpad 酷派 0", "letv 乐视 0", "jinli 金立 1"};
        HelpActivity a = open(4);
        ViewGroup root = a.findViewById(R.id.root_layout);
        for (String row : table) {
            String[] r = row.split(" ");
            int extras = Integer.parseInt(r[2]);
            a.findViewById(a.getResources().getIdentifier("help_protect_" + r[0], "id", a.getPackageName())).performClick();
            // The overlay is added as the root's last child, on top of the page.
            View overlay = root.getChildAt(root.getChildCount() - 1);
            assertEquals(r[1] + "手机", ((TextView) overlay.findViewById(R.id.help_protect_phone_tv)).getText().toString());
            assertTrue(overlay.findViewById(R.id.help_protect_phone_tv1).isShown());
            assertEquals(row, (extras & 1) != 0, overlay.findViewById(R.id.help_protect_phone_iv1).isShown());
            assertEquals(row, (extras & 2) != 0, overlay.findViewById(R.id.help_protect_phone_tv2).isShown());
            assertEquals(row, (extras & 4) != 0, overlay.findViewById(R.id.help_protect_phone_iv2).isShown());
            // Back must remove the overlay and leave only the page in the root.
            a.onBackPressed();
            assertEquals(1, root.getChildCount());
        }
    }

    @Test
    public void backClosesOverlayThenSectionsThenScreen() {
        HelpActivity a = open(2);
        assertEquals("抢红包教程（持续更新）", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(FeedbackActivity.class.getName(), tap(a, R.id.right_tv).getComponent().getClassName());
        a.findViewById(R.id.item3_title_ll).performClick();
        a.findViewById(R.id.help_protect_vivo).performClick();
        ViewGroup root = a.findViewById(R.id.root_layout);
        assertEquals(2, root.getChildCount());
        // the overlay takes the taps meant for the page beneath
        assertTrue(root.getChildAt(1).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0)));

        // Each back step closes one layer: first the overlay, then every open section (flag 2
        // opened item1, and item3 was tapped open), and only then the screen.
        a.findViewById(R.id.nav_back).performClick();
        assertEquals(1, root.getChildCount());
        assertTrue(shown(a, R.id.item1_content_ll) && shown(a, R.id.item3_content_ll));
        a.findViewById(R.id.nav_back).performClick();
        assertFalse(shown(a, R.id.item1_content_ll) || shown(a, R.id.item3_content_ll));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.nav_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadButtonsSearchTheAdaptedVersion() {
        HelpActivity a = open(2);
        // getQueryParameter decodes the value, so the search text is compared as plain text.
        assertEquals("历史版本-下载安装微信8.0.50", tap(a, R.id.wx_appstore_download_btn).getData().getQueryParameter("q"));
        assertEquals("微信8.0.50", tap(a, R.id.wx_baidu_download_btn).getData().getQueryParameter("wd"));
        assertEquals("历史版本-下载安装QQ9.0.60", tap(a, R.id.qq_appstore_download_btn).getData().getQueryParameter("q"));
        Uri web = tap(a, R.id.qq_baidu_download_btn).getData();
        assertEquals("www.baidu.com", web.getHost());
        assertEquals("QQ9.0.60", web.getQueryParameter("wd"));
    }

    @Test
    public void linksOpenTheirSettingsPages() {
        HelpActivity a = open(6);
        Intent wx = tap(a, R.id.help_permission_wx);
        // The action and the data are joined so that one assertion checks both.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.tencent.mm", wx.getAction() + " " + wx.getData());
        assertEquals("package:com.tencent.mobileqq", tap(a, R.id.help_permission_qq).getDataString());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, tap(a, R.id.close_qhb_service_one).getAction());
        // The accessibility-settings tap also shows this toast.
        assertEquals("去关闭其它服务", toast());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, tap(a, R.id.close_qhb_service_two).getAction());
        // the settings-notice links
        Intent notice = tap(a, R.id.goto_setting_wx_qhb_notice);
        assertEquals(SettingActivity.class.getName(), notice.getComponent().getClassName());
        // The two notice links open SettingActivity with flags 6 and 7.
        assertEquals(6, notice.getIntExtra("flag", 0));
        assertEquals(7, tap(a, R.id.goto_setting_qq_qhb_notice).getIntExtra("flag", 0));
    }

    @Test
    public void storeHintShowsOnlyAfterTwoDaysOfUse() {
        // On a fresh install the first-run time is now, so the hint stays hidden.
        assertFalse(shown(open(0), R.id.if_appstore_cant_download));
        long hour = 3600 * 1000L;
        // 47 and 49 hours lie on either side of the 48-hour cut, so only the second run must show
        // the hint.
        for (int hours : new int[]{47, 49}) {
            app.getSharedPreferences("xzh_qhb_pref", Context.MODE_PRIVATE).edit()
                    .putLong("app_first_run_time", System.currentTimeMillis() - hours * hour).commit();
            app.onCreate(); // the next start
            TextView hint = open(0).findViewById(R.id.if_appstore_cant_download);
            assertEquals(hours > 48, hint.getVisibility() == View.VISIBLE);
            // Once the hint is shown, it must name the download site from AppConfig.
            if (hours > 48) assertTrue(hint.getText().toString().contains(AppConfig.downloadSite));
        }
    }
}
