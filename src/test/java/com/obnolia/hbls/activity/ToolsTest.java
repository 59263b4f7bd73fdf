package com.obnolia.hbls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.obnolia.hbls.R;
import com.obnolia.hbls.StorageUtils;
import com.obnolia.hbls.ui.AppFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File shared = new File(StorageUtils.getDirPath() + "粉象生活邀请码.jpg");
    private final File gallery = AppFiles.getPictureFile("粉象生活邀请码.jpg");

    /** Opens the screen that a click on the view of the given activity starts. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static CalInterestActivity calculator() {
        return open(open(main(), R.id.toolbox_tv, ToolActivity.class), R.id.tool_cal_interest_tv, CalInterestActivity.class);
    }

    private static void type(CalInterestActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(TextView tv) {
        return tv.getText().toString();
    }

    @Test
    public void posterSavedToBothFilesAndSharedWhenPermissionGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BenefitActivity benefit = open(main(), R.id.benefit_tv, BenefitActivity.class);
        benefit.findViewById(R.id.benefit_share_btn).performClick();

        assertTrue(shared.length() > 0);
        assertTrue(gallery.length() > 0);
        Intent chooser = shadowOf(benefit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void posterNotWrittenWhenPermissionRefused() {
        BenefitActivity benefit = open(main(), R.id.benefit_tv, BenefitActivity.class);
        benefit.findViewById(R.id.benefit_share_btn).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(benefit).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(benefit).clearNextStartedActivities();
        benefit.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertFalse(shared.exists());
        assertFalse(gallery.exists());
        assertNull(shadowOf(benefit).getNextStartedActivity());
    }

    @Test
    public void firstCalculatorComputesOnEveryEdit() {
        CalInterestActivity a = calculator();
        type(a, R.id.interet_benjin_et, "10000");
        type(a, R.id.interet_lilv_year_et, "3.65");
        type(a, R.id.interet_date1_et, "20240101");
        assertEquals("", text(a.dailyRateTv));
        type(a, R.id.interet_date2_et, "20240111");
        assertEquals("日利率：0.0100%", text(a.dailyRateTv));
        assertEquals("每日利息：1.00元", text(a.dayResultTv));
        assertEquals("10天利息：10.00元", text(a.calResultTv));
        assertEquals("本息合计：10010.00元", text(a.allResultTv));

        // Fractional inputs, across the leap day and the year's end.
        type(a, R.id.interet_benjin_et, "2000.5");
        type(a, R.id.interet_lilv_year_et, "7.3");
        type(a, R.id.interet_date1_et, "20231225");
        type(a, R.id.interet_date2_et, "20240305");
        assertEquals("日利率：0.0200%", text(a.dailyRateTv));
        assertEquals("每日利息：0.40元", text(a.dayResultTv));
        assertEquals("71天利息：28.41元", text(a.calResultTv));
        assertEquals("本息合计：2028.91元", text(a.allResultTv));
    }

    @Test
    public void firstCalculatorClearsOnBadInput() {
        CalInterestActivity a = calculator();
        type(a, R.id.interet_benjin_et, "10000");
        type(a, R.id.interet_lilv_year_et, "3.65");
        String[][] bad = {
                {"20240111", "20240101"}, // end before start
                {"20240101", "20240101"}, // zero days
                {"20240101", "2024011"}, // seven digits
        };
        for (String[] dates : bad) {
            type(a, R.id.interet_date1_et, dates[0]);
            type(a, R.id.interet_date2_et, dates[1]);
            assertEquals(dates[1], "", text(a.dailyRateTv) + text(a.dayResultTv) + text(a.calResultTv) + text(a.allResultTv));
            type(a, R.id.interet_date1_et, "20240101");
            type(a, R.id.interet_date2_et, "20240111");
            assertEquals("10天利息：10.00元", text(a.calResultTv));
        }
        type(a, R.id.interet_benjin_et, "");
        assertEquals("", text(a.dailyRateTv) + text(a.dayResultTv) + text(a.calResultTv) + text(a.allResultTv));
        type(a, R.id.interet_benjin_et, "10000");
        type(a, R.id.interet_lilv_year_et, ".");
        assertEquals("", text(a.calResultTv));
    }

    @Test
    public void secondCalculatorGivesYearRateFromIncomeOrTotal() {
        CalInterestActivity a = calculator();
        type(a, R.id.two_benjin_et, "10000");
        type(a, R.id.two_date1_et, "20240101");
        type(a, R.id.two_date2_et, "20240111");
        assertEquals("", text(a.twoYearRateTv));
        type(a, R.id.two_all_et, "10010");
        assertEquals("年化收益率：3.65%", text(a.twoYearRateTv));
        // The income field counts over the total once filled.
        type(a, R.id.two_shouyi_et, "20.5");
        assertEquals("年化收益率：7.48%", text(a.twoYearRateTv));
        type(a, R.id.two_benjin_et, "2500.25");
        assertEquals("年化收益率：29.93%", text(a.twoYearRateTv));
    }

    @Test
    public void secondCalculatorClearsOnBadInput() {
        CalInterestActivity a = calculator();
        type(a, R.id.two_benjin_et, "10000");
        type(a, R.id.two_shouyi_et, "10");
        type(a, R.id.two_date1_et, "20240101");
        type(a, R.id.two_date2_et, "20240111");
        assertEquals("年化收益率：3.65%", text(a.twoYearRateTv));
        type(a, R.id.two_benjin_et, "0");
        assertEquals("", text(a.twoYearRateTv)); // principal 0
        type(a, R.id.two_benjin_et, "10000");
        type(a, R.id.two_shouyi_et, "");
        assertEquals("", text(a.twoYearRateTv)); // neither income nor total
    }
}
