/*
 * Robolectric tests of ThankActivity: how the stored thank settings appear, how each switch and
 * percentage writes back, the money-range dialog and reset to defaults. open goes through
 * SettingActivity's thank row, checks that the started intent targets ThankActivity, and builds
 * the screen from that intent, so each test also covers the path that launches it. Settings are
 * seeded through HbSettings before open and read back from the preference file. view resolves ids
 * by name so one loop can check the first, second and third rows.
 */
package com.obnolia.hbls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThankActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HbSettings settings = HbSettings.getInstance();
    /**
     * Read directly to prove which key each switch and dialog writes.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("xzh_qhb_pref", Context.MODE_PRIVATE);

    /** The thank screen as the settings screen's thank row opens it. */
    private ActivityController<ThankActivity> open() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                SettingActivity.createIntent(app, 0)).setup().get();
        setting.findViewById(R.id.setting_thank_tv).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(ThankActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the settings screen started, so any extras it sets reach
        // ThankActivity.
        ActivityController<ThankActivity> controller = Robolectric.buildActivity(ThankActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View view(ThankActivity activity, String id) {
        // getIdentifier returns 0 for a name with no id, and findViewById then returns null,
        // failing the caller's next call.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private String rangeText(ThankActivity activity) {
        return text(activity.findViewById(R.id.thank_range_tv));
    }

    @Test
    public void showsStoredThankSettingsAndAgainOnReturn() {
        // Seeds one value of each kind. For row 1 the range check is off, so its notice switch
        // shows unselected; row 3's tease switch shows selected.
        settings.setThankExpressionEnable(true);
        settings.setThankProbability(2, 60);
        settings.setThankRangeMoney(1f, 5.5f);
        settings.setThankAtPeopleEnable(3, true);
        settings.setThankRangeMoneyEnable(1, false);
        ActivityController<ThankActivity> controller = open();
        ThankActivity activity = controller.get();
        assertTrue(activity.autoStartView.isSelected());
        assertEquals("60%", text(activity.secondPercentView));
        assertEquals("红包金额在 1 ~ 5.5 元时答谢", rangeText(activity));
        // Row 1's text switch is selected without seeding, the default that reset also restores.
        assertTrue(activity.thirdTeaseView.isSelected() && activity.firstThankView.isSelected());
        assertFalse(activity.firstNoticeView.isSelected() || activity.secondTeaseView.isSelected());
        // Row 2's text defaults to three lines joined by newlines.
        assertEquals("谢谢\n多谢\n谢了", text(activity.findViewById(R.id.thank_second_text_tv)));

        // Settings changed while paused show on resume: the screen rereads them there, not only in
        // onCreate.
        controller.pause();
        settings.setThankTextEnable(1, false);
        settings.setThankHbMoneyEnable(2, true);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.firstThankView.isSelected());
        assertTrue(activity.secondAnyAmountView.isSelected());
    }

    @Test
    public void switchesAndPercentsStore() {
        ThankActivity activity = open().get();
        View[] switches = {activity.autoStartView, activity.secondThankView, activity.firstAnyAmountView,
                activity.thirdTeaseView, activity.secondNoticeView};
        // Each click flips the switch. The checks below name the key behind each one: autoStart,
        // then secondThank, firstAnyAmount, thirdTease and secondNotice.
        for (View view : switches) {
            boolean was = view.isSelected();
            view.performClick();
            assertEquals(!was, view.isSelected());
        }
        assertTrue(prefs.getBoolean("thank_expression_enable", false));
        assertFalse(prefs.getBoolean("thank_text_enable2", true));
        assertTrue(prefs.getBoolean("thank_hb_money_enable1", false));
        assertTrue(prefs.getBoolean("thank_at_people_enable3", false));
        assertFalse(prefs.getBoolean("thank_range_money_enable2", true));

        // One click steps a percentage by ten: the common one from its default 30 to 40. A row at
        // 100 goes to 10, and each view stores its own key.
        activity.commonPercentView.performClick();
        assertEquals("40%", text(activity.commonPercentView));
        assertEquals(40, prefs.getInt("thank_expression_probability", -1));
        activity.thirdPercentView.performClick();
        assertEquals("10%", text(activity.thirdPercentView));
        assertEquals(10, prefs.getInt("thank_probability3", -1));
    }

    @Test
    public void rangeDialogPreviewsEitherOrderAndStores() {
        ThankActivity activity = open().get();
        activity.findViewById(R.id.thank_range_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView preview = dialog.findViewById(R.id.thank_range_dialog_tv);
        // Defaults of 0.3 and 3 show before any edit.
        assertEquals("红包金额在 0.3 ~ 3 元时答谢", text(preview));
        ((TextView) dialog.findViewById(R.id.thank_min_et)).setText("8");
        ((TextView) dialog.findViewById(R.id.thank_max_et)).setText("2");
        assertEquals("红包金额在 2 ~ 8 元时答谢", text(preview));
        ((TextView) dialog.findViewById(R.id.thank_min_et)).setText("");
        assertEquals("红包金额在 0 ~ 2 元时答谢", text(preview));
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0f, prefs.getFloat("thank_range_money1", -1f), 0f);
        assertEquals(2f, prefs.getFloat("thank_range_money2", -1f), 0f);
        assertEquals("红包金额在 0 ~ 2 元时答谢", rangeText(activity));
    }

    @Test
    public void resetRestoresEveryDefault() {
        // Every thank setting is moved off its default first, so each check after reset shows a
        // restored value.
        settings.setThankExpressionEnable(true);
        settings.setThankProbability(4, 70);
        settings.setThankRangeMoney(2f, 9f);
        for (int i = 1; i <= 3; i++) {
            settings.setThankTextEnable(i, false);
            settings.setThankProbability(i, 50);
            settings.setThankHbMoneyEnable(i, true);
            settings.setThankAtPeopleEnable(i, true);
            settings.setThankRangeMoneyEnable(i, false);
        }
        ThankActivity activity = open().get();
        // The top-right action asks for confirmation, and its right button resets and closes the
        // dialog.
        activity.findViewById(R.id.right_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.right_btn).performClick();
        assertFalse(dialog.isShowing());

        // Defaults after reset: auto-start off at 30% with a 0.3 to 3 range. Each row has text on
        // at 100%, any-amount and tease off, and the range notice on, in both the views and the
        // preferences.
        assertFalse(activity.autoStartView.isSelected() || prefs.getBoolean("thank_expression_enable", true));
        assertEquals("30%", text(activity.commonPercentView));
        assertEquals(30, prefs.getInt("thank_expression_probability", -1));
        assertEquals("红包金额在 0.3 ~ 3 元时答谢", rangeText(activity));
        assertEquals(3f, prefs.getFloat("thank_range_money2", -1f), 0f);
        String[] items = {"first", "second", "third"};
        for (int i = 1; i <= 3; i++) {
            String view = "thank_" + items[i - 1];
            assertTrue(view(activity, view + "_iv").isSelected() && prefs.getBoolean("thank_text_enable" + i, false));
            assertEquals("100%", text(view(activity, view + "_percent_tv")));
            assertEquals(100, prefs.getInt("thank_probability" + i, -1));
            assertFalse(view(activity, view + "_any_amount_iv").isSelected() || prefs.getBoolean("thank_hb_money_enable" + i, true));
            assertFalse(view(activity, view + "_tease_iv").isSelected() || prefs.getBoolean("thank_at_people_enable" + i, true));
            assertTrue(view(activity, view + "_notice_iv").isSelected() && prefs.getBoolean("thank_range_money_enable" + i, false));
        }
    }
}
