/*
 * Holds the process-wide application object. onCreate stores the singleton, installs crash and
 * analytics hooks, loads AppConfig, then walks HbSettings through its start-up steps with
 * refreshVipState called between them. refreshVipState reads the xzh_qhb_pref preferences and
 * caches three flags, so the is... getters report the state as of the last refresh. Listeners
 * added with addListener are called by onSettingsLoaded. The main-thread Handler lets other code
 * post work to the UI thread.
 */
package com.obnolia.hbls;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.obnolia.hbls.activity.TrialCalc;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.CrashHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class APP extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static APP instance;
    public long launchTime;
    private Handler handler;
    private final List<QhbEventListener> listeners = new ArrayList<>();
    private boolean vip, svip, trial;

    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        launchTime = System.currentTimeMillis();
        handler = new Handler(Looper.getMainLooper());
        CrashHandler.install();
        AnalyticsHelper.initAnalytics();
        // Must run before refreshVipState, which reads AppConfig.trialHbLimit. Until load runs
        // that limit is 0, and isUnlimited would then return true.
        AppConfig.load(this);
        HbSettings settings = HbSettings.getInstance();
        settings.initAppFirstRunTime();
        settings.syncDataPropAndPrefs();
        settings.loadHbDetail();
        refreshVipState();
        settings.loadPrefsState();
        settings.checkAutoTrialStart();
    }

    public Handler getHandler() {
        return handler;
    }

    public void addListener(QhbEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(QhbEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener that the settings were (re)loaded.
     */
    public void onSettingsLoaded() {
        // Iterates over a copy, so a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (QhbEventListener listener : new ArrayList<>(listeners)) {
            listener.onSettingsLoaded();
        }
    }

    /**
     * Paid: the stored device id carries a first password that matches it, and its days, counted
     * from the date at the end of the id, are not used up. Second level: the second password
     * matches too. Trial: not paid, within the trial days of the trial start and under the trial
     * amount.
     */
    public void refreshVipState() {
        SharedPreferences prefs = getSharedPreferences("xzh_qhb_pref", MODE_PRIVATE);
        HbSettings settings = HbSettings.getInstance();
        String deviceId = prefs.getString("device_id", null);
        // Both flags are cleared first, so a failed check leaves the app unpaid instead of keeping
        // an earlier result.
        vip = false;
        svip = false;
        if (!TextUtils.isEmpty(deviceId)
                && CodeHasher.firstPassword(deviceId) == prefs.getInt("password_first", -1)) {
            try {
                // Parses the text after the last underscore. An id without one is parsed whole,
                // because lastIndexOf gives -1 and substring starts at 0. A parse failure lands in
                // the catch and leaves vip false.
                long start = new SimpleDateFormat("yyyyMMdd")
                        .parse(deviceId.substring(deviceId.lastIndexOf('_') + 1)).getTime();
                // Integer division keeps only whole days: an id dated 20 hours ago gives 0 and one
                // dated 30 hours ago gives 1. A future date gives a negative count, which the next
                // line rejects.
                long usedDays = (System.currentTimeMillis() - start) / 1000 / 3600 / 24;
                vip = usedDays >= 0 && usedDays < settings.getLocalHbAmountEstimate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requires vip, so svip is never true while vip is false.
            svip = vip && CodeHasher.secondPassword(deviceId) == prefs.getInt("password_second", -1);
        }
        int trialDays = settings.getHbTrialDayByCode();
        // -1 from getHbTrialDayByCode means no code-specific value, so the hb_trial_day resource
        // is used instead.
        if (-1 == trialDays) {
            trialDays = getResources().getInteger(R.integer.hb_trial_day);
        }
        // With no stored start, the current time is used, so trialUsedDays is 0 and the day check
        // passes.
        long trialStart = prefs.getLong("ctm_app_trial_start", System.currentTimeMillis());
        long trialUsedDays = (System.currentTimeMillis() - trialStart) / 1000 / 3600 / 24;
        // Paid users are never on trial. The stored count is compared only when the limit is
        // positive: with a limit of 20, a count of 20 ends the trial.
        trial = !vip && trialUsedDays >= 0 && trialUsedDays < trialDays
                && (isUnlimited() || prefs.getInt("hb_amount_cur_nc", 0) < AppConfig.trialHbLimit);
    }

    public boolean isTrial() {
        return trial;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isSvip() {
        return svip;
    }

    public boolean isUnlimited() {
        return AppConfig.trialHbLimit <= 0;
    }

    /**
     * Index of this build's version level in TrialCalc.versionCodes, 0 when not listed.
     */
    public int getVersionIndex() {
        for (int i = 0; i < TrialCalc.versionCodes.length; i++) {
            if (TrialCalc.versionCodes[i] == AppConfig.versionLevel) {
                return i;
            }
        }
        // Also the index of the first listed code, so the result alone can't show whether the
        // level was found.
        return 0;
    }

    public void exit() {
        // Ends the process immediately; lifecycle callbacks of open components do not run.
        Process.killProcess(Process.myPid());
    }
}
