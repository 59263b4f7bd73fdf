/*
 * Holds the app's settings, red-packet statistics and trial/activation state in one process-wide
 * singleton, backed by a private SharedPreferences file. Many values are also mirrored to a second
 * key/value store through VersionTable, and the sync methods reconcile the two stores so that
 * neither side loses data. Call initAppFirstRunTime, syncDataPropAndPrefs, loadHbDetail and
 * loadPrefsState at startup so that the in-memory fields match storage. After that, the setters
 * update a field and its preference together, recordHb counts each grabbed packet, and the trial
 * methods decide when the trial ends or restarts.
 */
package com.obnolia.hbls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import base.util.text.RandomText;

import com.obnolia.hbls.activity.MainActivity;
import com.obnolia.hbls.activity.TrialCalc;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppFiles;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.DefaultTexts;
import com.obnolia.hbls.ui.HongbaoDetailNotifier;
import com.obnolia.hbls.ui.LogUtils;
import com.obnolia.hbls.ui.StringUtils;
import com.obnolia.hbls.ui.UiHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;

/**
 * Most setters write the field and commit the matching preference key in the same call. Getters
 * that read prefs directly, rather than a field, always see the latest committed value even before
 * loadPrefsState has run.
 */
public class HbSettings {

    /**
     * Created lazily by getInstance, so every caller shares the fields below.
     */
    private static HbSettings instance;
    /**
     * Set as a side effect of the prefs initializer, which runs before the constructor body, so
     * app is non-null before any method can use it.
     */
    APP app;

    /**
     * Start time in epoch milliseconds of the current trial. It is set by initAppFirstRunTime,
     * resetTrialState and checkAutoTrialStart.
     */
    private long ctmAppTrialStart;
    /**
     * Both are 0 until initAppFirstRunTime runs. After that, appFirstRunTime is this install's
     * first run and appFirstRunTimeNc is the earliest first run the property store has recorded.
     */
    private long appFirstRunTime, appFirstRunTimeNc;
    /**
     * Loaded from prefs by loadPrefsState with "" as its default. Its text after the last
     * underscore is a yyyyMMdd date that shouldShowRewardDialog parses.
     */
    private String deviceId;

    /**
     * The field initializer also assigns app, and every read and write in this class goes through
     * this one preference file.
     */
    private SharedPreferences prefs =
            (app=APP.getInstance()).getSharedPreferences("xzh_qhb_pref",Context.MODE_PRIVATE);
    /**
     * Formats and parses the eight-digit date suffix of device ids, and is used for logging. It
     * uses the default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private boolean activated, thankMainWxEnable, thankMainQqEnable, qhbSpeedWxEnable,
            qhbSpeedQqEnable;

    /**
     * The two main switches decide the activated flag: setQhbMainWxEnable, setQhbMainQqEnable and
     * loadPrefsState turn it on when either switch is true.
     */
    private boolean qhbMainWxEnable, qhbMainQqEnable, qhbKeyBlackEnable;
    private boolean chattingQhbWxEnable, chattingQhbQqEnable, grabSelfHbEnable;
    private int wxHbZmsyMode;
    /**
     * -1 means no password is stored, the same sentinel that the prefs reads use as their default.
     */
    private int passwordFirst = -1;
    private int passwordSecond = -1;

    private int qqHbZmMode;
    /**
     * Today, Yesterday and Week are derived by loadHbDetail from seven per-day preference slots.
     * All is stored under its own key, so resetting the slots does not change it.
     */
    private int wxHbAmountAll, wxHbAmountToday, wxHbAmountYesterday, wxHbAmountWeek,
            qqHbAmountAll, qqHbAmountToday, qqHbAmountYesterday, qqHbAmountWeek;
    /**
     * A Min of 0 is treated as "no value yet", so recordHb replaces it with the next amount
     * instead of taking the minimum.
     */
    private float wxHbMoneyAll, wxHbMoneyToday, wxHbMoneyYesterday, wxHbMoneyWeek, wxHbMoneyMax, wxHbMoneyMin,
            qqHbMoneyAll, qqHbMoneyToday, qqHbMoneyYesterday, qqHbMoneyWeek, qqHbMoneyMax, qqHbMoneyMin;
    private boolean hbDetailStopWxEnable, hbDetailStopQqEnable;
    private boolean notGrabWxExclusiveEnable, notGrabQqExclusiveEnable;

    private boolean qhbKeyChineseEnable, qhbKeyDigitEnable, qhbKeyWhiteEnable, qhbKeyPictureEnable;
    private String qhbKeyBlackText;
    private int hbDetailNotifyStyle;

    /**
     * Time of the last full statistics reset, stored under ctm_last_clear_hb_detail.
     */
    private long lastResetTime;
    /**
     * Cur counts packets since the last trial reset or activation, and All counts them over the
     * whole lifetime. Both are mirrored to the property store and reconciled by
     * syncDataPropAndPrefs.
     */
    private int hbAmountCurNc, hbAmountAllNc;
    private float hbMoneyCurNc, hbMoneyAllNc;

    private int thankDelayMsecond1, thankDelayMsecond2;
    private boolean thankExpressionEnable;
    private int thankExpressionProbability;
    private float thankRangeMoney1, thankRangeMoney2;
    private boolean thankRangeMoneyEnable1, thankRangeMoneyEnable2, thankRangeMoneyEnable3;
    private boolean thankHbMoneyEnable1, thankHbMoneyEnable2, thankHbMoneyEnable3;
    private int thankProbability1, thankProbability2, thankProbability3;
    private boolean thankAtPeopleEnable1, thankAtPeopleEnable2, thankAtPeopleEnable3;
    private boolean thankTextEnable1, thankTextEnable2, thankTextEnable3;
    /**
     * loadPrefsState replaces these with lists split from prefs, so the empty lists only exist
     * before the first load.
     */
    private List thankTextList1 = new ArrayList();
    private List thankTextList2 = new ArrayList();
    private List thankTextList3 = new ArrayList();
    private int soundHbComing, soundHbGrabbed;
    private boolean soundClosePeriodEnable;
    private String qhbKeyWhiteText;
    private int wxDelayMsecondOne, wxDelayMsecondTwo, qqDelayMsecondOne, qqDelayMsecondTwo;
    /**
     * Hours of the day, 0–23, that bound the quiet period used by isInSoundCloseTime. The defaults
     * are 22 and 7.
     */
    private int soundCloseTime1, soundCloseTime2;

    /**
     * US symbols keep '.' as the decimal point, so the text it writes to the property store can be
     * read back by Float.parseFloat on any locale. For example, 2.5 becomes "2.5" and 3.0 becomes
     * "3".
     */
    private static DecimalFormat shortFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Always prints two decimals, using the default locale's symbols, so 3 is shown as "3.00".
     */
    private static DecimalFormat moneyFormat = new DecimalFormat("0.00");

    public static String formatAmount(float f) {
        return shortFormat.format(f);
    }

    public static String formatMoney(float f) {
        return moneyFormat.format(f);
    }

    private HbSettings() {
    }

    /**
     * Converts milliseconds to seconds with formatAmount. For example, 2000 and 2000 give " 2 秒",
     * while 3000 and 1500 give " 1.5~3 秒", because the smaller bound is always printed first.
     */
    public static String formatSecondsRange(int delayMs1, int delayMs2) {
        return delayMs1 == delayMs2 ? " " + formatAmount((float) (delayMs1 / 1000.0)) + " 秒" : " "
                + formatAmount((float) (Math.min(delayMs1, delayMs2) / 1000.0)) + "~"
                + formatAmount((float) (Math.max(delayMs1, delayMs2) / 1000.0)) + " 秒";
    }

