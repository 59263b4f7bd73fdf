/*
 * Robolectric tests of SettingActivity: the delay dialogs, the quiet-hours period, options
 * reserved for a higher membership tier, activation-code checks and the scroll position chosen by
 * the opening flag. open builds the screen from SettingActivity.createIntent, the same way other
 * screens launch it. drag clicks a row and sets both bars of the dialog it opens, leaving
 * confirmation to the test. Results are read back from the preference file, from HbSettings and
 * from the screen's text views.
 */
package com.obnolia.hbls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HbSettings settings = HbSettings.getInstance();
    /**
     * Read directly to prove what confirm wrote under each key.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("xzh_qhb_pref", Context.MODE_PRIVATE);

    /** The settings screen as MainActivity and HelpActivity open it. */
    private SettingActivity open(int flag) {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                SettingActivity.createIntent(app, flag)).setup().get();
        // Drains posted work, including any scroll the flag requests, before the test measures the
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the row and drags both bars of the delay dialog. */
    private Dialog drag(View row, int first, int second) {
        row.performClick();
        // The latest dialog is assumed to be the one the row click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.delay_first_sb)).setProgress(first);
        ((SeekBar) dialog.findViewById(R.id.delay_second_sb)).setProgress(second);
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void thankDelayIsStoredAndShown() {
        SettingActivity activity = open(0);
        // The delay row is the parent of the delay label. Bars at 5 and 20 preview as 1 to 4
        // seconds, and confirm stores 1000 and 4000 ms and updates the label.
        Dialog dialog = drag((View) activity.thankDelayText.getParent(), 5, 20);
        assertEquals("自动答谢延时  1~4 秒", text(dialog, R.id.delay_preview_tv));
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals(1000, prefs.getInt("thank_delay_msecond1", -1));
        assertEquals(4000, settings.getThankDelayMsecond2());
        assertEquals(" 1~4 秒", activity.thankDelayText.getText().toString());
    }

    @Test
    public void soundOffPeriodAndTimesEqualTimesRefused() {
        SettingActivity activity = open(0);
        // The quiet period defaults to 22 to 7.
        assertEquals("22点 至 7点 关闭提示音", activity.soundCloseTimeText.getText().toString());
        View periodSwitch = activity.findViewById(R.id.setting_sound_close_iv);
        periodSwitch.performClick();
        assertTrue(periodSwitch.isSelected());
        assertTrue(prefs.getBoolean("sound_close_period_enable", false));

        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // Equal hours are refused with a toast, and the dialog stays open for another try.
        Dialog dialog = drag(activity.soundCloseTimeText, 5, 5);
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals("两个时间不能相同", toast());
        assertTrue(dialog.isShowing());

        ((SeekBar) dialog.findViewById(R.id.delay_second_sb)).setProgress(23);
        assertEquals("提示音关闭时段：5点 ~ 23点", text(dialog, R.id.delay_preview_tv));
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, prefs.getInt("sound_close_time1", -1));
        assertEquals(23, prefs.getInt("sound_close_time2", -1));
        assertEquals("5点 至 23点 关闭提示音", activity.soundCloseTimeText.getText().toString());
    }

    @Test
    public void trialCantChangeSvipOptions() {
        SettingActivity activity = open(0);
        // Rows and switches that need the higher tier: on trial each click toasts the requirement
        // and stays unselected.
        int[] ids = {R.id.setting_wx_delay_ll, R.id.setting_qq_delay_ll, R.id.setting_wx_quick_iv, R.id.setting_qq_quick_iv,
                R.id.setting_key_chinese_iv, R.id.setting_key_digit_iv, R.id.setting_key_white_iv, R.id.setting_key_picture_iv};
        for (int id : ids) {
            // Reset on each pass so toast() reads the toast from this click and not one left from
            // the previous row.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("该功能需要高级会员", toast());
            assertFalse(activity.findViewById(id).isSelected());
        }
        // No option opened a dialog, and nothing under the qhb_ key prefix was written.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs.getAll().keySet().stream().noneMatch(key -> key.startsWith("qhb_")));
    }

    @Test
    public void wrongOrEmptyActivationCodeIsRefused() {
        // Flag 3 opens at the membership section, showing the trial state and the device id.
        SettingActivity activity = open(3);
        assertEquals("当前状态：试用", ((TextView) activity.findViewById(R.id.setting_vip_state_tv)).getText().toString());
        assertEquals("设备号：" + settings.getOrCreateDeviceId(),
                ((TextView) activity.findViewById(R.id.setting_device_id_tv)).getText().toString());
        // Both the empty code and "1" are refused. No password_first entry is stored and the app
        // stays non-VIP.
        for (String code : new String[]{"", "1"}) {
            ((TextView) activity.findViewById(R.id.setting_code_et)).setText(code);
            activity.findViewById(R.id.setting_activate_btn).performClick();
            assertEquals("激活码不正确", toast());
        }
        assertFalse(prefs.contains("password_first"));
        assertFalse(APP.getInstance().isVip());
    }

    @Test
    public void eachFlagScrollsItsSectionIntoView() {
        // Each pair maps a flag to the section it scrolls to; flags 1 and 3 both lead to the
        // membership section.
        int[][] flagSections = {{1, R.id.setting_vip_ll}, {3, R.id.setting_vip_ll}, {4, R.id.setting_key_ll},
                {6, R.id.setting_wx_ll}, {7, R.id.setting_qq_ll}};
        for (int[] flagSection : flagSections) {
            View section = open(flagSection[0]).findViewById(flagSection[1]);
            Rect shown = new Rect();
            // A section counts as scrolled into view when more than half of its height is visible.
            assertTrue("flag " + flagSection[0], section.getLocalVisibleRect(shown) && shown.height() > section.getHeight() / 2);
        }
        // Flag 0 leaves the scroll at the top, where the membership section is out of sight.
        SettingActivity top = open(0);
        assertEquals(0, top.findViewById(R.id.setting_sv).getScrollY());
        assertFalse(top.findViewById(R.id.setting_vip_ll).getLocalVisibleRect(new Rect()));
    }
}
