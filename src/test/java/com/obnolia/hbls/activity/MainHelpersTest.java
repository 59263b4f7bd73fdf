/*
 * Robolectric tests of MainActivity's share, reward, more-menu and banner actions, checking
 * started intents, toasts, queued tasks and the values left in the app's preference file. click
 * presses a view in the most recent dialog and drains the main looper, so each step acts on the
 * dialog the previous step opened. PayClient.setPaid decides whether a payment reports success,
 * and AsyncTask work is captured rather than run where a test counts update checks.
 */
package com.obnolia.hbls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.ui.AppFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pay.PayClient;

@RunWith(RobolectricTestRunner.class)
public class MainHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the activity writes, read directly to check stored timestamps.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("xzh_qhb_pref", 0);

    private static void click(int id) {
        // Always the latest dialog, so a call between two dialog openings would hit the newer one.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void shareButtonSharesDownloadPictureAndHidesPoint() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View point = activity.findViewById(R.id.share_notice_point);
        // The share point shows until a share happens. Clearing queued starts means the next
        // intent read is the one from sharing.
        assertEquals(View.VISIBLE, point.getVisibility());
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.share).performClick();
        // Confirming shares a chooser around ACTION_SEND of an image whose stream is the download
        // picture file. The point becomes invisible and no share reward is left due.
        click(R.id.confirm_btn);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(AppFiles.getFile("下载教程.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(View.INVISIBLE, point.getVisibility());
        assertTrue(!HbSettings.getInstance().isShareSuccessDue());
    }

    @Test
    public void rewardButtonPaysThroughStandInWhichAnswersUnpaid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the reward dialog records the time it was shown.
        activity.findViewById(R.id.reward).performClick();
        assertNotEquals(0, prefs.getLong("ctm_last_reward_show", 0));

        // Payment isn't marked paid, so the toast reports no payment, the reward stays 0 and no
        // success time is stored.
        click(R.id.reward_5_btn);

        assertEquals("未支付", toast());
        assertEquals(0f, HbSettings.getInstance().getPaymentReward(), 0f);
        assertEquals(0, prefs.getLong("ctm_last_reward_success", 0));
    }

    @Test
    public void rewardIntentPaidAddsMoneyAndDestroyReleasesReceiver() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Set before the intent so the 10 button's payment comes back paid.
        PayClient.setPaid(true);
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("intent_key", "intent_value_reward"));
        click(R.id.reward_10_btn);

        // A paid result toasts thanks, adds 10 to the reward and stores the success time.
        assertEquals("打赏成功 谢谢支持", toast());
        assertEquals(10f, HbSettings.getInstance().getPaymentReward(), 0f);
        assertNotEquals(0, prefs.getLong("ctm_last_reward_success", 0));

        // Destroying the activity unregisters its receiver for the pay-result broadcast.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(PayClient.ACTION_PAY_RESULT)).isEmpty());
    }

    @Test
    public void moreMenuChecksForUpdatesAndOpensFeedback() {
        List<Runnable> tasks = new ArrayList<>();
        // Set before setup. The count is 1 right after the first menu item, so that check is the
        // only task queued.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.more).performClick();

        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, menu.getMenu().size());
        assertEquals("检查更新", menu.getMenu().getItem(0).getTitle().toString());
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();
        // Item 0 queues an update check and item 1 opens FeedbackActivity.
        listener.onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(1, tasks.size());
        listener.onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerHiddenInTrialShownAfterIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Hidden while the trial runs.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_ll).getVisibility());

        // A trial start 1 ms after the epoch puts the trial long past. refreshVipState rereads it,
        // and a new activity then shows the banner.
        prefs.edit().putLong("ctm_app_trial_start", 1L).commit();
        APP.getInstance().refreshVipState();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_ll).getVisibility());
    }
}