    /**
     * Rate-limits the reward prompt: at least 240 hours since the last successful reward, at least
     * 5 hours since it was last shown, and, when a device expiry applies, at least two days left
     * before expiry.
     */
    private boolean shouldShowRewardDialog() {
        long timeInMillis = System.currentTimeMillis();
        // A missing key defaults to 0, so a reward that has never happened gives a very large
        // value and passes the test. A negative value means the clock went backwards, and that
        // also passes.
        long j = (timeInMillis - prefs.getLong("ctm_last_reward_success",0))/1000/3600;
        long j2 = (timeInMillis - prefs.getLong("ctm_last_reward_show",0))/1000/3600;
        boolean z = true;
        // With no expiry configured, z stays true and only the two time gaps decide.
        if (AppConfig.expireDays > 0) {
            try {
                String deviceId = this.deviceId;
                // Keeps the yyyyMMdd suffix of the device id. If the id is missing or can't be
                // parsed, the catch leaves z true.
                deviceId = deviceId.substring(deviceId.lastIndexOf("_")+1);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                // Counts days used including the first day. For example, an id dated 25 full days
                // ago gives 26; with expireDays 30, 30 - 26 = 4, so z is true. At 29 days used the
                // result is 1 and the dialog is withheld.
                int time = (int) ((((new Date()).getTime() - simpleDateFormat.parse(deviceId).getTime()) /1000 /3600 ) /24 ) + 1;
                LogUtils.log("",
                        "isNeedShowRewardDialog...expire_days-usedDays:" + AppConfig.expireDays + "-" + time + "="
                                + (AppConfig.expireDays - time));
                z = AppConfig.expireDays - time >= 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both gaps must be negative or large enough, and the expiry rule must also hold.
        if ((j < 0 || j >= 240) && ((j2 < 0 || j2 >= 5) && z)) {
            return true;
        }
        return false;
    }

    /**
     * Picks a random delay in 200 ms steps from the smaller bound up to at most the larger one.
     */
    public static int randomDelayMsecond(int delayMs1, int delayMs2) {
        int min = Math.min(delayMs1, delayMs2);
        // For example, 1000 and 2000 give 6 steps, so the delay is one of 1000, 1200, …, 2000. For
        // 1000 and 1500 there are 3 steps, so 1500 itself is never chosen. Equal bounds give 1
        // step and return that value.
        int steps = (Math.max(delayMs1, delayMs2) - min) / 200 + 1;
        int delay = min + (new Random()).nextInt(steps) * 200;
        LogUtils.log("", "xzhhbls...getRealDelayMsecond=" + delay);
        return delay;
    }

    /**
     * Lazily creates the shared instance on the first call. Later calls return the same object.
     */
    public static HbSettings getInstance() {
        if (null == instance) {
            instance = new HbSettings();
        }
        return instance;
    }

    /**
     * Appends outTradeNo to the stored separator-joined list of trade numbers and, when the list
     * grows long, cuts out its middle.
     */
    private String trimOutTradeNo(String outTradeNo) {
        String allActivateOutTradeNo = getAllActivateOutTradeNo();
        String string = APP.getInstance().getString(R.string.out_trade_no_separator);
        String newOutTradeNo;
        // With an empty stored list the new number stands alone, so there is no leading separator.
        if (TextUtils.isEmpty(allActivateOutTradeNo)) {
            newOutTradeNo = outTradeNo;
        } else {
            newOutTradeNo = allActivateOutTradeNo + string + outTradeNo;
        }
        // The separator count is one less than the number of entries, so the trimming below starts
        // at 25 or more entries.
        int count = StringUtils.countOf(newOutTradeNo, string);
        // 订单号过多时只保留前 6 个和后 17 个
        if (count >= 24) {
            // Keeps the text up to the sixth separator and the text after separator number count -
            // 17, and joins them with a fixed marker. The middle entries are dropped while the
            // first and latest ones remain.
            int limitIndex = StringUtils.indexOfNth(newOutTradeNo, string, 6);
            count -= 17;
            int lastIndex = StringUtils.indexOfNth(newOutTradeNo, string, count);
            newOutTradeNo = newOutTradeNo.substring(0, limitIndex + 1) + "...s6e18..." + newOutTradeNo.substring(lastIndex + 1);
        }
        return newOutTradeNo;
    }

    /**
     * Starts a new trial from now. It removes the activation id and passwords, zeroes the
     * per-trial counters, clears the cancel time and stores the trial amount and day count given
     * by the caller.
     */
    private void resetTrialState(int trialAmount, int i2) {
        this.ctmAppTrialStart = System.currentTimeMillis();
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("device_id");
        edit.remove("password_first");
        edit.remove("password_second");
        edit.putLong("ctm_app_trial_start", ctmAppTrialStart);
        edit.putInt("hb_amount_cur_nc", 0);
        edit.putFloat("hb_money_cur_nc", (float) 0.0);
        edit.remove("ctm_last_cancel_vip");
        edit.putInt("hb_trial_amount_by_code", trialAmount);
        edit.putInt("hb_trial_day_by_code", i2);
        edit.commit();
        // Mirrors the same changes into the property store. A null value stands for each key that
        // was removed from prefs, so the sync methods will not copy the old activation back.
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("device_id", null);
        hashMap.put("password_first", null);
        hashMap.put("password_second", null);
        hashMap.put("ctm_app_trial_start", this.ctmAppTrialStart + "");
        hashMap.put("hb_amount_cur_nc", "0");
        hashMap.put("hb_money_cur_nc", "0");
        hashMap.put("ctm_last_cancel_vip", null);
        hashMap.put("hb_trial_amount_by_code", trialAmount + "");
        hashMap.put("hb_trial_day_by_code", i2 + "");
        VersionTable.putProperties(hashMap);
    }

    /**
     * Reads a property file and returns how many days of membership it still grants. It returns 0
     * when the file, its device id or its first password check is missing or does not match.
     */
    private static int remainingDaysFromProps(String filePath) {
        int i = 0;
        Properties props = VersionTable.loadPropertiesFile(filePath);
        if (props != null) {
            String property = props.getProperty("device_id");
            if (!TextUtils.isEmpty(property)) {
                try {
                    int parseInt;
                    String property2 = props.getProperty("password_first");
                    // An empty first password becomes -1, which the hash comparison below is
                    // expected not to match.
                    if (TextUtils.isEmpty(property2)) {
                        parseInt = -1;
                    } else {
                        parseInt = Integer.parseInt(property2);
                    }
                    // Trusts the file only when the stored first password equals the hash that
                    // CodeHasher derives from its device id.
                    if (CodeHasher.firstPassword(property) == parseInt) {
                        // Passes the packet count and the average money per packet to TrialCalc. A
                        // missing count defaults to 1, so a missing money value gives an average
                        // of 0.
                        int parseInt2 = Integer.parseInt(props.getProperty("hb_amount_cur_nc", "1"));
                        float f = Float.parseFloat(props.getProperty("hb_money_cur_nc", "0")) / (float) parseInt2;
                        String property3 = props.getProperty("vip_first_day1");
                        int days = TrialCalc.vipDays(TrialCalc.vipLevel(TextUtils.isEmpty(property3) ? -1 : Integer.parseInt(property3)), parseInt2, f);
                        String property4 = props.getProperty("password_second");
                        int parseInt3 = TextUtils.isEmpty(property4) ? -1 : Integer.parseInt(property4);
                        if (CodeHasher.secondPassword(property) == parseInt3) {
                            // A matching second password doubles the granted days, the same rule
                            // that getLocalHbAmountEstimate applies to prefs.
                            days *= 2;
                        }
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(new SimpleDateFormat("yyyyMMdd").parse(property.substring(property.lastIndexOf("_") + 1)));
                        // Subtracts the whole days elapsed since the id's date suffix. For
                        // example, 30 granted days and an id dated 12 days ago return 18. The
                        // result can be negative.
                        return days - ((int) ((System.currentTimeMillis() - instance.getTimeInMillis()) / 1000 / 60 / 60 / 24));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return i;
    }

    /**
     * Looks at several hidden property files on external storage and copies the one granting the
     * most remaining days into the app's own properties path. It returns true only when a copy was
     * made.
     */
    public static boolean loadPropsFromStorage(boolean allowSettingsLoad, Context context) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED. Without mounted storage nothing is
        // read and the method returns false.
        if (TextUtils.equals(Environment.getExternalStorageState(), "mounted")) {
            String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();
            String filePath = externalStorageDirectory + context.getString(R.string.hbls_hide_dir);
            filePath += context.getString(R.string.hbls_properties);
            int remainingDays_hbls = remainingDaysFromProps(filePath);
            String otherPath = externalStorageDirectory
                    + context.getString(R.string.ddqhb_hide_dir) + context.getString(R.string.ddqhb_properties);
            int remainingDays_filePath = remainingDaysFromProps(otherPath);
            // A candidate replaces the current best only when it is strictly greater, so on a tie
            // the earlier file in this order is kept.
            if (remainingDays_filePath > remainingDays_hbls) {
                filePath = otherPath;
                remainingDays_hbls = remainingDays_filePath;
            }
            otherPath = externalStorageDirectory + context.getString(R.string.wdqhb_hide_dir)
                + context.getString(R.string.wdqhb_properties);
            if ((remainingDays_filePath = remainingDaysFromProps(otherPath)) > remainingDays_hbls) {
                filePath = otherPath;
                remainingDays_hbls = remainingDays_filePath;
            }
            otherPath = externalStorageDirectory + context.getString(R.string.kkqhb_hide_dir)
                + context.getString(R.string.kkqhb_properties);
            if ((remainingDays_filePath = remainingDaysFromProps(otherPath)) > remainingDays_hbls) {
                filePath = otherPath;
                remainingDays_hbls = remainingDays_filePath;
            }
            otherPath = externalStorageDirectory + context.getString(R.string.zzqhb_hide_dir)
                + context.getString(R.string.zzqhb_properties);
            if ((remainingDays_filePath = remainingDaysFromProps(otherPath)) > remainingDays_hbls) {
                filePath = otherPath;
                remainingDays_hbls = remainingDays_filePath;
            }
            // The last location is considered only when the caller allows it. syncDataPropAndPrefs
            // passes false.
            if (allowSettingsLoad) {
                otherPath = externalStorageDirectory + context.getString(R.string.hblr_hide_dir)
                        + context.getString(R.string.hblr_properties);
                if ((remainingDays_filePath = remainingDaysFromProps(otherPath)) > remainingDays_hbls) {
                    filePath = otherPath;
                    remainingDays_hbls = remainingDays_filePath;
                }
            }

            // A best result of 0 or less, including when every file is invalid, copies nothing.
            if (remainingDays_hbls > 0) {
                Properties props = VersionTable.loadPropertiesFile(filePath);
                if (props != null) {
                    VersionTable.saveProperties(props, StorageUtils.getPropertiesPath());
                    return true;
                }
            }
        }
        return false;
    }

    public String getDownloadUrl() {
        return prefs.getString("download_url", null);
    }

    public float getQqHbMoneyYesterday() {
        return this.qqHbMoneyYesterday;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public void setLastActivateOutTradeNo(String str) {
        prefs.edit().putString("last_activate_out_trade_no", str).commit();
    }

    public void setSoundCloseTimes(int soundCloseTime1, int soundCloseTime2) {
        this.soundCloseTime1 = soundCloseTime1;
        this.soundCloseTime2 = soundCloseTime2;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("sound_close_time1", this.soundCloseTime1);
        edit.putInt("sound_close_time2", this.soundCloseTime2);
        edit.commit();
    }

    public String getFeedbackEmail() {
        return prefs.getString("feedback_email", null);
    }

    public String getQqHbSkinFlag() {
        return prefs.getString("qq_hb_skin_flag", null);
    }

    /**
     * Due when at least two whole days have passed since markAppUpdateCheck. It is also due when
     * the time is negative because the clock went back, or when no check was ever recorded,
     * because the key defaults to 0.
     */
    public boolean isAppUpdateCheckDue() {
        long timeInMillis = System.currentTimeMillis();
        boolean due = false;
        long daysSinceCheck = ((timeInMillis - prefs.getLong("ctm_app_update_check",0))/1000/3600)/24;
        if (daysSinceCheck < 0 || daysSinceCheck >= 2) {
            due = true;
        }
        return due;
    }

    /**
     * Stores the integers as one newline-joined string.
     */
    public void setProfitShare(int[] iArr) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("profit_share", StringUtils.joinInts(iArr, "\n"));
        edit.commit();
    }


    public void setSoundHbComing(int sound) {
        this.soundHbComing = sound;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("sound_hb_coming", this.soundHbComing);
        edit.commit();
    }

    public String getFeedbackGroup() {
        return prefs.getString("feedback_group", null);
    }

    public int getQqHbZmMode() {
        return this.qqHbZmMode;
    }

    /**
     * Returns true at most once every 25 days and never in the first hour after the first run.
     * When it returns true, it records now as the last auto-show time.
     */
    public boolean shouldShowShareDialog() {
        long timeInMillis = System.currentTimeMillis();
        // appFirstRunTime is 0 until initAppFirstRunTime runs, which makes this value very large.
        long hoursSinceFirstRun = (timeInMillis - getAppFirstRunTime())/1000/3600;// 首次使用时间
        long daysSinceAutoShow = (timeInMillis - prefs.getLong("ctm_share_dialog_auto_show",0))/1000/3600/24; // 分享窗口上次激活时间；
        boolean tooSoon = true;
        if ((hoursSinceFirstRun < 0
            || hoursSinceFirstRun >= 1// 使用1小时之内不提示
           )
                && (daysSinceAutoShow < 0
                || daysSinceAutoShow >= 25)) {
            tooSoon = false;
        }
        if (tooSoon) {
            return false;
        } else {
            // apply writes asynchronously. Because this write happens inside the check, call the
            // method only when the dialog will really be shown.
            prefs.edit().putLong("ctm_share_dialog_auto_show", timeInMillis).apply();
            return true;
        }
    }

    public void setQqHbSkinFlag(List flags) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("qq_hb_skin_flag", StringUtils.joinList(flags, "\n"));
        edit.commit();
    }

    public void setSoundHbGrabbed(int sound) {
        this.soundHbGrabbed = sound;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("sound_hb_grabbed", this.soundHbGrabbed);
        edit.commit();
    }

    public String getFeedbackWorktime() {
        return prefs.getString("feedback_worktime", null);
    }

    /**
     * Becomes eligible after 7 days since the first run and 10 days since the last successful
     * reward, or when either value is negative. Then it returns a coin flip, so callers may get
     * different answers on repeated calls.
     */
    public boolean shouldShowRewardRandom() {
        long timeInMillis = System.currentTimeMillis();
        long j = ((timeInMillis - getAppFirstRunTime())/1000/3600)/24;
        long j2 = ((timeInMillis - prefs.getLong("ctm_last_reward_success",0))/1000/3600)/24;
        boolean z = true;
        if ((j < 0 || j >= 7) && (j2 < 0 || j2 >= 10)) {
            z = new Random().nextBoolean();
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Persists the list object that getThankTextList returns for the same item. Callers edit that
     * list in place and then call this method to save it, joined by newlines.
     */
    public void setThankTextList(int item) {
        String key = null;
        List texts = null;
        if (1 == item) {
            texts = this.thankTextList1;
            key = "thank_text_list1";
        } else if (2 == item) {
            texts = this.thankTextList2;
            key = "thank_text_list2";
        } else if (3 == item) {
            texts = this.thankTextList3;
            key = "thank_text_list3";
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, StringUtils.joinList(texts, "\n"));
        edit.commit();
    }

    /**
     * Items 1–3 select one of three thank-you rules. Other item values change nothing, but the
     * commit still runs.
     */
    public void setThankAtPeopleEnable(int item, boolean enable) {
        SharedPreferences.Editor edit = prefs.edit();
        if (1 == item) {
            this.thankAtPeopleEnable1 = enable;
            edit.putBoolean("thank_at_people_enable1", this.thankAtPeopleEnable1);
        } else if (2 == item) {
            this.thankAtPeopleEnable2 = enable;
            edit.putBoolean("thank_at_people_enable2", this.thankAtPeopleEnable2);
        } else if (3 == item) {
            this.thankAtPeopleEnable3 = enable;
            edit.putBoolean("thank_at_people_enable3", this.thankAtPeopleEnable3);
        }
        edit.commit();
    }

    public long getGwAppVersionCodeDate() {
        return prefs.getLong("gw_app_version_code_date", 0);
    }

    public int getQqHbDelayMsecondOne() {
        return this.qqDelayMsecondOne;
    }

    /**
     * Due again once 30 days have passed since markHelpClicked, when the clock went back, or when
     * nothing was ever recorded.
     */
    public boolean isHelpDue() {
        long daysSinceClicked = ((System.currentTimeMillis() - prefs.getLong("ctm_help_clicked",0))/1000/3600)/24;
        if (daysSinceClicked >= 0 && daysSinceClicked < 30) {
            return false;
        }
        return true;
    }

    public void setWxZmVersionCode(int versionCode) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("wx_zm_version_code", versionCode);
        edit.commit();
    }

    public void setThankDelayMsecond1(int delayMs) {
        this.thankDelayMsecond1 = delayMs;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("thank_delay_msecond1", this.thankDelayMsecond1);
        edit.commit();
    }

    public String getGwNoticeContent() {
        return prefs.getString("gw_notice_content", null);
    }

    public int getQqHbDelayMsecondTwo() {
        return this.qqDelayMsecondTwo;
    }

    /**
     * Stores four app-id/key pairs in a single commit, so readers never see a partial set.
     */
    public void setAlipayAccounts(String xzh_alipay_appid, String xzh_alipay_rsa2pri,
                                  String xzc_alipay_appid, String xzc_alipay_rsa2pri, String wf_alipay_appid,
                                  String wf_alipay_rsa2pri, String cmm_alipay_appid, String cmm_alipay_rsa2pri) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("xzh_alipay_appid", xzh_alipay_appid);
        edit.putString("xzh_alipay_rsa2pri", xzh_alipay_rsa2pri);
        edit.putString("xzc_alipay_appid", xzc_alipay_appid);
        edit.putString("xzc_alipay_rsa2pri", xzc_alipay_rsa2pri);
        edit.putString("wf_alipay_appid", wf_alipay_appid);
        edit.putString("wf_alipay_rsa2pri", wf_alipay_rsa2pri);
        edit.putString("cmm_alipay_appid", cmm_alipay_appid);
        edit.putString("cmm_alipay_rsa2pri", cmm_alipay_rsa2pri);
        edit.commit();
    }

    public void setThankDelayMsecond2(int delayMs) {
        this.thankDelayMsecond2 = delayMs;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("thank_delay_msecond2", this.thankDelayMsecond2);
        edit.commit();
    }

    public String getGwNoticeStopBtn() {
        return prefs.getString("gw_notice_stop_btn", null);
    }

    public int getWxHbDelayMsecondOne() {
        return this.wxDelayMsecondOne;
    }

    /**
     * Same rule as isHelpDue, with a 35-day window measured from markSetMoreClicked.
     */
    public boolean isSetMoreDue() {
        long daysSinceClicked = ((System.currentTimeMillis() - prefs.getLong("ctm_set_more_clicked",0))/1000/3600)/24;
        if (daysSinceClicked >= 0 && daysSinceClicked < 35) {
            return false;
        }
        return true;
    }

    /**
     * Sets appFirstRunTime, appFirstRunTimeNc and ctmAppTrialStart by reconciling prefs with the
     * property store. Run it before the checks that use getAppFirstRunTime.
     */
    public void initAppFirstRunTime() {

        SharedPreferences.Editor edit = prefs.edit();
        HashMap<String, String> hashMap = new HashMap();
        boolean z = false;

        this.appFirstRunTime = prefs.getLong("app_first_run_time",-1);
        // -1 means this install has never recorded a first run, so now is stored as the first run.
        if (-1 == this.appFirstRunTime) {
            this.appFirstRunTime = System.currentTimeMillis();
            edit.putLong("app_first_run_time", this.appFirstRunTime);
            // On the first run only, it saves a bundled tutorial image into the picture directory
            // and asks the media scanner to index it so the gallery shows it.
            File hbjcFile = AppFiles.getFile("下载教程.jpg");
            File hbjcSaveFile = new File(StorageUtils.getPictureDir()
                + app.getString(R.string.app_name)
                + "_下载教程.jpg");
            if (AppUtils.saveDrawable(app, R.drawable.share_app_download, hbjcFile,
                hbjcSaveFile)) {
                app.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(hbjcSaveFile)));
            }
            // Marks prefs as changed so the edit is committed at the end.
            z = true;
        }
        long j = prefs.getLong("app_first_run_time_nc",-1);
        String firstRunTimeNcProp = VersionTable.getProperty("app_first_run_time_nc");
        LogUtils.log("", "xzh.setAppFirstRunTime...appFirstRunTimeNcPref：" + j);
        LogUtils.log("", "xzh.setAppFirstRunTime...appFirstRunTimeNcProp：" + firstRunTimeNcProp);
        // Neither store has a value: the property store is seeded with this install's first run
        // and both sides are written.
        if (-1 == j && TextUtils.isEmpty(firstRunTimeNcProp)) {
            this.appFirstRunTimeNc = this.appFirstRunTime;
            edit.putLong("app_first_run_time_nc", this.appFirstRunTimeNc);
            hashMap.put("app_first_run_time_nc", this.appFirstRunTimeNc + "");
            z = true;
        } else if (-1 == j && !TextUtils.isEmpty(firstRunTimeNcProp)) {
            this.appFirstRunTimeNc = Long.parseLong(firstRunTimeNcProp);
            edit.putLong("app_first_run_time_nc", this.appFirstRunTimeNc);
            z = true;
        } else if (-1 != j && TextUtils.isEmpty(firstRunTimeNcProp)) {
            this.appFirstRunTimeNc = j;
            hashMap.put("app_first_run_time_nc", this.appFirstRunTimeNc + "");
        } else {
            this.appFirstRunTimeNc = j;
        }

        // The trial start goes through the same four cases, falling back to appFirstRunTime when
        // neither store has it.
        long ctmAppTrialStart = prefs.getLong("ctm_app_trial_start",-1);
        String trialStartProp = VersionTable.getProperty("ctm_app_trial_start");
        LogUtils.log("", "xzh.setAppFirstRunTime...ctmAppTrialStartPref：" + ctmAppTrialStart);
        LogUtils.log("", "xzh.setAppFirstRunTime...ctmAppTrialStartProp：" + trialStartProp);
        if (-1 == ctmAppTrialStart && TextUtils.isEmpty(trialStartProp)) {
            this.ctmAppTrialStart = this.appFirstRunTime;
            edit.putLong("ctm_app_trial_start", this.ctmAppTrialStart);
            hashMap.put("ctm_app_trial_start", this.ctmAppTrialStart + "");
            z = true;
        } else if (-1 == ctmAppTrialStart && !TextUtils.isEmpty(trialStartProp)) {
            this.ctmAppTrialStart = Long.parseLong(trialStartProp);
            edit.putLong("ctm_app_trial_start", this.ctmAppTrialStart);
            z = true;
        } else if (-1 == ctmAppTrialStart || !TextUtils.isEmpty(trialStartProp)) {
            this.ctmAppTrialStart = ctmAppTrialStart;
        } else {
            this.ctmAppTrialStart = ctmAppTrialStart;
            hashMap.put("ctm_app_trial_start", this.ctmAppTrialStart + "");
        }

        // Commits only when a preference was added, which avoids a disk write on ordinary starts.
        if (z) {
            edit.commit();
        }
        // An empty map means the property store already agreed, so it is left untouched.
        if (hashMap.size() > 0) {
            VersionTable.putProperties(hashMap);
        }
        LogUtils.log("", "xzh.setAppFirstRunTime...mAppFirstRunTime：" + dateFormat.format(Long.valueOf(this.appFirstRunTime)));
        LogUtils.log("", "xzh.setAppFirstRunTime...mAppFirstRunTimeNC：" + dateFormat.format(Long.valueOf(this.appFirstRunTimeNc)));
        LogUtils.log("", "xzh.setAppFirstRunTime...mCtmAppTrialStart：" + dateFormat.format(Long.valueOf(this.ctmAppTrialStart)));
    }

    public void setThankExpressionEnable(boolean enable) {
        SharedPreferences.Editor edit = prefs.edit();
        this.thankExpressionEnable = enable;
        edit.putBoolean("thank_expression_enable", this.thankExpressionEnable);
        edit.commit();
    }

    public String getGwNoticeStopContent() {
        return prefs.getString("gw_notice_stop_content", null);
    }

    public int getWxHbDelayMsecondTwo() {
        return this.wxDelayMsecondTwo;
    }

    /**
     * Due again 25 days after markShareSuccess, when the clock went back, or when nothing was
     * recorded.
     */
    public boolean isShareSuccessDue() {
        long daysSinceShared = ((System.currentTimeMillis() - prefs.getLong("ctm_share_success",0))/1000/3600)/24;
        if (daysSinceShared >= 0 && daysSinceShared < 25) {
            return false;
        }
        return true;
    }

    public void setAppUpdateIgnoreVersionName(String versionName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("app_update_ignore_version_name", versionName);
        edit.commit();
    }

    /**
     * Items other than 1–3 leave every flag unchanged.
     */
    public void setThankHbMoneyEnable(int item, boolean enable) {
        SharedPreferences.Editor edit = prefs.edit();
        if (1 == item) {
            this.thankHbMoneyEnable1 = enable;
            edit.putBoolean("thank_hb_money_enable1", this.thankHbMoneyEnable1);
        } else if (2 == item) {
            this.thankHbMoneyEnable2 = enable;
            edit.putBoolean("thank_hb_money_enable2", this.thankHbMoneyEnable2);
        } else if (3 == item) {
            this.thankHbMoneyEnable3 = enable;
            edit.putBoolean("thank_hb_money_enable3", this.thankHbMoneyEnable3);
        }
        edit.commit();
    }

    public int getGwNoticeStopPayVersion() {
        return prefs.getInt("gw_notice_stop_pay_version", 0);
    }

    public int getQueryAlipayWxpayResultCount() {
        return prefs.getInt("query_alipay_wxpay_result_count", 0);
    }

    public boolean isNotGrabQqExclusiveEnable() {
        return this.notGrabQqExclusiveEnable;
    }

    public void setChattingQhbQqEnable(boolean enable) {
        this.chattingQhbQqEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("chatting_qhb_qq_enable", this.chattingQhbQqEnable);
        edit.commit();
    }

    public void setThankMainQqEnable(boolean enable) {
        this.thankMainQqEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("thank_main_qq_enbale", this.thankMainQqEnable);
        edit.commit();
    }

    public String getGwNoticeStopUrl() {
        return prefs.getString("gw_notice_stop_url", null);
    }

    public boolean isNotGrabWxExclusiveEnable() {
        return this.notGrabWxExclusiveEnable;
    }

    public void setChattingQhbWxEnable(boolean enable) {
        this.chattingQhbWxEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("chatting_qhb_wx_enable", this.chattingQhbWxEnable);
        edit.commit();
    }

    public void setThankMainWxEnable(boolean enable) {
        this.thankMainWxEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("thank_main_wx_enbale", this.thankMainWxEnable);
        edit.commit();
    }

    public String getGwNoticeTitle() {
        return prefs.getString("gw_notice_title", null);
    }

    public int getSoundCloseTime1() {
        return this.soundCloseTime1;
    }

    public boolean isQhbKeyBlackEnable() {
        return this.qhbKeyBlackEnable;
    }

    public void markAppUpdateCheck() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_app_update_check", System.currentTimeMillis());
        edit.commit();
    }

    /**
     * Item 4 sets the probability for expressions instead of a text rule. getThankProbability uses
     * the same numbering.
     */
    public void setThankProbability(int item, int probability) {
        SharedPreferences.Editor edit = prefs.edit();
        if (1 == item) {
            this.thankProbability1 = probability;
            edit.putInt("thank_probability1", this.thankProbability1);
        } else if (2 == item) {
            this.thankProbability2 = probability;
            edit.putInt("thank_probability2", this.thankProbability2);
        } else if (3 == item) {
            this.thankProbability3 = probability;
            edit.putInt("thank_probability3", this.thankProbability3);
        } else if (4 == item) {
            this.thankExpressionProbability = probability;
            edit.putInt("thank_expression_probability", this.thankExpressionProbability);
        }
        edit.commit();
    }

    /**
     * Returns 0 when no packet has been counted, which avoids dividing by zero.
     */
    public float getAvgMoneyAllNc() {
        return this.hbAmountAllNc != 0 ? this.hbMoneyAllNc / ((float) this.hbAmountAllNc) : (float) 0.0;
    }

    public int getSoundCloseTime2() {
        return this.soundCloseTime2;
    }

    public boolean isQhbKeyChineseEnable() {
        return this.qhbKeyChineseEnable;
    }

    public void setCtmGwNoticeClicked(long clickedTime) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_gw_notice_clicked", clickedTime);
        edit.commit();
    }

