package com.obnolia.hbls.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.activity.FeedbackActivity;
import com.obnolia.hbls.activity.MainActivity;
import com.obnolia.stub.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Update checks of MainActivity, the more menu and the QQ-offline dialog, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    static final String NEW = "6.4.20250301";
    final PausedExecutorService tasks = new PausedExecutorService();
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @AfterClass
    public static void tearDown() {
        StubServer.stop();
    }

    /** Starts the main screen; unless auto, the automatic check was done lately. */
    void start(boolean auto) {
        if (!auto) {
            HbSettings.getInstance().markAppUpdateCheck();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.app_update_start_tv) != null) {
                return d;
            }
        }
        return null;
    }

    Dialog checkShowsDialog(UpdateType type) throws InterruptedException {
        if (type != null) {
            VersionTable.check(activity, type);
        }
        waitFor(() -> updateDialog() != null);
        return updateDialog();
    }

    List<String> toasts() {
        List<String> texts = new ArrayList<>();
        shadowOf(app).getShownToasts().forEach(t -> texts.add(((TextView) t.getView()).getText().toString()));
        return texts;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    Intent started(String action) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = action.equals(i.getAction()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void autoCheckShowsNewerVersionSplitAtTildeAndKeepsNotice() throws Exception {
        start(true);
        Dialog d = checkShowsDialog(null);
        assertEquals("发现新版本: " + NEW, text(d, R.id.app_update_version_new_tv));
        assertEquals("适配微信8.0.55、QQ9.1.30", text(d, R.id.app_update_info_red_tv));
        assertEquals("\n1. 抢红包更快更稳\n2. 修复部分手机锁屏后不提醒", text(d, R.id.app_update_info_black_tv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.app_update_ignore_tv).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.app_update_feedback_tv).getVisibility());
        assertEquals("新版本6.4已发布", HbSettings.getInstance().getGwNoticeTitle());
        assertFalse(HbSettings.getInstance().isAppUpdateCheckDue());
    }

    @Test
    public void ignoredVersionIsToastedByLaterAutoCheckButShownByManualCheck() throws Exception {
        start(true);
        checkShowsDialog(null).findViewById(R.id.app_update_ignore_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updateDialog());
        assertEquals(NEW, HbSettings.getInstance().getAppUpdateIgnoreVersionName());
        VersionTable.check(activity, UpdateType.UPDATE_AUTO);
        waitFor(() -> toasts().contains(NEW + "\n新版本已被忽略\n可手动检查升级"));
        assertNull(updateDialog());
        checkShowsDialog(UpdateType.UPDATE_MANU);
    }

    @Test
    public void manualCheckWithoutNewerVersionToastsLatest() throws Exception {
        StubServer.apps().setProperty("hbls.version_code", "63");
        StubServer.apps().setProperty("hbls.version_name", "6.3.20241120");
        start(false);
        VersionTable.check(activity, UpdateType.UPDATE_MANU);
        waitFor(() -> toasts().contains("已是最新版"));
        assertNull(updateDialog());
    }

    @Test
    public void downloadShowsProgressAndInstalls() throws Exception {
        start(false);
        TextView button = checkShowsDialog(UpdateType.UPDATE_MANU).findViewById(R.id.app_update_start_tv);
        List<String> texts = new ArrayList<>();
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        button.performClick();
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).getName().equals("红包猎手_" + NEW + ".apk"));
        assertTrue(new File(install.getData().getPath()).length() > 200 * 1024);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("下载进度：")));
        assertEquals("点击安装 (下载完成)", button.getText().toString());
    }

    @Test
    public void failedDownloadOpensTheBrowser() throws Exception {
        String url = "https://hbls.example/apk/missing.apk";
        StubServer.apps().setProperty("hbls.download_url", url);
        start(false);
        TextView button = checkShowsDialog(UpdateType.UPDATE_MANU).findViewById(R.id.app_update_start_tv);
        button.performClick();
        Intent chooser = started(Intent.ACTION_CHOOSER);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, view.getDataString());
        assertEquals("点击重新下载 (下载失败)", button.getText().toString());
        assertTrue(toasts().contains("下载失败"));
    }

    @Test
    public void forceUpdateHidesIgnoreAndCloseAndOffersFeedback() throws Exception {
        StubServer.apps().setProperty("hbls.force_update_date", "20250101");
        start(false);
        Dialog d = checkShowsDialog(UpdateType.UPDATE_MANU);
        assertEquals(View.INVISIBLE, d.findViewById(R.id.app_update_ignore_tv).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.app_update_close_tv).getVisibility());
        d.findViewById(R.id.app_update_feedback_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownAppFinishesTheCheckWithoutDialog() throws Exception {
        StubServer.apps().setProperty("apps", "hblr");
        start(false);
        VersionTable.check(activity, UpdateType.UPDATE_MANU);
        waitFor(() -> toasts().contains("查询结果：2"));
        assertNull(updateDialog());
        StubServer.apps().setProperty("apps", "hbls");
        checkShowsDialog(UpdateType.UPDATE_MANU);
    }

    @Test
    public void qqOfflineDownloadsAndInstallsHblr() throws Exception {
        HbSettings.getInstance().markAppUpdateCheck();
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("intent_key", "intent_value_qq_offline")).setup().get();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View install = d.findViewById(R.id.qq_offline_btn2_btn);
            if (install != null) {
                install.performClick();
            }
        }
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("红包猎人_3.2.20250210.apk", new File(install.getData().getPath()).getName());
        assertNull(updateDialog());
        checkShowsDialog(UpdateType.UPDATE_MANU); // the QQ-offline check has ended
    }
}