    public void setThankRangeMoney(float money1, float money2) {
        this.thankRangeMoney1 = money1;
        this.thankRangeMoney2 = money2;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("thank_range_money1", this.thankRangeMoney1);
        edit.putFloat("thank_range_money2", this.thankRangeMoney2);
        edit.commit();
    }

    public int getHbAmountAllNc() {
        return this.hbAmountAllNc;
    }

    public int getSoundHbComing() {
        return this.soundHbComing;
    }

    public boolean isQhbKeyDigitEnable() {
        return this.qhbKeyDigitEnable;
    }

    public void markHelpClicked() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_help_clicked", System.currentTimeMillis());
        edit.commit();
    }

    public void setThankRangeMoneyEnable(int item, boolean enable) {
        SharedPreferences.Editor edit = prefs.edit();
        if (1 == item) {
            this.thankRangeMoneyEnable1 = enable;
            edit.putBoolean("thank_range_money_enable1", this.thankRangeMoneyEnable1);
        } else if (2 == item) {
            this.thankRangeMoneyEnable2 = enable;
            edit.putBoolean("thank_range_money_enable2", this.thankRangeMoneyEnable2);
        } else if (3 == item) {
            this.thankRangeMoneyEnable3 = enable;
            edit.putBoolean("thank_range_money_enable3", this.thankRangeMoneyEnable3);
        }
        edit.commit();
    }

    public int getHbAmountCurNc() {
        return this.hbAmountCurNc;
    }

    public int getSoundHbGrabbed() {
        return this.soundHbGrabbed;
    }

    public boolean isQhbKeyPictureEnable() {
        return this.qhbKeyPictureEnable;
    }

    public void markRewardShown() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_last_reward_show", System.currentTimeMillis());
        edit.commit();
    }

    public void setThankTextEnable(int item, boolean enable) {
        SharedPreferences.Editor edit = prefs.edit();
        if (1 == item) {
            this.thankTextEnable1 = enable;
            edit.putBoolean("thank_text_enable1", this.thankTextEnable1);
        } else if (2 == item) {
            this.thankTextEnable2 = enable;
            edit.putBoolean("thank_text_enable2", this.thankTextEnable2);
        } else if (3 == item) {
            this.thankTextEnable3 = enable;
            edit.putBoolean("thank_text_enable3", this.thankTextEnable3);
        }
        edit.commit();
    }

    /**
     * Same guard as getAvgMoneyAllNc, applied to the counters for the current trial or activation.
     */
    public float getAvgMoneyCurNc() {
        return this.hbAmountCurNc != 0 ? this.hbMoneyCurNc / ((float) this.hbAmountCurNc) : (float) 0.0;
    }

    public int getThankDelayMsecond1() {
        return this.thankDelayMsecond1;
    }

    public boolean isQhbKeyWhiteEnable() {
        return this.qhbKeyWhiteEnable;
    }

    public void markRewardSuccess() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_last_reward_success", System.currentTimeMillis());
        edit.commit();
    }

    public void setTodayActivateCount(String str) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("today_activate_count", str);
        edit.commit();
    }

    public int getHbDetailNotifyStyle() {
        return this.hbDetailNotifyStyle;
    }

    public int getThankDelayMsecond2() {
        return this.thankDelayMsecond2;
    }

    public boolean isQhbMainQqEnable() {
        return this.qhbMainQqEnable;
    }

    public void markCanActivateShown() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_last_can_activate_show", System.currentTimeMillis());
        edit.commit();
    }

    public void setWxHbZmsyMode(int mode) {
        this.wxHbZmsyMode = mode;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("wx_hb_zmsy_mode", this.wxHbZmsyMode);
        edit.commit();
    }

    public String getQhbKeyBlackText() {
        return this.qhbKeyBlackText;
    }

    /**
     * Item 4 returns the expression probability. Any other unknown item returns 100.
     */
    public int getThankProbability(int item) {
        if (1 == item) {
            return this.thankProbability1;
        }
        if (2 == item) {
            return this.thankProbability2;
        }
        if (3 == item) {
            return this.thankProbability3;
        }
        if (4 == item) {
            return this.thankExpressionProbability;
        }
        return 100;
    }

    public boolean isQhbMainWxEnable() {
        return this.qhbMainWxEnable;
    }

    public void markPermissionDenied() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_permission_denied", System.currentTimeMillis());
        edit.commit();
    }

    /**
     * Reconciles the activation data, payment totals, trade-number list and packet counters
     * between prefs and the property store. Each pair of values resolves to one result, and each
     * side is written only where it is behind.
     */
    public void syncDataPropAndPrefs() {
        int i = -1;
        String string = prefs.getString("device_id", null);
        String deviceIdProp = VersionTable.getProperty("device_id");
        LogUtils.log("", "xzh.syncDataPropAndPrefs...deviceIdPref：" + string);
        LogUtils.log("", "xzh.syncDataPropAndPrefs...deviceIdProp：" + deviceIdProp);
        // For this edition, when neither store has a device id, it first tries to import one from
        // the hidden files and then reads device_id from the property store again.
        if (AppConfig.edition == AppEdition.xzh_hblr) {
            if (TextUtils.isEmpty(string) && TextUtils.isEmpty(deviceIdProp)) {
                loadPropsFromStorage(false, APP.getInstance());
                deviceIdProp = VersionTable.getProperty("device_id");
            }
        }
        SharedPreferences.Editor edit = prefs.edit();
        HashMap hashMap = new HashMap();
        Properties props = VersionTable.loadProperties();
        boolean z2;
        String property, property2, property3, property4;
        // Case 1: only the property store has a device id. The id, both passwords and
        // vip_first_day1 are copied into prefs, and a missing entry becomes -1.
        if (TextUtils.isEmpty(string) && !TextUtils.isEmpty(deviceIdProp)) {
            // 从属性文件中获取激活信息
            if (props == null) {
                z2 = false;
            } else {
                property = props.getProperty("device_id");
                property2 = props.getProperty("password_first");
                int parseInt = property2 != null ? Integer.parseInt(property2) : -1;
                property3 = props.getProperty("vip_first_day1");
                int vipFirstDay = property3 != null ? Integer.parseInt(property3) : -1;
                property4 = props.getProperty("password_second");
                if (property4 != null) {
                    i = Integer.parseInt(property4);
                }
                edit.putString("device_id", property);
                edit.putInt("password_first", parseInt);
                edit.putInt("vip_first_day1", vipFirstDay);
                edit.putInt("password_second", i);
                z2 = true;
            }
        } else if (!TextUtils.isEmpty(string) && TextUtils.isEmpty(deviceIdProp)) {
            // 将激活信息写入属性文件
            hashMap.put("device_id", string);
            // Case 2: only prefs has a device id. The id and its related ints are written to the
            // property store as strings, and prefs is not changed.
            hashMap.put("password_first", prefs.getInt("password_first", -1) + "");
            hashMap.put("vip_first_day1", prefs.getInt("vip_first_day1", -1) + "");
            hashMap.put("password_second", prefs.getInt("password_second", -1) + "");
            z2 = false;
        } else if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(deviceIdProp)) {
            // 偏好中的激活日期较新时写回属性文件
            if (!TextUtils.equals(string, deviceIdProp) && Integer.parseInt(string.substring(string.lastIndexOf('_') + 1)) > Integer.parseInt(deviceIdProp.substring(deviceIdProp.lastIndexOf('_') + 1))) {
                // Case 3: both stores have an id. Prefs wins only when the ids differ and its
                // eight-digit date suffix, compared as an integer, is later. Otherwise the
                // property store is left as it is.
                hashMap.put("device_id", string);
                hashMap.put("password_first", prefs.getInt("password_first", -1) + "");
                hashMap.put("vip_first_day1", prefs.getInt("vip_first_day1", -1) + "");
                hashMap.put("password_second", prefs.getInt("password_second", -1) + "");
            }
            z2 = false;
        } else if (TextUtils.isEmpty(string) && TextUtils.isEmpty(deviceIdProp) && props != null) {
            long ctmLastCancelVip = getCtmLastCancelVip();
            property2 = props.getProperty("ctm_last_cancel_vip");
            int hbTrialAmountByCode = getHbTrialAmountByCode();
            property3 = props.getProperty("hb_trial_amount_by_code");
            int hbTrialDayByCode = getHbTrialDayByCode();
            property4 = props.getProperty("hb_trial_day_by_code");
            // The cancel time is copied into prefs only when prefs has none and the property store
            // has one. A positive preference value with nothing in the property store is pushed to
            // the property store instead.
            if (-1 != ctmLastCancelVip || TextUtils.isEmpty(property2)) {
                z2 = false;
                if (ctmLastCancelVip > 0 && TextUtils.isEmpty(property2)) {
                    hashMap.put("ctm_last_cancel_vip", ctmLastCancelVip + "");
                }
            } else {
                edit.putLong("ctm_last_cancel_vip", Long.parseLong(property2));
                z2 = true;
            }
            // A trial amount given by a code moves in the same direction as the cancel time: to
            // whichever side is missing it.
            if (-1 == hbTrialAmountByCode && !TextUtils.isEmpty(property3)) {
                edit.putInt("hb_trial_amount_by_code", Integer.parseInt(property3));
                z2 = true;
            } else if (hbTrialAmountByCode > -1 && TextUtils.isEmpty(property3)) {
                hashMap.put("hb_trial_amount_by_code", hbTrialAmountByCode + "");
            }
            if (-1 == hbTrialDayByCode && !TextUtils.isEmpty(property4)) {
                edit.putInt("hb_trial_day_by_code", Integer.parseInt(property4));
                z2 = true;
            } else if (hbTrialDayByCode > -1 && TextUtils.isEmpty(property4)) {
                hashMap.put("hb_trial_day_by_code", hbTrialDayByCode + "");
            }
        } else {
            z2 = false;
        }

        // vip_first_day1 is filled into prefs whenever prefs still has the -1 default, whichever
        // of the four cases ran.
        if (props != null) {
            int vipFirstDay1 = getVipFirstDay1();
            String property5 = props.getProperty("vip_first_day1");
            LogUtils.log("", "xzh.syncDataPropAndPrefs...vipFirstDay1Pref：" + vipFirstDay1);
            LogUtils.log("", "xzh.syncDataPropAndPrefs...vipFirstDay1Prop：" + property5);
            if (-1 == vipFirstDay1 && property5 != null) {
                edit.putInt("vip_first_day1", Integer.parseInt(property5));
                z2 = true;
            }
        }

        // Payment totals only grow, so the larger value wins and is written to the side that is
        // behind. For example, prefs 10 and property 25 give prefs 25.
        if (props != null) {
            float paymentTotal = prefs.getFloat("payment_total", (float) 0.0);
            float paymentReward = prefs.getFloat("payment_reward", (float) 0.0);
            String allActivateOutTradeNo = prefs.getString("all_activate_out_trade_no", "");
            String paymentTotalProp = props.getProperty("payment_total");
            float parseFloat = paymentTotalProp != null ? Float.parseFloat(paymentTotalProp) : (float) 0.0;
            String paymentRewardProp = props.getProperty("payment_reward");
            float parseFloat2 = paymentRewardProp != null ? Float.parseFloat(paymentRewardProp) : (float) 0.0;
            String property6 = props.getProperty("all_activate_out_trade_no");
            if (paymentTotal < parseFloat) {
                edit.putFloat("payment_total", parseFloat);
                z2 = true;
            } else if (paymentTotal > parseFloat) {
                hashMap.put("payment_total", paymentTotal + "");
            }
            if (paymentReward < parseFloat2) {
                edit.putFloat("payment_reward", parseFloat2);
                z2 = true;
            } else if (paymentReward > parseFloat2) {
                hashMap.put("payment_reward", paymentReward + "");
            }
            // The trade-number list only grows by appending, so the longer string is taken as
            // newer. A non-empty side also beats an empty one.
            if ((TextUtils.isEmpty(allActivateOutTradeNo) && !TextUtils.isEmpty(property6))
                    || (!TextUtils.isEmpty(allActivateOutTradeNo) && !TextUtils.isEmpty(property6)
                    && allActivateOutTradeNo.length() < property6.length())) {
                edit.putString("all_activate_out_trade_no", property6);
                z2 = true;
            }
            // The opposite case: the list in prefs is longer or is the only one, so it is pushed
            // to the property store.
            if ((!TextUtils.isEmpty(allActivateOutTradeNo) && TextUtils.isEmpty(property6))
                    || (!TextUtils.isEmpty(allActivateOutTradeNo) && !TextUtils.isEmpty(property6)
                    && allActivateOutTradeNo.length() > property6.length())) {
                hashMap.put("all_activate_out_trade_no", allActivateOutTradeNo);
            }
        }

        // Reconciles the four packet counters field by field. If any one differs, both sides get
        // the maximum of each field.
        if (props != null) {
            int hbAmountPropCur, hbAmountPrefCur, hbAmountPropAll, hbAmountPrefAll;
            float hbMoneyPropCur, hbMoneyPrefCur, hbMoneyPropAll, hbMoneyPrefAll;
            hbAmountPrefCur = prefs.getInt("hb_amount_cur_nc", 0);
            hbMoneyPrefCur = prefs.getFloat("hb_money_cur_nc", (float) 0.0);
            hbAmountPrefAll = prefs.getInt("hb_amount_all_nc", 0);
            hbMoneyPrefAll = prefs.getFloat("hb_money_all_nc", (float) 0.0);

            String amountCurProp = props.getProperty("hb_amount_cur_nc");
            hbAmountPropCur = amountCurProp != null ? Integer.parseInt(amountCurProp) : 0;

            String moneyCurProp = props.getProperty("hb_money_cur_nc");
            hbMoneyPropCur = moneyCurProp != null ? Float.parseFloat(moneyCurProp) : (float) 0.0;

            property2 = props.getProperty("hb_amount_all_nc");
            hbAmountPropAll = property2 != null ? Integer.parseInt(property2) : 0;

            property3 = props.getProperty("hb_money_all_nc");
            hbMoneyPropAll = property3 != null ? Float.parseFloat(property3) : (float) 0.0;

            LogUtils.log("", "syncHbPropAndPrefs.Prop:" + hbAmountPropCur + " " + hbMoneyPropCur + " " + hbAmountPropAll + " " + hbMoneyPropAll);
            LogUtils.log("", "syncHbPropAndPrefs.Pref:" + hbAmountPrefCur + " " + hbMoneyPrefCur + " " + hbAmountPrefAll + " " + hbMoneyPrefAll);

            if (hbAmountPropCur != hbAmountPrefCur || hbMoneyPropCur != hbMoneyPrefCur
                || hbAmountPropAll != hbAmountPrefAll || hbMoneyPropAll != hbMoneyPrefAll) {
                int i2, i3;
                float f, f2;
                // Taking each field's maximum separately can pair a count from one store with
                // money from the other. For example, property 12/3.5 and prefs 15/3.0 both become
                // 15/3.5.
                i2 = Math.max(hbAmountPropCur, hbAmountPrefCur);
                f = Math.max(hbMoneyPropCur, hbMoneyPrefCur);
                i3 = Math.max(hbAmountPropAll, hbAmountPrefAll);
                f2 = Math.max(hbMoneyPropAll, hbMoneyPrefAll);
                edit.putInt("hb_amount_cur_nc", i2);
                edit.putFloat("hb_money_cur_nc", f);
                edit.putInt("hb_amount_all_nc", i3);
                edit.putFloat("hb_money_all_nc", f2);

                hashMap.put("hb_amount_cur_nc", i2 + "");
                // Money is written with formatAmount so the property text can be read back by
                // Float.parseFloat in any locale.
                hashMap.put("hb_money_cur_nc", formatAmount(f));
                hashMap.put("hb_amount_all_nc", i3 + "");
                hashMap.put("hb_money_all_nc", formatAmount(f2));

                z2 = true;
            }
        }

        // Commits only when a preference changed, and updates the property store only when an
        // entry was queued for it.
        if (z2) {
            edit.commit();
        }
        if (hashMap.size() > 0) {
            VersionTable.putProperties(hashMap);
        }
    }

    public String getQhbKeyWhiteText() {
        return this.qhbKeyWhiteText;
    }

    /**
     * Item 1 gives the lower bound and item 2 the upper bound. Any other item returns -1.
     */
    public float getThankRangeMoney(int item) {
        return 1 == item ? this.thankRangeMoney1
                : 2 == item ? this.thankRangeMoney2 : -1.0F;
    }

    public boolean isQhbSpeedQqEnable() {
        return this.qhbSpeedQqEnable;
    }

    public void markSetMoreClicked() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_set_more_clicked", System.currentTimeMillis());
        edit.commit();
    }

    public void unregisterPrefListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public float getHbMoneyAllNc() {
        return this.hbMoneyAllNc;
    }

    /**
     * Returns the live list, not a copy. Change it and then call setThankTextList with the same
     * item to save it. An unknown item returns null.
     */
    public List getThankTextList(int item) {
        return 1 == item ? this.thankTextList1
                : 2 == item ? this.thankTextList2 : 3 == item ? this.thankTextList3 : null;
    }

    public boolean isQhbSpeedWxEnable() {
        return this.qhbSpeedWxEnable;
    }

    public void markShareSuccess() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_share_success", System.currentTimeMillis());
        edit.commit();
    }

    public float getHbMoneyCurNc() {
        return this.hbMoneyCurNc;
    }

    public String getTodayActivateCount() {
        return prefs.getString("today_activate_count", null);
    }

    public boolean isSignAgreeClicked() {
        return prefs.getBoolean("is_sign_agree_clicked", false);
    }

    public void setGrabSelfHbEnable(boolean enable) {
        this.grabSelfHbEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("grab_self_hb_enable", this.grabSelfHbEnable);
        edit.commit();
    }

    public int getHbTrialAmount() {
        return prefs.getInt("hb_trial_amount", -1);
    }

    public int getVipFirstDay1() {
        return prefs.getInt("vip_first_day1", -1);
    }

    public boolean isSoundClosePeriodEnable() {
        return this.soundClosePeriodEnable;
    }

    public void setGwAppVersionCodeDate(long versionNumber) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("gw_app_version_code_date", versionNumber);
        edit.commit();
    }

    public int getHbTrialAmountByCode() {
        return prefs.getInt("hb_trial_amount_by_code", -1);
    }

    public String getWfAlipayAppid() {
        return prefs.getString("wf_alipay_appid", null);
    }

    /**
     * True when the quiet-period switch is on and the current hour falls in the window. The window
     * starts at soundCloseTime1, includes that hour, and ends before soundCloseTime2.
     */
    public boolean isInSoundCloseTime() {
        if (this.soundClosePeriodEnable) {
            int i = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (this.soundCloseTime1 <= i && i < this.soundCloseTime2) {
                return true;
            }
            // When the end hour is earlier than the start hour, the window wraps past midnight.
            // With 22 and 7, hour 23 and hour 6 are quiet, but hour 7 is not. Equal hours never
            // match.
            if (this.soundCloseTime2 < this.soundCloseTime1 && (i >= this.soundCloseTime1 || i < this.soundCloseTime2)) {
                return true;
            }
        }
        return false;
    }

    public void setGwNoticeTitleContent(String title, String content) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("gw_notice_title", title);
        edit.putString("gw_notice_content", content);
        edit.commit();
    }

    public int getHbTrialDayByCode() {
        return prefs.getInt("hb_trial_day_by_code", -1);
    }

    public String getWfAlipayRsa2pri() {
        return prefs.getString("wf_alipay_rsa2pri", null);
    }

    /**
     * Items outside 1–3 fall back to item 1's value. The other isThank…Enable(item) getters behave
     * the same way.
     */
    public boolean isThankAtPeopleEnable(int item) {
        return 1 == item ? this.thankAtPeopleEnable1
                : 2 == item ? this.thankAtPeopleEnable2
                : 3 == item ? this.thankAtPeopleEnable3 : this.thankAtPeopleEnable1;
    }

    public void setGwNoticeStop(String content, String button, String url, int gwNoticeStopPayVersion) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("gw_notice_stop_content", content);
        edit.putString("gw_notice_stop_btn", button);
        edit.putString("gw_notice_stop_url", url);
        edit.putInt("gw_notice_stop_pay_version", gwNoticeStopPayVersion);
        edit.commit();
    }

    public int getWxHbAmountAll() {
        return this.wxHbAmountAll;
    }

    public boolean isThankExpressionEnable() {
        return this.thankExpressionEnable;
    }

    public void setHbAllNcEyeOpen(boolean open) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("hb_all_nc_eye_open", open);
        edit.commit();
    }

    public String getLastActivateOutTradeNo() {
        return prefs.getString("last_activate_out_trade_no", null);
    }

    public int getWxHbAmountToday() {
        return this.wxHbAmountToday;
    }

    public boolean isThankHbMoneyEnable(int item) {
        return 1 == item ? this.thankHbMoneyEnable1
                : 2 == item ? this.thankHbMoneyEnable2
                : 3 == item ? this.thankHbMoneyEnable3 : this.thankHbMoneyEnable1;
    }

    public void setHbCurNcEyeOpen(boolean open) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("hb_cur_nc_eye_open", open);
        edit.commit();
    }

    public float getLastActivateTradeFee() {
        return prefs.getFloat("last_activate_trade_fee", (float) 0.0);
    }

    public int getWxHbAmountWeek() {
        return this.wxHbAmountWeek;
    }

    public boolean isThankMainQqEnable() {
        return this.thankMainQqEnable;
    }

    public void setHbDetailNotifyStyle(int style) {
        this.hbDetailNotifyStyle = style;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("hb_detail_notify_style", this.hbDetailNotifyStyle);
        edit.commit();
    }

    public int getLastActivateVipType() {
        return prefs.getInt("last_activate_vip_type", 0);
    }

    public int getWxHbAmountYesterday() {
        return this.wxHbAmountYesterday;
    }

    public boolean isThankMainWxEnable() {
        return this.thankMainWxEnable;
    }

    public void setHbDetailStopQqEnable(boolean enable) {
        this.hbDetailStopQqEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("hb_detail_stop_qq_enable", this.hbDetailStopQqEnable);
        edit.commit();
    }

    /**
     * Adds f to the stored reward total and mirrors the new sum to the property store, formatted
     * with US decimals.
     */
    public void addRewardMoney(float f) {
        f = (getPaymentReward() + f);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("payment_reward", f);
        edit.commit();
        VersionTable.putProperty("payment_reward", formatAmount(f));
    }

    public String getLastOnEventDayOnce() {
        return prefs.getString("last_on_event_day_once", null);
    }

    public float getWxHbMoneyAll() {
        return this.wxHbMoneyAll;
    }

    public boolean isThankRangeMoneyEnable(int item) {
        return 1 == item ? this.thankRangeMoneyEnable1
                : 2 == item ? this.thankRangeMoneyEnable2
                : 3 == item ? this.thankRangeMoneyEnable3 : this.thankRangeMoneyEnable1;
    }

    public void setHbDetailStopWxEnable(boolean enable) {
        this.hbDetailStopWxEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("hb_detail_stop_wx_enable", this.hbDetailStopWxEnable);
        edit.commit();
    }

    /**
     * Same as addRewardMoney, but for the payment total that syncDataPropAndPrefs reconciles with
     * the larger-wins rule.
     */
    public void addTotalMoney(float f) {
        f = (getPaymentTotal() + f);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("payment_total", f);
        edit.commit();
        VersionTable.putProperty("payment_total", formatAmount(f));
    }

    public String getNewUserGuideClickedVersion() {
        return prefs.getString("new_user_guide_clicked_version", null);
    }

    public float getAvgWxMoney() {
        return this.wxHbAmountAll != 0 ? this.wxHbMoneyAll / (float) this.wxHbAmountAll : 0.0F;
    }

    public boolean isThankTextEnable(int item) {
        return 1 == item ? this.thankTextEnable1
                : 2 == item ? this.thankTextEnable2
                : 3 == item ? this.thankTextEnable3 : this.thankTextEnable1;
    }

    public void markSignAgreeClicked() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_sign_agree_clicked", true);
        edit.commit();
    }

    /**
     * Cancels the activation: it removes the device id and passwords, records now as the cancel
     * time, and removes the trial overrides given by a code. The property store gets the same
     * changes, with null for each key removed.
     */
    public void clearActivationData() {
        SharedPreferences.Editor edit = prefs.edit();
        HashMap<String, String> hashMap = new HashMap();
        long currentTimeMillis = System.currentTimeMillis();
        edit.remove("device_id");
        edit.remove("password_first");
        edit.remove("password_second");
        edit.putLong("ctm_last_cancel_vip", currentTimeMillis);
        edit.remove("hb_trial_amount_by_code");
        edit.remove("hb_trial_day_by_code");
        hashMap.put("device_id", null);
        hashMap.put("password_first", null);
        hashMap.put("password_second", null);
        hashMap.put("ctm_last_cancel_vip", currentTimeMillis + "");
        hashMap.put("hb_trial_amount_by_code", null);
        hashMap.put("hb_trial_day_by_code", null);
        edit.commit();
        VersionTable.putProperties(hashMap);
    }

    public int getTotalHbAmount() {
        return this.qqHbAmountAll + this.wxHbAmountAll;
    }

    public float getWxHbMoneyMax() {
        return this.wxHbMoneyMax;
    }

    /**
     * Refreshes the VIP state first so the screen opens with the ended state. NEW_TASK is needed
     * because the activity is started from the application context.
     */
    public void goToTrialOverActivity() {
        APP.getInstance().refreshVipState();
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("intent_key", "intent_value_trial_over");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (Exception unused) {
            UiHelper.showShortToast(app.getString(R.string.allow_background_popup_permission));
        }
    }

    public void setQhbKeyBlackText(String text) {
        this.qhbKeyBlackText = text;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("qhb_key_black_text", this.qhbKeyBlackText);
        edit.commit();
    }

    /**
     * Clears the platform statistics, including all seven day slots. The Nc counters and
     * ctm_last_init_hb_detail are not changed, so the trial count keeps running.
     */
    public void resetHbDetailCounters() {
        this.lastResetTime = System.currentTimeMillis();
        this.qqHbAmountToday = 0;
        this.qqHbAmountYesterday = 0;
        this.qqHbAmountWeek = 0;
        this.qqHbAmountAll = 0;
        this.wxHbAmountToday = 0;
        this.wxHbAmountYesterday = 0;
        this.wxHbAmountWeek = 0;
        this.wxHbAmountAll = 0;
        this.qqHbMoneyToday = (float) 0.0;
        this.qqHbMoneyYesterday = (float) 0.0;
        this.qqHbMoneyWeek = (float) 0.0;
        this.qqHbMoneyAll = (float) 0.0;
        this.wxHbMoneyToday = (float) 0.0;
        this.wxHbMoneyYesterday = (float) 0.0;
        this.wxHbMoneyWeek = (float) 0.0;
        this.wxHbMoneyAll = (float) 0.0;
        this.qqHbMoneyMax = (float) 0.0;
        this.qqHbMoneyMin = (float) 0.0;
        this.wxHbMoneyMax = (float) 0.0;
        this.wxHbMoneyMin = (float) 0.0;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ctm_last_clear_hb_detail", this.lastResetTime);
        // Seven slots match the day % 7 index used by recordHb and loadHbDetail.
        for (int i = 0; i < 7; i++) {
            edit.putInt("wx_hb_amount_" + i, 0);
            edit.putFloat("wx_hb_money_" + i, (float) 0.0);
            edit.putInt("qq_hb_amount_" + i, 0);
            edit.putFloat("qq_hb_money_" + i, (float) 0.0);
        }
        edit.putInt("wx_hb_amount_all", this.wxHbAmountAll);
        edit.putFloat("wx_hb_money_all", this.wxHbMoneyAll);
        edit.putFloat("wx_hb_money_max", this.wxHbMoneyMax);
        edit.putFloat("wx_hb_money_min", this.wxHbMoneyMin);
        edit.putInt("qq_hb_amount_all", this.qqHbAmountAll);
        edit.putFloat("qq_hb_money_all", this.qqHbMoneyAll);
        edit.putFloat("qq_hb_money_max", this.qqHbMoneyMax);
        edit.putFloat("qq_hb_money_min", this.qqHbMoneyMin);
        edit.commit();
    }

    public int getTotalAmountToday() {
        return this.qqHbAmountToday + this.wxHbAmountToday;
    }

    public float getWxHbMoneyMin() {
        return this.wxHbMoneyMin;
    }

    /**
     * Restarts a free trial automatically when all three hold: there is no device id, no
     * cancellation was ever recorded, and the lifetime packet count is still under three times the
     * trial limit.
     */
    public void checkAutoTrialStart() {
        if (TextUtils.isEmpty(prefs.getString("device_id", null))
                && -1 == prefs.getLong("ctm_last_cancel_vip", -1)
                && prefs.getInt("hb_amount_all_nc", 0) < AppConfig.trialHbLimit * 3) {
            APP application = APP.getInstance();
            int trialDayByCode = prefs.getInt("hb_trial_day_by_code", -1);
            // Trial length is the day count given by a code when one is stored (-1 means none).
            // Otherwise the resource default is used.
            int i = -1 == trialDayByCode
                    ? application.getResources().getInteger(R.integer.hb_trial_day) : trialDayByCode;
            // Restarts only ten or more days after the trial ended. For example, a 3-day trial
            // started 14 days before launch gives 14 - 3 = 11, so it restarts. A missing start
            // defaults to now, which makes the difference negative and skips the restart.
            if ((((((application.launchTime - prefs.getLong("ctm_app_trial_start", System.currentTimeMillis())) /1000) /3600) /24) - i) >= 10) {
                SharedPreferences.Editor edit = prefs.edit();
                HashMap<String, String> hashMap = new HashMap();
                this.ctmAppTrialStart = System.currentTimeMillis();
                // Appends a random 7-character entry to the trade-number list.
                String trimOutTradeNo = trimOutTradeNo(RandomText.randomString(7));
                edit.putLong("ctm_app_trial_start", this.ctmAppTrialStart);
                edit.putInt("hb_amount_cur_nc", 0);
                edit.putFloat("hb_money_cur_nc", (float) 0.0);
                edit.remove("ctm_last_cancel_vip");
                edit.remove("hb_trial_amount_by_code");
                edit.remove("hb_trial_day_by_code");
                edit.putString("all_activate_out_trade_no", trimOutTradeNo);
                hashMap.put("ctm_app_trial_start", this.ctmAppTrialStart + "");
                hashMap.put("hb_amount_cur_nc", "0");
                hashMap.put("hb_money_cur_nc", "0");
                // A null entry clears the cancel time and the code overrides in the property store
                // too, so the next sync does not copy them back into prefs.
                hashMap.put("ctm_last_cancel_vip", null);
                hashMap.put("hb_trial_amount_by_code", null);
                hashMap.put("hb_trial_day_by_code", null);
                hashMap.put("all_activate_out_trade_no", trimOutTradeNo);
                edit.commit();
                VersionTable.putProperties(hashMap);
                AnalyticsHelper.trackEventWithLabel(app, "app_re_trial", "trial_auto");
            }
        }
    }

    public void setQhbKeyWhiteText(String text) {
        this.qhbKeyWhiteText = text;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("qhb_key_white_text", this.qhbKeyWhiteText);
        edit.commit();
    }

    /**
     * Counts one grabbed packet of optMoney for QQ when isQq is true and for WeChat otherwise. It
     * updates the memory fields, prefs and the property store, and may schedule the reward dialog
     * or end the trial.
     */
    public void recordHb(boolean isQq, float optMoney) {
        float f = (float) optMoney;
        this.hbAmountCurNc++;
        this.hbMoneyCurNc = this.hbMoneyCurNc + f;
        this.hbAmountAllNc++;
        this.hbMoneyAllNc = this.hbMoneyAllNc + f;
        long rawOffset;
        if (isQq) {
            this.qqHbAmountToday++;
            this.qqHbAmountWeek++;
            this.qqHbAmountAll++;
            this.qqHbMoneyToday = (f + this.qqHbMoneyToday);
            this.qqHbMoneyWeek = (f + this.qqHbMoneyWeek);
            this.qqHbMoneyAll = (f + this.qqHbMoneyAll);
            this.qqHbMoneyMax = Math.max(this.qqHbMoneyMax, f);
            // A Min of 0 means no packet yet, so the first amount becomes the minimum rather than
            // staying at 0.
            if (0.0f == this.qqHbMoneyMin) {
                this.qqHbMoneyMin = f;
            } else {
                this.qqHbMoneyMin = Math.min(this.qqHbMoneyMin, f);
            }
        } else {
            this.wxHbAmountToday++;
            this.wxHbAmountWeek++;
            this.wxHbAmountAll++;
            this.wxHbMoneyToday = (f + this.wxHbMoneyToday);
            this.wxHbMoneyWeek = (f + this.wxHbMoneyWeek);
            this.wxHbMoneyAll = (f + this.wxHbMoneyAll);
            this.wxHbMoneyMax = Math.max(this.wxHbMoneyMax, f);
            if (0.0f == this.wxHbMoneyMin) {
                this.wxHbMoneyMin = f;
            } else {
                this.wxHbMoneyMin = Math.min(this.wxHbMoneyMin, f);
            }
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("hb_amount_cur_nc", this.hbAmountCurNc);
        edit.putFloat("hb_money_cur_nc", this.hbMoneyCurNc);
        edit.putInt("hb_amount_all_nc", this.hbAmountAllNc);
        edit.putFloat("hb_money_all_nc", this.hbMoneyAllNc);
        // 当天在 7 天循环中的序号
        rawOffset = 
                (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()
                ) /1000 /3600 /24 % 7;
        // Uses the same local-day number modulo 7 as loadHbDetail, so today's running total
        // overwrites the slot that loadHbDetail will read back as today.
        if (isQq) {
            edit.putInt("qq_hb_amount_" + rawOffset, this.qqHbAmountToday);
            edit.putFloat("qq_hb_money_" + rawOffset, this.qqHbMoneyToday);
            edit.putInt("qq_hb_amount_all", this.qqHbAmountAll);
            edit.putFloat("qq_hb_money_all", this.qqHbMoneyAll);
            edit.putFloat("qq_hb_money_max", this.qqHbMoneyMax);
            edit.putFloat("qq_hb_money_min", this.qqHbMoneyMin);
        } else {
            edit.putInt("wx_hb_amount_" + rawOffset, this.wxHbAmountToday);
            edit.putFloat("wx_hb_money_" + rawOffset, this.wxHbMoneyToday);
            edit.putInt("wx_hb_amount_all", this.wxHbAmountAll);
            edit.putFloat("wx_hb_money_all", this.wxHbMoneyAll);
            edit.putFloat("wx_hb_money_max", this.wxHbMoneyMax);
            edit.putFloat("wx_hb_money_min", this.wxHbMoneyMin);
        }
        edit.commit();
        // Mirrors only the Nc counters to the property store. The per-platform statistics stay in
        // prefs.
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("hb_amount_cur_nc", this.hbAmountCurNc + "");
        hashMap.put("hb_money_cur_nc", formatAmount(this.hbMoneyCurNc));
        hashMap.put("hb_amount_all_nc", this.hbAmountAllNc + "");
        hashMap.put("hb_money_all_nc", formatAmount(this.hbMoneyAllNc));
        VersionTable.putProperties(hashMap);
        // Reward prompts are only considered for VIPs, and only on a milestone.
        if (APP.getInstance().isVip()) {
            boolean showRandomReward;
            // Every hundredth packet over the lifetime is a milestone.
            if (0 == this.hbAmountAllNc % 100) {
                showRandomReward = true;
            } else {
                showRandomReward = false;
            }
            // 红包总数满百，或总金额跨过整百
            if (showRandomReward
                    || ((int)(this.hbMoneyAllNc / 100.0f) - (int)((this.hbMoneyAllNc- f) /100.0f))
                    == 1) {
                // shouldShowRewardDialog still applies its own rate limit after a milestone.
                if (shouldShowRewardDialog()) {
                    int delay = 0;
                    // 开启答谢时按答谢延迟推后
                    if (isQq && isThankMainQqEnable()
                            || !isQq && isThankMainWxEnable()) {
                        // When thanking is on for this platform, it waits for the longer thank
                        // delay so that the dialog comes after the thank-you message.
                        delay = Math.max(this.thankDelayMsecond1, this.thankDelayMsecond2);
                    }
                    Handler handler = APP.getInstance().getHandler();
                    ShowRewardDialogTask task = new ShowRewardDialogTask(this);
                    // A base of 3.5 s is added, so with the default thank delays of 2000 and 3000
                    // ms the dialog is posted 6500 ms later.
                    delay += 3500;
                    handler.postDelayed(task, delay);
                }
            }
        }
        // Non-VIPs reaching the trial limit are sent to the trial-over screen on this packet and
        // on every later one. A limit of 0 turns this off.
        if (AppConfig.trialHbLimit > 0 && this.hbAmountCurNc >= AppConfig.trialHbLimit
                && !APP.getInstance().isVip()) {
            this.goToTrialOverActivity();
        }

    }

    public int getTotalAmountWeek() {
        return this.qqHbAmountWeek + this.wxHbAmountWeek;
    }

    public float getWxHbMoneyToday() {
        return this.wxHbMoneyToday;
    }

    public void resetTrialToDefault() {
        resetTrialDefault();
    }

    public void setLastOnEventDayOnce(String day) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("last_on_event_day_once", day);
        edit.commit();
    }

    /**
     * Builds an id from the device model, the first 3 characters of the serial, the first 4 of
     * ANDROID_ID, the OS release, a device tag, the build tag without its first two characters, a
     * two-part id segment and today's date.
     */
    public String buildDeviceId() {
        String str = Build.SERIAL;
        if (!TextUtils.isEmpty(str)) {
            if (3 < str.length()) {
                str = str.substring(0,3);
            }
        }

        String android_id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(android_id)) {
            if (4 < android_id.length()) {
                android_id = android_id.substring(0,4);
            }
        }
        // The date must stay the last underscore-separated part, because every reader finds it
        // with lastIndexOf("_") and parses it as yyyyMMdd.
        return Build.MODEL
            + "_" + str
            + "_" + android_id
            + "_" + Build.VERSION.RELEASE
            + "_" + AppUtils.getDeviceTag(app)
            + "_" + AppConfig.buildTag.substring(2)
            + "_" + AppFiles.getIdSegmentMajor(app) + "." + AppFiles.getIdSegmentMinor(app)
            + "_" + dateFormat.format(new Date());
    }

    public int getTotalAmountYesterday() {
        return this.qqHbAmountYesterday + this.wxHbAmountYesterday;
    }

    public float getWxHbMoneyWeek() {
        return this.wxHbMoneyWeek;
    }

    /**
     * Restarts the trial with the given packet amount and the resource default day count, then
     * refreshes the VIP state so the change takes effect at once.
     */
    public void resetTrial(int resetTrial) {
        APP application = APP.getInstance();
        resetTrialState(resetTrial, application.getResources().getInteger(R.integer.hb_trial_day));
        application.refreshVipState();
    }

    /**
     * Also refreshes the detail notification. When turning on with both main switches off, it
     * turns both on and saves them, so activation always comes with at least one platform enabled.
     */
    public void setActivated(boolean smActivated) {
        this.activated = smActivated;
        // null is passed, so the notifier builds the notification from its own data.
        HongbaoDetailNotifier.showHongbaoDetailNotification(null);
        if (smActivated && !this.qhbMainWxEnable && !this.qhbMainQqEnable) {
            this.qhbMainWxEnable = true;
            this.qhbMainQqEnable = true;
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putBoolean("qhb_main_wx_enable", this.qhbMainWxEnable);
            edit.putBoolean("qhb_main_qq_enable", this.qhbMainQqEnable);
            edit.commit();
        }
    }

    public float getTotalMoneyAll() {
        return this.wxHbMoneyAll + this.qqHbMoneyAll;
    }

    public float getWxHbMoneyYesterday() {
        return this.wxHbMoneyYesterday;
    }

    /**
     * Same as resetTrial, but the caller also chooses the day count, as a code would.
     */
    public void resetTrialWithApp(int i, int i2) {
        resetTrialState(i, i2);
        APP.getInstance().refreshVipState();
    }

    public void setNewUserGuideClickedVersion(String version) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("new_user_guide_clicked_version", version);
        edit.commit();
    }

    public float getTotalMoneyToday() {
        return this.qqHbMoneyToday + this.wxHbMoneyToday;
    }

    public int getWxHbZmsyMode() {
        return this.wxHbZmsyMode;
    }

    public void setNotGrabQqExclusiveEnable(boolean enable) {
        this.notGrabQqExclusiveEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("not_grab_qq_exclusive_hb_enable", this.notGrabQqExclusiveEnable);
        edit.commit();
    }

    public float getTotalMoneyWeek() {
        return this.qqHbMoneyWeek + this.wxHbMoneyWeek;
    }

    /**
     * A missing value returns Integer.MAX_VALUE, so "not stored" compares higher than any real
     * version code.
     */
    public int getWxZmVersionCode() {
        return prefs.getInt("wx_zm_version_code",Integer.MAX_VALUE);
    }

    /**
     * Uses the trial amount saved by setHbTrialAmount when one exists (-1 means none), otherwise
     * the resource default. The day count always comes from the resource.
     */
    public void resetTrialDefault() {
        APP application = APP.getInstance();
        Resources resources = application.getResources();
        int trialAmount = getHbTrialAmount();
        if (-1 == trialAmount) {
            trialAmount = resources.getInteger(R.integer.hb_trial_amount);
        }
        resetTrialState(trialAmount, resources.getInteger(R.integer.hb_trial_day));
        application.refreshVipState();
    }

    public void setNotGrabWxExclusiveEnable(boolean enable) {
        this.notGrabWxExclusiveEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("not_grab_wx_exclusive_hb_enable", this.notGrabWxExclusiveEnable);
        edit.commit();
    }

    public String getAlipayWxpayAccount() {
        return prefs.getString("alipay_wxpay_account_when_activate", null);
    }

    public float getTotalMoneyYesterday() {
        return this.qqHbMoneyYesterday + this.wxHbMoneyYesterday;
    }

    public String getXzcAlipayAppid() {
        return prefs.getString("xzc_alipay_appid", null);
    }

    /**
     * Loads the settings into the fields. Settings that need membership are forced off in memory
     * for users without it, while their stored preferences are kept for later. At the end it sets
     * the activated flag and notifies APP.
     */
    public void loadPrefsState() {

        // 激活状态准备
        deviceId = prefs.getString("device_id", "");
        // Passwords use -1 as "none", the same sentinel as the sync methods.
        passwordFirst = prefs.getInt("password_first", -1);
        passwordSecond = prefs.getInt("password_second", -1);
        // VIP or unlimited users get their stored choices, with most switches on by default.
        // Everyone else gets every setting in this group forced off or to 0.
        if(APP.getInstance().isVip()||APP.getInstance().isUnlimited()) {
            qhbMainWxEnable = prefs.getBoolean("qhb_main_wx_enable", true);
            // The default for this mode is 0 when the WeChat version code is below
            // wxZmsyVersionCode and outside the 1001–1859 range, and 1 otherwise. A stored value
            // always overrides the default.
            if ((AppConfig.wxVersionCode < AppConfig.wxZmsyVersionCode) && (AppConfig.wxVersionCode <= 1000 || AppConfig.wxVersionCode >= 1860)) {
                wxHbZmsyMode = 0;
                wxHbZmsyMode = prefs.getInt("wx_hb_zmsy_mode", wxHbZmsyMode);
            } else {
                wxHbZmsyMode = 1;
                wxHbZmsyMode = prefs.getInt("wx_hb_zmsy_mode", wxHbZmsyMode);
            }
            qqHbZmMode = 1;
            qqHbZmMode = prefs.getInt("qq_hb_zm_mode", qqHbZmMode);
            qhbMainQqEnable = prefs.getBoolean("qhb_main_qq_enable", true);
            qhbKeyBlackEnable = prefs.getBoolean("qhb_key_black_enable", true);
            chattingQhbWxEnable = prefs.getBoolean("chatting_qhb_wx_enable", true);
            chattingQhbQqEnable = prefs.getBoolean("chatting_qhb_qq_enable", true);
            grabSelfHbEnable = prefs.getBoolean("grab_self_hb_enable", true);
            thankMainWxEnable = prefs.getBoolean("thank_main_wx_enbale", true);
            thankMainQqEnable = prefs.getBoolean("thank_main_qq_enbale", true);
        } else {
            // These are only memory values. Nothing is written back, so the user's choices come
            // back if membership returns.
            qhbMainWxEnable = false;
            wxHbZmsyMode = 0;
            qqHbZmMode = 0;
            qhbMainQqEnable = false;
            qhbKeyBlackEnable = false;
            chattingQhbWxEnable = false;
            chattingQhbQqEnable = false;
            grabSelfHbEnable = false;
            thankMainWxEnable = false;
            thankMainQqEnable = false;
        }

        // 红包设置准备
        thankDelayMsecond1 = prefs.getInt("thank_delay_msecond1", 2000);
        // Thank delays are a range in milliseconds, 2000–3000 by default, for randomDelayMsecond.
        thankDelayMsecond2 = prefs.getInt("thank_delay_msecond2", 3000);
        thankExpressionEnable = prefs.getBoolean("thank_expression_enable", false);
        thankExpressionProbability = prefs.getInt("thank_expression_probability", 30);
        thankRangeMoney1 = prefs.getFloat("thank_range_money1", (float) 0.3);
        thankRangeMoney2 = prefs.getFloat("thank_range_money2", (float) 3);
        thankRangeMoneyEnable1 = prefs.getBoolean("thank_range_money_enable1", true);
        thankRangeMoneyEnable2 = prefs.getBoolean("thank_range_money_enable2", true);
        thankRangeMoneyEnable3 = prefs.getBoolean("thank_range_money_enable3", true);
        thankProbability1 = prefs.getInt("thank_probability1", 100);
        thankProbability2 = prefs.getInt("thank_probability2", 100);
        thankProbability3 = prefs.getInt("thank_probability3", 100);
        thankAtPeopleEnable1 = prefs.getBoolean("thank_at_people_enable1", false);
        thankAtPeopleEnable2 = prefs.getBoolean("thank_at_people_enable2", false);
        thankAtPeopleEnable3 = prefs.getBoolean("thank_at_people_enable3", false);
        thankHbMoneyEnable1 = prefs.getBoolean("thank_hb_money_enable1", false);
        thankHbMoneyEnable2 = prefs.getBoolean("thank_hb_money_enable2", false);
        thankHbMoneyEnable3 = prefs.getBoolean("thank_hb_money_enable3", false);
        thankTextEnable1 = prefs.getBoolean("thank_text_enable1", true);
        thankTextEnable2 = prefs.getBoolean("thank_text_enable2", true);
        thankTextEnable3 = prefs.getBoolean("thank_text_enable3", true);
        // Each stored list is a newline-joined string, and when none is stored the default text
        // for that rule is used.
        thankTextList1 = StringUtils.splitToList(prefs.getString("thank_text_list1", DefaultTexts.thankTexts(1)), "\n");
        thankTextList2 = StringUtils.splitToList(prefs.getString("thank_text_list2", DefaultTexts.thankTexts(2)), "\n");
        thankTextList3 = StringUtils.splitToList(prefs.getString("thank_text_list3", DefaultTexts.thankTexts(3)), "\n");

        hbDetailNotifyStyle = prefs.getInt("hb_detail_notify_style", 1);

        soundClosePeriodEnable = prefs.getBoolean("sound_close_period_enable", false);
        soundCloseTime1 = prefs.getInt("sound_close_time1", 22);
        soundCloseTime2 = prefs.getInt("sound_close_time2", 7);
        soundHbComing = prefs.getInt("sound_hb_coming", 0);
        soundHbGrabbed = prefs.getInt("sound_hb_grabbed", 0);

        // Speed, delay, detail-stop and extra keyword filters need SVIP or unlimited. Otherwise
        // they are forced off or to 0 in memory.
        if(APP.getInstance().isSvip() || APP.getInstance().isUnlimited()) {
            qhbSpeedWxEnable = prefs.getBoolean("qhb_speed_wx_enable", true);
            qhbSpeedQqEnable = prefs.getBoolean("qhb_speed_qq_enable", true);
            wxDelayMsecondOne = prefs.getInt("qhb_delay_wx_msecond_one", 0);
            wxDelayMsecondTwo = prefs.getInt("qhb_delay_wx_msecond_two", 0);
            qqDelayMsecondOne = prefs.getInt("qhb_delay_qq_msecond_one", 0);
            qqDelayMsecondTwo = prefs.getInt("qhb_delay_qq_msecond_two", 0);
            hbDetailStopWxEnable = prefs.getBoolean("hb_detail_stop_wx_enable", false);
            hbDetailStopQqEnable = prefs.getBoolean("hb_detail_stop_qq_enable", false);
            notGrabWxExclusiveEnable = prefs.getBoolean("not_grab_wx_exclusive_hb_enable", false);
            notGrabQqExclusiveEnable = prefs.getBoolean("not_grab_qq_exclusive_hb_enable", false);
            qhbKeyChineseEnable = prefs.getBoolean("qhb_key_chinese_enable", false);
            qhbKeyDigitEnable = prefs.getBoolean("qhb_key_digit_enable", false);
            qhbKeyWhiteEnable = prefs.getBoolean("qhb_key_white_enable", false);
            qhbKeyPictureEnable = prefs.getBoolean("qhb_key_picture_enable", false);
        } else {
            qhbSpeedWxEnable = false;
            qhbSpeedQqEnable = false;
            wxDelayMsecondOne = 0;
            wxDelayMsecondTwo = 0;
            qqDelayMsecondOne = 0;
            qqDelayMsecondTwo = 0;
            hbDetailStopWxEnable = false;
            hbDetailStopQqEnable = false;
            notGrabWxExclusiveEnable = false;
            notGrabQqExclusiveEnable = false;
            qhbKeyChineseEnable = false;
            qhbKeyDigitEnable = false;
            qhbKeyWhiteEnable = false;
            qhbKeyPictureEnable = false;
        }
        // Keyword texts load for every user, but the filters that use them stay off unless enabled
        // above.
        qhbKeyBlackText = prefs.getString("qhb_key_black_text", DefaultTexts.blackKeywords());
        qhbKeyWhiteText = prefs.getString("qhb_key_white_text", DefaultTexts.whiteKeywords());

        // When suppressActivateOnce is set, this load may turn activation off but never on, and
        // the flag resets itself.
        if (suppressActivateOnce) {
            suppressActivateOnce = false;
            if (!qhbMainWxEnable && !qhbMainQqEnable) {
                setActivated(false);
            }
        } else if (!qhbMainWxEnable && !qhbMainQqEnable) {
            setActivated(false);
        } else {
            setActivated(true);
        }

        // Called last so that listeners see every field loaded.
        APP.getInstance().onSettingsLoaded();
    }

    // 为 true 时，下一次 loadPrefsState 不调用 setActivated(true)
    public boolean suppressActivateOnce = false;

    public void setQqHbZmMode(int mode) {
        this.qqHbZmMode = mode;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("qq_hb_zm_mode", this.qqHbZmMode);
        edit.commit();
    }

    /**
     * Returns "" rather than null when nothing is stored, which is the empty case trimOutTradeNo
     * expects.
     */
    public String getAllActivateOutTradeNo() {
        return prefs.getString("all_activate_out_trade_no", "");
    }

    public int getPasswordFirst() {
        return passwordFirst;
    }

    public String getXzcAlipayRsa2pri() {
        return prefs.getString("xzc_alipay_rsa2pri", null);
    }

    public void registerPrefListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {

        prefs.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public void setQhbKeyBlackEnable(boolean enable) {
        this.qhbKeyBlackEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("qhb_key_black_enable", this.qhbKeyBlackEnable);
        edit.commit();
    }

    public long getAppFirstRunTime() {
        return appFirstRunTime;
    }

    public int getPasswordSecond() {
        return passwordSecond;
    }

    public String getXzhAlipayAppid() {
        return prefs.getString("xzh_alipay_appid", null);
    }

    public void setQhbKeyChineseEnable(boolean enable) {
        this.qhbKeyChineseEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("qhb_key_chinese_enable", this.qhbKeyChineseEnable);
        edit.commit();
    }

    public long getAppFirstRunTimeNc() {
        return appFirstRunTimeNc;
    }

    public float getPaymentReward() {
        return prefs.getFloat("payment_reward", (float) 0.0);
    }

    public String getXzhAlipayRsa2pri() {
        return prefs.getString("xzh_alipay_rsa2pri", null);
    }

    public void clearCtmLastCancelVip() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("ctm_last_cancel_vip");
        edit.commit();
    }

    public void setQhbKeyDigitEnable(boolean enable) {
        this.qhbKeyDigitEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("qhb_key_digit_enable", this.qhbKeyDigitEnable);
        edit.commit();
    }

    public String getAppStoreHb() {
        return prefs.getString("app_store_hb", null);
    }

    public float getPaymentTotal() {
        return prefs.getFloat("payment_total", (float) 0.0);
    }

    public void setAlipayWxpayAccount(String str) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("alipay_wxpay_account_when_activate", str);
        edit.commit();
    }

    public void setQhbKeyPictureEnable(boolean enable) {
        this.qhbKeyPictureEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("qhb_key_picture_enable", this.qhbKeyPictureEnable);
        edit.commit();
    }

    public String getAppStoreOld() {
        return prefs.getString("app_store_old", null);
    }

    public String getProfitShare() {
        return prefs.getString("profit_share", null);
    }

    /**
     * Overwrites the synced preference keys with the property store's values without comparing
     * them. Missing entries become -1, 0 or null, so anything stored only in prefs is lost. Use
     * syncDataPropAndPrefs to merge instead.
     */
    public void syncPropsToPrefs() {
        Properties props = VersionTable.loadProperties();
        if (props == null) {
            return;
        }
        String string = props.getProperty("device_id");
        String property = props.getProperty("password_first");
        int parseInt = property != null ? Integer.parseInt(property) : -1;
        property = props.getProperty("vip_first_day1");
        int parseInt2 = property != null ? Integer.parseInt(property) : -1;
        property = props.getProperty("password_second");
        int parseInt3 = property != null ? Integer.parseInt(property) : -1;
        property = props.getProperty("payment_total");
        float parseFloat = property != null ? Float.parseFloat(property) : (float) 0.0;
        property = props.getProperty("payment_reward");
        float parseFloat2 = property != null ? Float.parseFloat(property) : (float) 0.0;
        property = props.getProperty("hb_amount_cur_nc");
        int parseInt4 = property != null ? Integer.parseInt(property) : 0;
        property = props.getProperty("hb_money_cur_nc");
        float parseFloat3 = property != null ? Float.parseFloat(property) : (float) 0.0;
        property = props.getProperty("hb_amount_all_nc");
        int parseInt5 = property != null ? Integer.parseInt(property) : 0;
        property = props.getProperty("hb_money_all_nc");
        float parseFloat4 = property != null ? Float.parseFloat(property) : (float) 0.0;
        String allActivateOutTradeNo = props.getProperty("all_activate_out_trade_no");
        property = props.getProperty("app_first_run_time_nc");
        // An empty time becomes 0 rather than the -1 sentinel that initAppFirstRunTime checks for.
        long parseLong = TextUtils.isEmpty(property) ? 0 : Long.parseLong(property);
        property = props.getProperty("ctm_app_trial_start");
        long parseLong2 = TextUtils.isEmpty(property) ? 0 : Long.parseLong(property);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("device_id", string);
        edit.putInt("password_first", parseInt);
        edit.putInt("vip_first_day1", parseInt2);
        edit.putInt("password_second", parseInt3);
        edit.putFloat("payment_total", parseFloat);
        edit.putFloat("payment_reward", parseFloat2);
        edit.putInt("hb_amount_cur_nc", parseInt4);
        edit.putFloat("hb_money_cur_nc", parseFloat3);
        edit.putInt("hb_amount_all_nc", parseInt5);
        edit.putFloat("hb_money_all_nc", parseFloat4);
        edit.putString("all_activate_out_trade_no", allActivateOutTradeNo);
        edit.putLong("app_first_run_time_nc", parseLong);
        edit.putLong("ctm_app_trial_start", parseLong2);
        edit.commit();
    }

    /**
     * Appends to the trade-number list, trimming it if needed, and writes the same string to both
     * stores.
     */
    public void setAllActivateOutTradeNo(String str) {
        String trimOutTradeNo = trimOutTradeNo(str);
        prefs.edit().putString("all_activate_out_trade_no", trimOutTradeNo).commit();
        VersionTable.putProperty("all_activate_out_trade_no",trimOutTradeNo);
    }

    public void setQhbKeyWhiteEnable(boolean enable) {
        this.qhbKeyWhiteEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("qhb_key_white_enable", this.qhbKeyWhiteEnable);
        edit.commit();
    }

    public String getAppUpdateIgnoreVersionName() {
        return prefs.getString("app_update_ignore_version_name", null);
    }

    public int getQqHbAmountAll() {
        return this.qqHbAmountAll;
    }

    /**
     * Returns the stored device id while its date is still within AppConfig.expireDays, and a new
     * id otherwise. A new id is returned but not saved here.
     */
    public String getOrCreateDeviceId() {
        String id = prefs.getString("device_id",null);
        if (id == null) {
            id = buildDeviceId();
        } else {
            try {
                Date parse = dateFormat.parse(id.substring(id.lastIndexOf("_") + 1));
                long timeInMillis = System.currentTimeMillis();
                long time = parse.getTime();
                // Seconds since midnight of the id's date, plus 1, so the result is always
                // positive for a past date. With expireDays 30 the limit is 2,592,000 s. With
                // expireDays 0 every stored id is replaced.
                long elapsedSeconds = ((timeInMillis - time) / 1000) + 1;
                // 设备号超过有效天数时重新生成
                if (elapsedSeconds < 0 || elapsedSeconds > AppConfig.expireDays * 24 * 3600)
                {
                    id = buildDeviceId();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                id = buildDeviceId();
            }
        }
        return id;
    }

    public void setAppStoreHb(String store) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("app_store_hb", store);
        edit.commit();
    }

    public void setQhbDelayQqMsecondOne(int delayMs) {
        this.qqDelayMsecondOne = delayMs;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("qhb_delay_qq_msecond_one", this.qqDelayMsecondOne);
        edit.commit();
    }

    /**
     * The first call only records the time and returns 0. Later calls return 1 for non-VIPs after
     * at least a day, 2 for VIPs without SVIP after at least 10 days, and 0 for unlimited, SVIP or
     * too soon.
     */
    public int getCanActivateState() {
        int i = 0;
        long j = prefs.getLong("ctm_last_can_activate_show", 0);
        long timeInMillis;
        if (0 == j) {
            markCanActivateShown();
        } else {
            timeInMillis = ((System.currentTimeMillis() - j) / 1000 / 3600) / 24;
            if (APP.getInstance().isUnlimited()) {
                i = 0;
            } else if (!APP.getInstance().isVip()) {
                i = timeInMillis >= 1 ? 1 : 0;
            } else if (!APP.getInstance().isSvip()) { // 是VIP但不是SVIP
                i = timeInMillis >= 10 ? 2 : 0;
            }
        }

        return i;
    }

    public int getQqHbAmountToday() {
        return this.qqHbAmountToday;
    }

    /**
     * Computes from prefs the days that remainingDaysFromProps would grant, without subtracting
     * elapsed days. It returns 0 unless the stored id matches this device and its first password.
     */
    public int getLocalHbAmountEstimate() {
        int i = 0;
        String string = prefs.getString("device_id",null);
        int i2 = prefs.getInt("password_first",-1);
        String android_id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Takes the first three characters of ANDROID_ID, which appear at the start of the
        // four-character part that buildDeviceId writes.
        String androidIdPart = "_" + android_id.substring(0, 3);
        if (string != null) {
            // The id must start with the current model and contain the ANDROID_ID fragment, so an
            // id copied from another device gives 0.
            if ((string.startsWith(Build.MODEL) &&
                    string.contains(androidIdPart)) &&
                    CodeHasher.firstPassword(string) == i2
                    ) {
                i2 = prefs.getInt("hb_amount_cur_nc", 1);
                float f = prefs.getFloat("hb_money_cur_nc", 0.0F) / ((float) i2);
                i = TrialCalc.vipDays(TrialCalc.vipLevel(getVipFirstDay1()), i2, f);
                int i3 = prefs.getInt("password_second", -1);
                if (CodeHasher.secondPassword(string) == i3) {
                    // A matching second password doubles the result, just as in
                    // remainingDaysFromProps.
                    i = i * 2;
                }
            }
        }
        return i;
    }

    public void setAppStoreOld(String store) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("app_store_old", store);
        edit.commit();
    }

    public void setQhbDelayQqMsecondTwo(int delayMs) {
        this.qqDelayMsecondTwo = delayMs;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("qhb_delay_qq_msecond_two", this.qqDelayMsecondTwo);
        edit.commit();
    }

    public String getCmmAlipayAppid() {
        return prefs.getString("cmm_alipay_appid", null);
    }

    public int getQqHbAmountWeek() {
        return this.qqHbAmountWeek;
    }

    /**
     * Loads the Nc and all-time counters, clears the day slots for days that have started since
     * the last load, and rebuilds Today, Yesterday and Week from the slots.
     */
    public void loadHbDetail() {
        this.hbAmountCurNc = prefs.getInt("hb_amount_cur_nc",0);
        this.hbMoneyCurNc = prefs.getFloat("hb_money_cur_nc",(float) 0.0);
        this.hbAmountAllNc = prefs.getInt("hb_amount_all_nc",0);
        this.hbMoneyAllNc = prefs.getFloat("hb_money_all_nc",(float) 0.0);
        this.wxHbAmountAll = prefs.getInt("wx_hb_amount_all",0);
        this.wxHbMoneyAll = prefs.getFloat("wx_hb_money_all",(float) 0.0);
        this.qqHbAmountAll = prefs.getInt("qq_hb_amount_all",0);
        this.qqHbMoneyAll = prefs.getFloat("qq_hb_money_all",(float) 0.0);
        this.wxHbMoneyMax = prefs.getFloat("wx_hb_money_max",(float) 0.0);
        this.wxHbMoneyMin = prefs.getFloat("wx_hb_money_min",(float) 0.0);
        this.qqHbMoneyMax = prefs.getFloat("qq_hb_money_max",(float) 0.0);
        this.qqHbMoneyMin = prefs.getFloat("qq_hb_money_min",(float) 0.0);
        SharedPreferences.Editor edit = prefs.edit();
        this.lastResetTime = prefs.getLong("ctm_last_clear_hb_detail",0);
        // The first run stores now as the reset time, so getLastResetTime never returns 0 after
        // this call.
        if (0 == this.lastResetTime) {
            this.lastResetTime = System.currentTimeMillis();
            edit.putLong("ctm_last_clear_hb_detail", this.lastResetTime);
        }
        long timeInMillis = System.currentTimeMillis();
        // With no previous load the default is now, so dayDiff is 0 and nothing is cleared.
        long lastInitTime = prefs.getLong("ctm_last_init_hb_detail", timeInMillis);
        long rawOffset = (long) TimeZone.getDefault().getRawOffset();
        // Whole local days since the epoch, using the raw zone offset, so days change at local
        // midnight apart from daylight-saving time.
        int i = (int) (((timeInMillis + rawOffset) / 1000) / 3600) / 24;
        int i2 = (int) (((rawOffset + lastInitTime) / 1000) / 3600) / 24;
        LogUtils.log("", "xzh.datetime.initHbDetail...dayCurInit:" + i + " dayLastInit:" + i2);
        // 清空上次初始化之后已过去的那些天的记录
        int dayDiff = i - i2;
        // Clears the slots of the days after the last load, up to and including today. For
        // example, last load on day 100 and now day 103 clear slots 5, 4 and 3 and keep day 100's
        // slot 2. The loop stops after 7 because by then every slot is clear.
        for (int i3 = 0; i3 < dayDiff && i3 != 7; i3++) {
            i2 = (i - i3) % 7;
            LogUtils.log("", "xzh.datetime.initHbDetail...i:" + i3 + " tag:" + i2);
            edit.putInt("wx_hb_amount_" + i2, 0);
            edit.putFloat("wx_hb_money_" + i2, (float) 0.0);
            edit.putInt("qq_hb_amount_" + i2, 0);
            edit.putFloat("qq_hb_money_" + i2, (float) 0.0);
        }
        edit.putLong("ctm_last_init_hb_detail", timeInMillis);
        edit.commit();
        // Today's slot is the same one recordHb writes for this day.
        int today = i % 7;
        this.wxHbAmountToday = prefs.getInt("wx_hb_amount_" + today, 0);
        this.wxHbMoneyToday = prefs.getFloat("wx_hb_money_" + today, (float) 0.0);
        this.qqHbAmountToday = prefs.getInt("qq_hb_amount_" + today, 0);
        this.qqHbMoneyToday = prefs.getFloat("qq_hb_money_" + today, (float) 0.0);
        // Yesterday is the previous slot, which holds 0 if yesterday's slot was cleared above.
        i2 = (i - 1) % 7;
        this.wxHbAmountYesterday = prefs.getInt("wx_hb_amount_" + i2, 0);
        this.wxHbMoneyYesterday = prefs.getFloat("wx_hb_money_" + i2, (float) 0.0);
        this.qqHbAmountYesterday = prefs.getInt("qq_hb_amount_" + i2, 0);
        this.qqHbMoneyYesterday = prefs.getFloat("qq_hb_money_" + i2, (float) 0.0);
        this.wxHbAmountWeek = 0;
        this.wxHbMoneyWeek = (float) 0.0;
        this.qqHbAmountWeek = 0;
        this.qqHbMoneyWeek = (float) 0.0;
        // Week adds up all seven slots, which is today plus the six previous days.
        for (int i3 = 0; i3 < 7; i3++) {
            i2 = (i - i3) % 7;
            this.wxHbAmountWeek += prefs.getInt("wx_hb_amount_" + i2, 0);
            this.wxHbMoneyWeek += prefs.getFloat("wx_hb_money_" + i2, (float) 0.0);
            this.qqHbAmountWeek += prefs.getInt("qq_hb_amount_" + i2, 0);
            this.qqHbMoneyWeek += prefs.getFloat("qq_hb_money_" + i2, (float) 0.0);
        }
    }

    public void setDownloadUrl(List urls) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("download_url", StringUtils.joinList(urls, "\n"));
        edit.commit();
    }

    public void setQhbDelayWxMsecondOne(int delayMs) {
        this.wxDelayMsecondOne = delayMs;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("qhb_delay_wx_msecond_one", this.wxDelayMsecondOne);
        edit.commit();
    }

    public String getCmmAlipayRsa2pri() {
        return prefs.getString("cmm_alipay_rsa2pri", null);
    }

    public int getQqHbAmountYesterday() {
        return this.qqHbAmountYesterday;
    }

    public boolean isChattingQhbQqEnable() {
        return this.chattingQhbQqEnable;
    }

    public void setFeedbackEmail(String email) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("feedback_email", email);
        edit.commit();
    }

    public void setQhbDelayWxMsecondTwo(int delayMs) {
        this.wxDelayMsecondTwo = delayMs;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("qhb_delay_wx_msecond_two", this.wxDelayMsecondTwo);
        edit.commit();
    }

    public long getCtmAppTrialStart() {
        return ctmAppTrialStart;
    }

    public float getQqHbMoneyAll() {
        return this.qqHbMoneyAll;
    }

    public boolean isChattingQhbWxEnable() {
        return this.chattingQhbWxEnable;
    }

    public void setFeedbackGroup(String group) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("feedback_group", group);
        edit.commit();
    }

    /**
     * Saves the switch, then sets the activated flag to match whether either main switch is on.
     */
    public void setQhbMainQqEnable(boolean enable) {
        this.qhbMainQqEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("qhb_main_qq_enable", this.qhbMainQqEnable);
        edit.commit();
        if (!this.qhbMainWxEnable && !this.qhbMainQqEnable) {
            setActivated(false);
        } else {
            setActivated(true);
        }
    }

    public long getCtmGwNoticeClicked() {
        return prefs.getLong("ctm_gw_notice_clicked", 0);
    }

    public float getQqHbMoneyAvg() {
        return this.qqHbAmountAll != 0 ? this.qqHbMoneyAll / ((float) this.qqHbAmountAll) : 0.0F;
    }

    public boolean isGrabSelfHbEnable() {
        return this.grabSelfHbEnable;
    }

    public void setFeedbackWorktime(String worktime) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("feedback_worktime", worktime);
        edit.commit();
    }

    /**
     * Same rule as setQhbMainQqEnable, for the WeChat switch.
     */
    public void setQhbMainWxEnable(boolean enable) {
        this.qhbMainWxEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("qhb_main_wx_enable", this.qhbMainWxEnable);
        edit.commit();
        if (!this.qhbMainWxEnable && !this.qhbMainQqEnable) {
            setActivated(false);
        } else {
            setActivated(true);
        }
    }

    /**
     * -1 means no cancellation was ever recorded, which checkAutoTrialStart requires before a new
     * trial.
     */
    public long getCtmLastCancelVip() {
        return prefs.getLong("ctm_last_cancel_vip", -1);
    }

    public float getQqHbMoneyMax() {
        return this.qqHbMoneyMax;
    }

    public boolean isHbAllNcEyeOpen() {
        return prefs.getBoolean("hb_all_nc_eye_open", true);
    }

    public void setHbTrialAmount(int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("hb_trial_amount", i);
        edit.commit();
    }

    public void setQhbSpeedQqEnable(boolean enable) {
        this.qhbSpeedQqEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("qhb_speed_qq_enable", this.qhbSpeedQqEnable);
        edit.commit();
    }

    public long getLastResetTime() {
        return lastResetTime;
    }

    public float getQqHbMoneyMin() {
        return this.qqHbMoneyMin;
    }

    public boolean isHbCurNcEyeOpen() {
        return prefs.getBoolean("hb_cur_nc_eye_open", true);
    }

    /**
     * Saves a new activation: the id, the first password, the first vip_first_day1 value and
     * zeroed per-trial counters. Any second password is removed. Both stores are written and the
     * VIP state is refreshed.
     */
    public void activateDevice(String str, int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("device_id", str);
        edit.putInt("password_first", i);
        edit.putInt("vip_first_day1", TrialCalc.vipFirstDays[0]);
        edit.remove("password_second");
        this.hbAmountCurNc = 0;
        this.hbMoneyCurNc = (float) 0.0;
        edit.putInt("hb_amount_cur_nc", 0);
        edit.putFloat("hb_money_cur_nc", (float) 0.0);
        edit.commit();
        HashMap hashMap = new HashMap();
        hashMap.put("device_id", str);
        hashMap.put("password_first", i + "");
        hashMap.put("vip_first_day1", TrialCalc.vipFirstDays[0] + "");
        hashMap.put("password_second", null);
        hashMap.put("hb_amount_cur_nc", "0");
        hashMap.put("hb_money_cur_nc", "0");
        VersionTable.putProperties(hashMap);
        APP.getInstance().refreshVipState();
        // Checked after refreshVipState, so it sees the state produced by the new activation.
        if (this.app.isSvip()) {
            AnalyticsHelper.trackEvent(this.app, "pay_first_activate_second");
        }
    }

    public void setQhbSpeedWxEnable(boolean enable) {
        this.qhbSpeedWxEnable = enable;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("qhb_speed_wx_enable", this.qhbSpeedWxEnable);
        edit.commit();
    }

    public long getCtmPermissionDenied() {
        return prefs.getLong("ctm_permission_denied", 0);
    }

    public float getQqHbMoneyToday() {
        return this.qqHbMoneyToday;
    }

    public boolean isDetailStopQqEnable() {
        return this.hbDetailStopQqEnable;
    }

    /**
     * Updates an activation with a second password. Users who were already VIP before this call
     * keep their vip_first_day1 and per-trial counters, and everyone else gets the same reset as
     * activateDevice.
     */
    public void updateDeviceActivation(String str, int i, int i2) {
        boolean isVip = APP.getInstance().isVip();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("device_id", str);
        edit.putInt("password_first", i);
        if (!isVip) {
            edit.putInt("vip_first_day1", TrialCalc.vipFirstDays[0]);
            this.hbAmountCurNc = 0;
            this.hbMoneyCurNc = (float) 0.0;
            edit.putInt("hb_amount_cur_nc", 0);
            edit.putFloat("hb_money_cur_nc", (float) 0.0);
        }
        edit.putInt("password_second", i2);
        edit.commit();
        HashMap hashMap = new HashMap();
        hashMap.put("device_id", str);
        hashMap.put("password_first", i + "");
        if (!isVip) {
            hashMap.put("vip_first_day1", TrialCalc.vipFirstDays[0] + "");
            hashMap.put("hb_amount_cur_nc", "0");
            hashMap.put("hb_money_cur_nc", "0");
        }
        hashMap.put("password_second", i2 + "");
        VersionTable.putProperties(hashMap);
        APP.getInstance().refreshVipState();
    }

    public void setQueryAlipayWxpayResultCount(int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("query_alipay_wxpay_result_count", i);
        edit.commit();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public float getQqHbMoneyWeek() {
        return this.qqHbMoneyWeek;
    }

    public boolean isDetailStopWxEnable() {
        return this.hbDetailStopWxEnable;
    }

    /**
     * Stores the type, fee and trade number of the latest activation in one commit. The trade
     * number uses the same key as setLastActivateOutTradeNo.
     */
    public void setLastActivateInfo(int i, float f, String str) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("last_activate_vip_type", i);
        edit.putFloat("last_activate_trade_fee", f);
        edit.putString("last_activate_out_trade_no", str);
        edit.commit();
    }

    /**
     * Only switches the quiet period on or off. The hours are saved by setSoundCloseTimes.
     */
    public void setSoundClosePeriodEnable(boolean enable) {
        this.soundClosePeriodEnable = enable;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("sound_close_period_enable", this.soundClosePeriodEnable);
        edit.commit();
    }


}
