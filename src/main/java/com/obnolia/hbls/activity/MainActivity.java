/*
 * Runs the main screen. It turns the shared HbSettings and APP state into switch selection, badge
 * dots, the VIP label and a device info line, and writes the user's switch taps back into
 * HbSettings. onCreate runs initHelpers, bindViews, bindListeners, refreshBadges and checkPiracy
 * in that order, because later steps use the fields that earlier ones fill. It then hands the
 * launch intent to onNewIntent, which opens a dialog chosen by an extra. Each onResume checks the
 * accessibility and notification services and then opens at most one prompt. The listener added to
 * APP in bindListeners is removed again in onDestroy.
 */
package com.obnolia.hbls.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.AppConfig;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.QhbEventListener;
import com.obnolia.hbls.R;
import com.obnolia.hbls.StorageUtils;
import com.obnolia.hbls.base.BaseActivity;
import com.obnolia.hbls.service.QhbNotificationService;
import com.obnolia.hbls.service.QhbService;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppFiles;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.ClickTimesBinder;
import com.obnolia.hbls.ui.CustomDialog;
import com.obnolia.hbls.ui.LogUtils;
import com.obnolia.hbls.ui.SignatureUtils;
import com.obnolia.hbls.ui.UiHelper;
import com.obnolia.hbls.update.PiratedAppListener;
import com.obnolia.hbls.update.UpdateType;
import com.obnolia.hbls.update.VersionTable;

import java.io.File;
import java.util.Random;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Together with promptCount, this limits how often onResume asks for the accessibility
     * permission while that service is off. It holds the time of the last request in milliseconds.
     */
    public long lastPromptTime = 0;
    /**
     * Counts the resumes that were skipped without a request since the last one. onResume prompts
     * again once this reaches a multiple of 3 or 25 minutes have passed.
     */
    public int promptCount = 0;

    private ImageView shareView;
    private ImageView shareNoticePoint;
    private Button vipInfoButton;
    private ImageView vipNoticePoint;
    private ImageView rewardView;
    private ImageView moreView;
    private ImageView moreNoticePoint;
    private ImageView startView;
    private ImageView startRotateView;
    private LinearLayout wxQhbBtnLayout;
    private ImageView wxQhbMainEnableView;
    private ImageView wxQhbZmEnableView;
    private ImageView wxQhbSyEnableView;
    private LinearLayout qqQhbBtnLayout;
    private ImageView qqQhbMainEnableView;
    private ImageView qqQhbZmEnableView;
    private RelativeLayout settingsLayout;
    private ImageView settingNoticePoint;
    private ImageView detailView;
    private ImageView helpView;
    private ImageView helpTipView;
    private TextView versionText;
    private TextView hbKeyFilterText;
    private TextView benefitText;
    private TextView toolboxText;
    TextView permissionText;
    private TextView guanwangNoticeText;

    /**
     * Created lazily by setStartRotating and then reused, so the start icon only ever has one
     * rotation animation.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Kept as a field so showTrialOverDialog can see whether one is already showing and skip
     * opening a second.
     */
    Dialog trialOverDialog;
    Dialog newUserGuideDialog;
    /**
     * Set to this in onCreate. The dialogs built from it, such as the new-user guide and the
     * QQ-offline dialog, must not be built before onCreate has run.
     */
    MainActivity activityContext;
    CustomDialog exitDialog;
    CustomDialog gwNoticeDialog;
    /**
     * Time in milliseconds of the back press that started the two-press exit window in onKeyDown.
     */
    private long lastBackPressTime;
    private QhbEventListener qhbEventListener;

    private AccessibilityServiceController accessibilityHelper;
    NotificationPermissionHelper notificationHelper;

    private ShareHelper shareHelper;
    private RewardHelper rewardManager;
    private MoreMenu moreHelper;
    private BannerHelper bannerHelper;

    /**
     * Must run before refreshBadges. refreshVipButton, which refreshBadges calls, uses
     * bannerHelper, and onClick uses the other helpers.
     */
    private void initHelpers() {
        accessibilityHelper = new AccessibilityServiceController(this);
        notificationHelper = new NotificationPermissionHelper(this);
        shareHelper = new ShareHelper(this);
        rewardManager = new RewardHelper(this);
        moreHelper = new MoreMenu(this);
        bannerHelper = new BannerHelper(this);
    }

    /**
     * Sets the VIP label, then shows or hides the share, help and more dots from HbSettings.
     * INVISIBLE keeps each dot's space in the layout.
     */
    private void refreshBadges() {
        refreshVipButton();
        if (HbSettings.getInstance().isShareSuccessDue()) {
            shareNoticePoint.setVisibility(View.VISIBLE);
        } else {
            shareNoticePoint.setVisibility(View.INVISIBLE);
        }
        if (HbSettings.getInstance().isHelpDue()) {
            helpTipView.setVisibility(View.VISIBLE);
        } else {
            helpTipView.setVisibility(View.INVISIBLE);
        }
        // The stored version number is compared with the running app's number as built by
        // AppFiles.toVersionNumber. The more dot shows only when the stored number is strictly
        // greater; an equal or lower number hides it.
        long savedCode = HbSettings.getInstance().getGwAppVersionCodeDate();
        long currentCode = AppFiles.toVersionNumber(AppUtils.getVersionCode(this), AppUtils.getVersionName(this));
        if (savedCode > currentCode) {
            moreNoticePoint.setVisibility(View.VISIBLE);
        } else {
            moreNoticePoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Safe to call again and again. The animator turns once every 5000 ms from 0 to 360 degrees
     * and repeats without end. The rotating view is shown only while the animation runs and set to
     * GONE when it stops.
     */
    private void setStartRotating(boolean rotating) {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(startRotateView, View.ROTATION, 0, 360);
            rotateAnimator.setDuration(5000);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        if (rotating) {
            // Without this check, each refreshSwitches call made while activated would restart the
            // spin from 0 degrees and make it jump.
            if (!rotateAnimator.isRunning()) {
                startRotateView.setVisibility(View.VISIBLE);
                rotateAnimator.start();
            }
        } else {
            if (rotateAnimator.isRunning()) {
                rotateAnimator.end();
                startRotateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs bindViews to have filled the view fields first. The version text and the hidden test
     * button get multi-tap listeners through ClickTimesBinder. Every other control goes to the
     * single onClick dispatcher below.
     */
    private void bindListeners() {
        ClickTimesBinder.setClickTimesListener(versionText, new VersionClickListener(this));
        ClickTimesBinder.setClickTimesListener(findViewById(R.id.test_hide_btn_v), new TestHideClickListener(this));

        shareView.setOnClickListener(this);
        vipInfoButton.setOnClickListener(this);
        rewardView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        startView.setOnClickListener(this);
        wxQhbMainEnableView.setOnClickListener(this);
        wxQhbZmEnableView.setOnClickListener(this);
        wxQhbSyEnableView.setOnClickListener(this);
        qqQhbMainEnableView.setOnClickListener(this);
        qqQhbZmEnableView.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        detailView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        hbKeyFilterText.setOnClickListener(this);
        benefitText.setOnClickListener(this);
        toolboxText.setOnClickListener(this);
        permissionText.setOnClickListener(this);
        guanwangNoticeText.setOnClickListener(this);
        // Added to APP here and removed in onDestroy. Each activity instance adds exactly one
        // listener and removes that same one.
        qhbEventListener = new SwitchRefreshListener(this);
        APP.getInstance().addListener(qhbEventListener);
    }

    /**
     * Type 1 and type 2 pick one of two messages. Any other type keeps the layout's default text.
     * The dialog cannot be cancelled, so only its two buttons, which share one
     * CanActivateListener, can close it. The shown state is recorded after show.
     */
    final void showCanActivateDialog(int type) {
        Dialog dialog = new Dialog(this, R.style.simple_dialog_style);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_can_activate, null);
        UiHelper.applyWidthRatio(dialogView, 0.6F);
        TextView messageView = dialogView.findViewById(R.id.can_activate_tv);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.confirm_btn);
        if (1 == type) {
            messageView.setText(getString(R.string.can_activate_message_first));
        } else if (2 == type) {
            messageView.setText(getString(R.string.can_activate_message_second));
        }
        CanActivateListener listener = new CanActivateListener(this, dialog, confirmBtn);
        cancelBtn.setOnClickListener(listener);
        confirmBtn.setOnClickListener(listener);
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        dialog.show();
        HbSettings.getInstance().markCanActivateShown();
    }

    /**
     * When neither service is enabled the message is empty and the right button keeps its default
     * exit text. If either service is on, the button changes to the closing text and the message
     * lists each service, one per line.
     */
    private void showExitDialog() {

        StringBuffer sb = new StringBuffer();
        String exitButtonText = "退出软件";
        if (AccessibilityServiceController.isServiceEnabled()) {
            sb.append("无障碍(辅助)服务 > 请先关闭");
            exitButtonText = "去关闭";
        }

        // The newline goes in only when the accessibility line is already there. With both
        // services on, the message becomes two lines. With only the notification service on, it is
        // a single line.
        if (NotificationPermissionHelper.isNotificationServiceEnabled()) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("通知使用权服务 > 请先关闭");
            exitButtonText = "去关闭";
        }
        String msg = sb.toString();
        exitDialog = new CustomDialog(this, "返回桌面？退出软件？", msg,
                "返回桌面", exitButtonText,
                new ExitDialogListener(this, msg));
        exitDialog.getCloseButton().setVisibility(View.VISIBLE);
        int color = getResources().getColor(R.color.dialog_btn_confirm_blue);
        exitDialog.getLeftButton().setTextColor(color);
        exitDialog.getRightButton().setTextColor(color);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
        // Set after show. ExitDismissListener gets this activity so it can act when the dialog
        // closes.
        exitDialog.setOnDismissListener(new ExitDismissListener(this));
    }

    /**
     * Returns early while a notice dialog is already up, so repeated triggers never stack copies.
     * The dialog is set to full width and placed at the bottom of the screen.
     */
    private void showGwNoticeDialog() {
        if (null != gwNoticeDialog && gwNoticeDialog.isShowing()) {
            return;
        }
        // Title and content are read fresh from HbSettings each time, so a notice updated in the
        // settings shows on the next open.
        String noticeTitle = HbSettings.getInstance().getGwNoticeTitle();
        String noticeContent = HbSettings.getInstance().getGwNoticeContent();
        gwNoticeDialog = new CustomDialog(this, noticeTitle, noticeContent,
                "", "好的，我知道了。",
                new GwNoticeConfirmListener(this));
        gwNoticeDialog.setCanceledOnTouchOutside(false);
        Window window = gwNoticeDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        gwNoticeDialog.show();

    }

    /**
     * Logs a show event, then builds an 80%-width dialog that cannot be cancelled. The message
     * puts the app name into the format string twice. All four clickable views share one
     * QqOfflineListener, which gets a reference to each of them and to the package name so it can
     * tell them apart.
     */
    private void showQqOfflineDialog() {
        AnalyticsHelper.trackEventWithLabel(activityContext, "qq_offline", "dialog_show");
        String appName = getString(R.string.app_name);
        String pkgName = getPackageName();

        final Dialog dialog = new Dialog(activityContext, R.style.simple_dialog_style);
        View dialogView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_qq_offline, null);
        UiHelper.applyWidthRatio(dialogView, 0.8F);
        Button closeBtn = (Button) dialogView.findViewById(R.id.qq_offline_close_btn);
        TextView msgView = (TextView) dialogView.findViewById(R.id.qq_offline_msg_tv);
        LinearLayout helpLayout = (LinearLayout) dialogView.findViewById(R.id.qq_offline_btn1_ll);
        Button installBtn = (Button) dialogView.findViewById(R.id.qq_offline_btn2_btn);
        Button uninstallBtn = (Button) dialogView.findViewById(R.id.qq_offline_btn3_btn);
        msgView.setText(String.format(getString(R.string.qq_qhb_offline_notice), appName, appName));
        installBtn.setText("安装\n" + "红包猎人");
        uninstallBtn.setText("卸载\n" + appName);
        QqOfflineListener listener = new QqOfflineListener(this, closeBtn, dialog,
                helpLayout, installBtn, uninstallBtn, pkgName);
        closeBtn.setOnClickListener(listener);
        helpLayout.setOnClickListener(listener);
        installBtn.setOnClickListener(listener);
        uninstallBtn.setOnClickListener(listener);

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only one dialog can be up at a time, because of the isShowing guard. It takes 40% of the
     * width and cannot be cancelled, so TrialOverListener on the confirm button is the only way to
     * close it.
     */
    private void showTrialOverDialog() {
        if (null != trialOverDialog && trialOverDialog.isShowing()) {
            return;
        }

        trialOverDialog = new Dialog(this, R.style.simple_dialog_style);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_trial_over, null);
        UiHelper.applyWidthRatio(dialogView, 0.4F);
        View confirmBtn = dialogView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new TrialOverListener(this));

        trialOverDialog.setContentView(dialogView);
        trialOverDialog.setCancelable(false);
        trialOverDialog.show();
    }

    /**
     * Reads all state from HbSettings. While activated, it selects the main wx and qq switches and
     * turns the stored modes into sub-switch selection: wx mode 0 clears both, 1 selects zm and 2
     * selects sy, and qq mode 0 or 1 clears or selects zm. Any other mode value leaves those views
     * as they were. When not activated, both switch rows are hidden but keep their space, and the
     * spin stops.
     */
    final void refreshSwitches() {
        HbSettings hbSettings = HbSettings.getInstance();
        boolean activated = hbSettings.isActivated();
        startView.setSelected(activated);
        setStartRotating(activated);
        if (activated) {
            wxQhbMainEnableView.setSelected(hbSettings.isQhbMainWxEnable());
            qqQhbMainEnableView.setSelected(hbSettings.isQhbMainQqEnable());

            int zmsyMode = hbSettings.getWxHbZmsyMode();
            if (zmsyMode == 0) {
                wxQhbZmEnableView.setSelected(false);
                wxQhbSyEnableView.setSelected(false);
            } else if (1 == zmsyMode) {
                wxQhbZmEnableView.setSelected(true);
                wxQhbSyEnableView.setSelected(false);
            } else if (2 == zmsyMode) {
                wxQhbZmEnableView.setSelected(false);
                wxQhbSyEnableView.setSelected(true);
            }

            int qqMode = hbSettings.getQqHbZmMode();
            if (qqMode == 0) {
                qqQhbZmEnableView.setSelected(false);
            } else if (1 == qqMode) {
                qqQhbZmEnableView.setSelected(true);
            }

            wxQhbBtnLayout.setVisibility(View.VISIBLE);
            qqQhbBtnLayout.setVisibility(View.VISIBLE);
        } else {
            wxQhbBtnLayout.setVisibility(View.INVISIBLE);
            qqQhbBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks the branches in order, so the first match decides. A -1 in all three trial values
     * hides the button. Example: a trial with amount 5 and days 3 shows "试用". A trial with amount
     * 0 and cancel time -1 misses the first two branches and falls through to the VIP checks. If
     * no branch matches, the button keeps its earlier text and visibility.
     */
    final void refreshVipButton() {
        APP app = APP.getInstance();
        HbSettings hbSettings = HbSettings.getInstance();
        boolean isTrial = app.isTrial();
        long cancelVipTime = hbSettings.getCtmLastCancelVip();
        int leftMoney = hbSettings.getHbTrialAmountByCode();
        int expiredDays = hbSettings.getHbTrialDayByCode();

        if (isTrial && -1 == leftMoney && -1 == expiredDays && -1 == cancelVipTime) {
            vipInfoButton.setVisibility(View.INVISIBLE);
            rewardView.setVisibility(View.INVISIBLE);

        } else if (isTrial && ((leftMoney > 0 && expiredDays > 0) || cancelVipTime > 0)) {
            vipInfoButton.setVisibility(View.VISIBLE);
            vipInfoButton.setText("试用");
            rewardView.setVisibility(View.VISIBLE);

            // 非试用且非普通：已到期或已注销
        } else if (!isTrial && !app.isVip()) {
            vipInfoButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hbSettings.getDeviceId())) {
                // A non-empty device id means an expired paid level. The label is picked by
                // comparing AppConfig.versionLevel with the second entry of
                // TrialCalc.versionCodes.
                if (AppConfig.versionLevel <= TrialCalc.versionCodes[1]) {
                    vipInfoButton.setText("普通 已到期");
                } else {
                    vipInfoButton.setText("普通高级 已到期");
                }
            } else if (-1 != cancelVipTime) {
                vipInfoButton.setText("会员 已注销");
            } else {
                vipInfoButton.setText("试用 已到期");
            }
            rewardView.setVisibility(View.INVISIBLE);

            // 普通，非高级
        } else if (app.isVip() && !app.isSvip()) {
            vipInfoButton.setVisibility(View.VISIBLE);
            vipInfoButton.setText("普通");
            rewardView.setVisibility(View.VISIBLE);

        } else if (app.isSvip()) {
            vipInfoButton.setVisibility(View.VISIBLE);
            vipInfoButton.setText("高级");
            rewardView.setVisibility(View.VISIBLE);
        }

        // The banner is hidden for trial users and shown in every other state, whichever branch
        // ran above.
        bannerHelper.setVisible(!app.isTrial());
    }

    /**
     * Runs only once the app is at least 3 days past its first run, or has at least 20 red packets
     * totalling at least 10. Example: a first run 80 hours ago gives 80 / 24 = 3 days, so the
     * check runs. The signing digest from SignatureUtils is compared with a fixed hex string,
     * ignoring case. On a mismatch, a dialog that cannot be cancelled is shown and an event is
     * logged.
     */
    private void checkPiracy() {
        HbSettings hbSettings = HbSettings.getInstance();
        long firstRun = hbSettings.getAppFirstRunTime();
        long hours = (System.currentTimeMillis() - firstRun) / 1000 / 3600;
        long days = hours / 24;
        int hbCount = hbSettings.getHbAmountAllNc();
        float hbTotal = hbSettings.getHbMoneyAllNc();

        if (days >= 3 || (hbCount >= 20 && hbTotal >= 10)) {
            String signature = SignatureUtils.getSignatureMd5(this, getPackageName());
            if (!"4a4e4d46cee95b6cf7c5ec42aaf797e5".equalsIgnoreCase(signature)) {
                LogUtils.log("", "app.signature...MD5：false");
                Dialog dialog = new Dialog(this, R.style.simple_dialog_style);
                View v = LayoutInflater.from(this).inflate(R.layout.dialog_app_pirated, null);
                Button btnUninstall = v.findViewById(R.id.uninstall_pirated_app);
                TextView feedbackView = v.findViewById(R.id.feedback_tv);
                btnUninstall.setOnClickListener(new UninstallListener(this));
                ClickTimesBinder.setClickTimesListener(feedbackView, new PiratedAppListener(this));
                dialog.setContentView(v);
                dialog.setCancelable(false);
                dialog.show();
                AnalyticsHelper.trackEventWithLabel(this, "app_pirated", "main");
            }
        }
    }

    /**
     * Fills every view field with a cast from the inflated activity_main layout. It must run after
     * setContentView and before any method that reads these fields.
     */
    private void bindViews() {
        shareView = (ImageView) findViewById(R.id.share);
        shareNoticePoint = (ImageView) findViewById(R.id.share_notice_point);
        vipInfoButton = (Button) findViewById(R.id.vip_info);
        vipNoticePoint = (ImageView) findViewById(R.id.vip_notice_point);
        rewardView = (ImageView) findViewById(R.id.reward);
        moreView = (ImageView) findViewById(R.id.more);
        moreNoticePoint = (ImageView) findViewById(R.id.more_notice_point);
        startView = (ImageView) findViewById(R.id.start);
        startRotateView = (ImageView) findViewById(R.id.start_rotate);
        wxQhbBtnLayout = (LinearLayout) findViewById(R.id.wx_qhb_btn_ll);
        wxQhbMainEnableView = (ImageView) findViewById(R.id.wx_qhb_main_enable_iv);
        wxQhbZmEnableView = (ImageView) findViewById(R.id.wx_qhb_zm_enable_iv);
        wxQhbSyEnableView = (ImageView) findViewById(R.id.wx_qhb_sy_enable_iv);
        qqQhbBtnLayout = (LinearLayout) findViewById(R.id.qq_qhb_btn_ll);
        qqQhbMainEnableView = (ImageView) findViewById(R.id.qq_qhb_main_enable_iv);
        qqQhbZmEnableView = (ImageView) findViewById(R.id.qq_qhb_zm_enable_iv);
        settingsLayout = (RelativeLayout) findViewById(R.id.settings);
        settingNoticePoint = (ImageView) findViewById(R.id.setting_notice_point);
        detailView = (ImageView) findViewById(R.id.detail);
        helpView = (ImageView) findViewById(R.id.help);
        helpTipView = (ImageView) findViewById(R.id.help_tip_iv);
        versionText = (TextView) findViewById(R.id.version);
        hbKeyFilterText = (TextView) findViewById(R.id.hb_key_filter_tv);
        benefitText = (TextView) findViewById(R.id.benefit_tv);
        toolboxText = (TextView) findViewById(R.id.toolbox_tv);
        permissionText = (TextView) findViewById(R.id.please_allow_permission_tv);
        guanwangNoticeText = (TextView) findViewById(R.id.guanwang_notice_tv);
    }

    /**
     * Returns at once while a guide is already showing. When the wx mode is 1, a hint about the
     * enabled desktop mode is added to the layout text. The four buttons share one listener that
     * holds references to all of them.
     */
    public void showNewUserGuide() {
        if (null != newUserGuideDialog && newUserGuideDialog.isShowing()) {
            return;
        }

        newUserGuideDialog = new Dialog(activityContext, R.style.simple_dialog_style);
        View dialogView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_new_user_guide, null);
        UiHelper.applyWidthRatio(dialogView, 0.8F);
        TextView contentText = dialogView.findViewById(R.id.new_user_guide_content_tv);
        TextView tutorialText = dialogView.findViewById(R.id.new_user_guide_btn1);
        TextView permissionHelpText = dialogView.findViewById(R.id.new_user_guide_btn2);
        TextView autoCloseHelpText = dialogView.findViewById(R.id.new_user_guide_btn3);
        TextView gotItText = dialogView.findViewById(R.id.new_user_guide_btn4);

        int zmsyMode = HbSettings.getInstance().getWxHbZmsyMode();
        if (1 == zmsyMode) {
            String contentString = contentText.getText().toString()
                    + "\n\n友情提示：设置-桌面模式【已开启】（微信抢完红包返回桌面）";
            contentText.setText(contentString);
        }

        NewUserGuideClickListener listener = new NewUserGuideClickListener(
                this, tutorialText, permissionHelpText, autoCloseHelpText, gotItText);
        tutorialText.setOnClickListener(listener);
        permissionHelpText.setOnClickListener(listener);
        autoCloseHelpText.setOnClickListener(listener);
        gotItText.setOnClickListener(listener);

        newUserGuideDialog.setContentView(dialogView);
        newUserGuideDialog.setCanceledOnTouchOutside(false);
        newUserGuideDialog.show();
    }

    /**
     * Only passes the result to the superclass. This screen does nothing of its own with activity
     * results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击响应事件
     */
    @Override
    public void onClick(View v) {

        // One dispatcher for every control that bindListeners pointed at this activity. Each
        // branch compares against a view field by identity.
        if (v == shareView) {
            shareHelper.show(false);
        } else if (v == vipInfoButton) {
            // Returns without navigating for a trial user who is not VIP, and for SVIP users.
            // Settings page 3 opens only for plain VIP users and for users who are neither trial
            // nor VIP.
            APP app = APP.getInstance();
            if (app.isTrial() || app.isVip()) {
                if (!app.isVip() || app.isSvip()) {
                    return;
                }
            }
            startActivity(SettingActivity.createIntent(this, 3));

        } else if (v == rewardView) {
            rewardManager.show("1");
        } else if (v == moreView) {
            moreNoticePoint.setVisibility(View.INVISIBLE);
            moreHelper.show(v);
        } else if (v == startView || v == wxQhbMainEnableView || v == wxQhbZmEnableView || v == wxQhbSyEnableView || v == qqQhbMainEnableView || v == qqQhbZmEnableView) {
            // The switches work only for VIP or trial users. Everyone else is sent to settings
            // page 3 instead.
            if (APP.getInstance().isVip() || APP.getInstance().isTrial()) {

                // No setting is changed while the service instance is missing. The tap only leads
                // to the permission request.
                if (QhbService.getInstance() == null) {
                    accessibilityHelper.requestPermission();
                    return;
                }

                HbSettings hbSettings = HbSettings.getInstance();
                if (v == startView) {
                    hbSettings.setActivated(!hbSettings.isActivated());
                    refreshSwitches();
                } else if (v == wxQhbMainEnableView) {
                    // The new value comes from the view's current selection, not from HbSettings.
                    // Turning the main wx switch off also stores mode 0, so refreshSwitches then
                    // clears both sub-switches.
                    boolean enable = !v.isSelected();
                    hbSettings.setQhbMainWxEnable(enable);
                    if (!enable) {
                        hbSettings.setWxHbZmsyMode(0);
                    }
                    refreshSwitches();
                } else if (v == wxQhbZmEnableView || v == wxQhbSyEnableView) {
                    // The zm and sy switches update their views directly, with no refreshSwitches
                    // call. Selecting one clears the other, so at most one of them is selected.
                    boolean enable = !v.isSelected();
                    v.setSelected(enable);
                    if (enable) {
                        if (v == wxQhbZmEnableView) {
                            wxQhbSyEnableView.setSelected(false);
                            hbSettings.setWxHbZmsyMode(1);
                        } else if (v == wxQhbSyEnableView) {
                            wxQhbZmEnableView.setSelected(false);
                            hbSettings.setWxHbZmsyMode(2);
                        }
                        // performClick comes back into onClick through the main wx branch. That
                        // branch stores the switch as enabled and calls refreshSwitches. The mode
                        // was stored just above, so the refresh shows it.
                        if (!wxQhbMainEnableView.isSelected()) {
                            wxQhbMainEnableView.performClick();
                        }
                        // Turning on a wx mode also turns off the wx detail-stop option.
                        if (hbSettings.isDetailStopWxEnable()) {
                            hbSettings.setHbDetailStopWxEnable(false);
                        }
                    } else {
                        hbSettings.setWxHbZmsyMode(0);
                        // For some wxVersionCode values the method returns before the toast. The mode
                        // is already stored as 0 at that point.
                        if (AppConfig.wxVersionCode < AppConfig.wxZmsyVersionCode) {
                            // Worked example: when the version code is below the zmsy threshold, a
                            // value of 900 or 1900 returns with no toast, while 1500 goes on to
                            // show it.
                            int wxVersion = AppConfig.wxVersionCode;
                            if (wxVersion <= 1000 || wxVersion >= 1860) {
                                return;
                            }
                        }
                        if (v == wxQhbZmEnableView) {
                            UiHelper.showShortToast("桌面模式 关闭后\n红包来了 可能 不跳群");
                        } else if (v == wxQhbSyEnableView) {
                            UiHelper.showShortToast("首页模式 关闭后\n红包来了 可能 不跳群");
                        }
                    }
                } else if (v == qqQhbMainEnableView) {
                    boolean enable = !v.isSelected();
                    hbSettings.setQhbMainQqEnable(enable);
                    if (!enable) {
                        hbSettings.setQqHbZmMode(0);
                    }
                    refreshSwitches();
                } else if (v == qqQhbZmEnableView) {
                    // Works like the wx zm switch. Mode 1 is stored before performClick, so the
                    // main qq branch, which resets the mode only when disabling, keeps it.
                    boolean enable = !v.isSelected();
                    v.setSelected(enable);
                    if (enable) {
                        hbSettings.setQqHbZmMode(1);
                        if (!qqQhbMainEnableView.isSelected()) {
                            qqQhbMainEnableView.performClick();
                        }
                        if (hbSettings.isDetailStopQqEnable()) {
                            hbSettings.setHbDetailStopQqEnable(false);
                        }
                    } else {
                        hbSettings.setQqHbZmMode(0);
                    }
                }

            } else {
                startActivity(SettingActivity.createIntent(this, 3));
            }
        } else {
            // Settings opens on page 1 while the settings dot is visible, otherwise on page 0.
            // onResume decides that dot.
            if (v == settingsLayout) {
                if (settingNoticePoint.getVisibility() == View.VISIBLE) {
                    startActivity(SettingActivity.createIntent(this, 1));
                } else {
                    startActivity(SettingActivity.createIntent(this, 0));
                }
            } else if (v == detailView) {
                startActivity(HbDetailActivity.createIntent(this));
            } else if (v == helpView) {
                // Hides the tip dot at once and records the click in HbSettings before opening
                // help page 0.
                if (helpTipView.getVisibility() == View.VISIBLE) {
                    helpTipView.setVisibility(View.INVISIBLE);
                }
                HbSettings.getInstance().markHelpClicked();
                startActivity(HelpActivity.createIntent(this, 0));
            } else if (v == hbKeyFilterText) {
                startActivity(SettingActivity.createIntent(this, 4));
            } else if (v == benefitText) {
                startActivity(new Intent(this, BenefitActivity.class));
            } else if (v == toolboxText) {
                startActivity(new Intent(this, ToolActivity.class));
            } else if (v == permissionText) {
                // The two permission strings are joined with a newline and shown left-aligned in a
                // dialog that cannot be cancelled. PermissionListener handles both buttons.
                String message = getString(R.string.please_allow_permission_main)
                        + "\n" + getString(R.string.please_allow_permission_notice);
                CustomDialog customDialog = new CustomDialog(this,
                        message,
                        "去设置", "已允许",
                        new PermissionListener(this));
                customDialog.getContentTextView().setGravity(Gravity.LEFT);
                customDialog.getLeftButton().setTextColor(getResources().getColor(R.color.dialog_btn_confirm_blue));
                customDialog.setCancelable(false);
                customDialog.show();
            } else if (v == guanwangNoticeText) {
                showGwNoticeDialog();
            }
        }
    }

    /**
     * navView, from the base class, is hidden on this screen. initHelpers must come before
     * refreshBadges, and bindViews before bindListeners and refreshBadges, because each later step
     * reads fields filled by an earlier one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        navView.setVisibility(View.GONE);
        activityContext = MainActivity.this;
        initHelpers();
        bindViews();
        bindListeners();
        refreshBadges();
        checkPiracy();
        // A request that starts this screen anew (trial over, reward, QQ offline, exit) is handled
        // as one that reaches it while running.
        onNewIntent(getIntent());
    }

    /**
     * Removes the listener that bindListeners added, so APP stops calling a destroyed activity,
     * and releases the reward helper's resources.
     */
    @Override
    protected void onDestroy() {
        APP.getInstance().removeListener(qhbEventListener);

        LogUtils.log("", "app.wxpay...reward..MainActivity.onDestroy.unRegisterWxpayResultReceiver");
        rewardManager.release();


        super.onDestroy();
    }

    /**
     * 点击返回按钮响应事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Worked example: a press at 10000 ms saves that time and shows the toast. A press at
        // 11500 is 1500 ms later, which is under 2000, so the exit dialog opens. The saved time is
        // not updated then, so a press at 12500, 2500 ms after the first, shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 再按一次退出app
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime < 2000) {
                showExitDialog();
            } else {
                lastBackPressTime = currentTime;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.log("app.MainActivity", "onNewIntent");

        String intentKey = intent.getStringExtra("intent_key");
        if (TextUtils.equals(intentKey, "intent_value_trial_over")) {
            showTrialOverDialog();
        } else if (TextUtils.equals(intentKey, "intent_value_reward")) {
            rewardManager.show("3");
        } else if (TextUtils.equals(intentKey, "intent_value_qq_offline")) {
            showQqOfflineDialog();
        } else if (TextUtils.equals(intentKey, "intent_value_show_exit_app")) {
            showExitDialog();
        }
    }

    /**
     * 功能：初次启动、以及从后台回到前台可见或从某个页面回到MainActivity时刷新
     */
    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.log("app.MainActivity", "onResume");

        APP app = APP.getInstance();
        HbSettings hbSettings = HbSettings.getInstance();
        // The automatic update check runs only when HbSettings says it is due, and is marked as
        // done right after.
        if (hbSettings.isAppUpdateCheckDue()) {
            VersionTable.check(this, UpdateType.UPDATE_AUTO);
            hbSettings.markAppUpdateCheck();
        }

        // The key-filter label shows if any one of the four filters is on, and is GONE when all
        // four are off.
        if (hbSettings.isQhbKeyChineseEnable() || hbSettings.isQhbKeyDigitEnable()
                || hbSettings.isQhbKeyWhiteEnable() || hbSettings.isQhbKeyPictureEnable()) {
            hbKeyFilterText.setVisibility(View.VISIBLE);
        } else {
            hbKeyFilterText.setVisibility(View.GONE);
        }

        // The permission hint shows only when both stored version codes are 0 or below.
        if (AppConfig.wxVersionCode > 0 || AppConfig.qqVersionCode > 0) {
            permissionText.setVisibility(View.GONE);
        } else {
            permissionText.setVisibility(View.VISIBLE);
        }

        String gwNoticeTitle = hbSettings.getGwNoticeTitle();
        if (!TextUtils.isEmpty(gwNoticeTitle)) {
            guanwangNoticeText.setText("📢【点击查看】" + gwNoticeTitle);
            guanwangNoticeText.setVisibility(View.VISIBLE);
        } else {
            guanwangNoticeText.setVisibility(View.GONE);
        }

        String macAddress = AppUtils.getMacAddress(this);
        String wxVersionStr = null;
        String wxPackageInfo = AppUtils.getPackageVersionInfo(this, "com.tencent.mm");
        if (!TextUtils.isEmpty(wxPackageInfo)) {
            // Takes the text between the first and the last underscore. For a value shaped like
            // a_b_c the result is b. When the package info is empty, the version stays null and
            // prints as "null".
            wxVersionStr = wxPackageInfo.substring(wxPackageInfo.indexOf("_") + 1, wxPackageInfo.lastIndexOf("_"));
        }
        String qqVersionStr = null;
        String qqPackageInfo = AppUtils.getPackageVersionInfo(this, "com.tencent.mobileqq");
        if (!TextUtils.isEmpty(qqPackageInfo)) {
            qqVersionStr = qqPackageInfo.substring(qqPackageInfo.indexOf("_") + 1, qqPackageInfo.lastIndexOf("_"));
        }

        // Keeps only the first 3 characters of the serial, so ABCDEFG becomes ABC. Shorter or
        // empty values are left as they are.
        String serialNumber = Build.SERIAL;
        if (!TextUtils.isEmpty(serialNumber) && serialNumber.length() > 3) {
            serialNumber = serialNumber.substring(0, 3);
        }

        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Keeps only the first 4 characters of the Android ID, just as the serial is cut above.
        if (!TextUtils.isEmpty(androidId) && androidId.length() > 4) {
            androidId = androidId.substring(0, 4);
        }

        int versionIndex = APP.getInstance().getVersionIndex();

        // Builds the multi-line info text. The version tag loses its first two characters. The MAC
        // text loses its last character and gets a "*", so abcd becomes abc*. Next come the whole
        // install days, two TrialCalc codes, the storage mounted and path-exists flags, and the
        // directory and file states. The last line holds the device fields. CPU_ABI is added only
        // when it differs from the first supported ABI.
        String info = "wx_" + wxVersionStr + "  版本号  qq_"
                + qqVersionStr + "\n" + AppConfig.versionTag.substring(2)
                + "_" + AppUtils.getVersionCode(this)
                + "_" + macAddress.substring(0, macAddress.length() - 1) + "*"
                + "\n" + AppConfig.buildNumber
                + "_" + (AppConfig.installTimeMillis / 1000 / 3600 / 24)
                + "__" + TrialCalc.versionCodes[0] + "_" + TrialCalc.versionCodes[versionIndex]
                + "__" + TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)
                + "_" + (StorageUtils.getStoragePath() != null && new File(StorageUtils.getStoragePath()).exists())
                + "__" + AppFiles.getDirState() + "_" + AppFiles.getFileState()
                + "\n" + Build.MODEL
                + "_" + serialNumber
                + "_" + androidId
                + "_" + Build.VERSION.RELEASE
                + "_" + Build.VERSION.SDK_INT
                + "_" + Build.SUPPORTED_ABIS[0]
                + (TextUtils.equals(Build.SUPPORTED_ABIS[0], Build.CPU_ABI) ? "" : "_" + Build.CPU_ABI);
        versionText.setText(info);

        // Trial and SVIP users see neither dot, and non-VIP users see both. For VIP users,
        // nextInt(10) gives 0 to 9: the VIP dot shows for 0 or 1, about 20%, and the settings dot
        // for 9, about 10%. No single value can show both.
        if (app.isTrial() || app.isSvip()) {
            vipNoticePoint.setVisibility(View.GONE);
            settingNoticePoint.setVisibility(View.GONE);
        } else if (!app.isVip()) {
            vipNoticePoint.setVisibility(View.VISIBLE);
            settingNoticePoint.setVisibility(View.VISIBLE);
        } else if (app.isVip()) {
            Random random = new Random();
            int value = random.nextInt(10);
            if (value < 2) {
                vipNoticePoint.setVisibility(View.VISIBLE);
            } else {
                vipNoticePoint.setVisibility(View.GONE);
            }
            if (value > 8) {
                settingNoticePoint.setVisibility(View.VISIBLE);
            } else {
                settingNoticePoint.setVisibility(View.GONE);
            }
        }

        // While the exit dialog is up, the service checks and prompts below are skipped, so no
        // dialog opens on top of it.
        if (null != exitDialog && exitDialog.isShowing()) {
            return;
        }

        // Only runs when the accessibility service is both enabled and running. Otherwise the else
        // branch turns activation off.
        if (AccessibilityServiceController.isServiceEnabled()
                && AppUtils.isServiceRunning(activityContext, QhbService.class.getName())) {
            refreshSwitches();
            accessibilityHelper.checkService();

            // From Android N on, a disabled notification service opens its permission dialog and
            // stops there. An enabled service that is not running is reset, and a rebind runs
            // 15000 ms later. In both cases the prompts below are skipped on this resume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!NotificationPermissionHelper.isNotificationServiceEnabled()) {
                    notificationHelper.showPermissionDialog(true);
                    return;
                } else {
                    boolean notificationRunning = AppUtils.isServiceRunning(
                            activityContext, QhbNotificationService.class.getName());
                    if (!notificationRunning) {
                        LogUtils.log("Service.State", "app.services...NotificationService...requestReBind");
                        notificationHelper.resetNotificationService();
                        app.getHandler().postDelayed(new RebindRunnable(this), 15000);
                        return;
                    } else {
                        notificationHelper.dismissDialog();
                    }
                }
            }

            String newUserGuideDialogClickedVersion = HbSettings.getInstance().getNewUserGuideClickedVersion();
            // The new-user guide shows once per app version name. Until it has been clicked for
            // the current name, it replaces the other prompts below.
            if (!TextUtils.equals(newUserGuideDialogClickedVersion, AppUtils.getVersionName(this))) {
                LogUtils.log("Service.State", "apphbls...showNewUserGuideDialog");
                showNewUserGuide();
            } else {

                // The notice opens again once 25 or more whole days have passed since its last
                // click. Example: 30 days ago shows it and 10 days ago does not. A negative count,
                // meaning the click time is later than now, also shows it.
                if (!TextUtils.isEmpty(gwNoticeTitle)) {
                    long gwNoticeClickTime = hbSettings.getCtmGwNoticeClicked();
                    long daysSinceNoticeClick = (System.currentTimeMillis() - gwNoticeClickTime) / 1000 / 3600 / 24;
                    if (daysSinceNoticeClick < 0 || daysSinceNoticeClick >= 25) {
                        showGwNoticeDialog();
                        return;
                    }
                }

                // The share prompt comes first. Only without it is the can-activate dialog posted,
                // 1000 ms later, and only when the stored type is not 0.
                if (hbSettings.shouldShowShareDialog()) {
                    shareHelper.show(true);
                } else {
                    final int type = hbSettings.getCanActivateState();
                    LogUtils.log("Service.State", "apphbls...showCanActivateDialog.type:" + type);
                    if (0 != type) {
                        app.getHandler().postDelayed(new CanActivateRunnable(this, type), 1 * 1000);
                    }
                }
            }
        } else {

            // Worked example: with promptCount at 0, each resume prompts, because 0 % 3 is 0. With
            // -1, a resume within 25 minutes sets it to 1, then 2, then 3. The next resume sees 3
            // % 3 == 0, prompts and resets it to 0. A gap of 25 minutes or more, or a negative
            // one, always prompts.
            long current = System.currentTimeMillis();
            long interval = current - lastPromptTime;
            int minutes = (int) (interval / 1000 / 60);

            if (minutes >= 0 && minutes < 25 && promptCount % 3 != 0) {
                if (-1 == promptCount) {
                    promptCount = 1;
                } else {
                    promptCount++;
                }
            } else {
                lastPromptTime = current;
                promptCount = 0;
                accessibilityHelper.requestPermission();
            }

            // Activation is switched off whenever the service is not both enabled and running. The
            // refresh then hides the switch rows and stops the spin.
            hbSettings.setActivated(false);
            refreshSwitches();
        }
    }

    @Override
    protected void onStop() {
        // Stops the spin while the screen is not visible. onResume starts it again through
        // refreshSwitches if the setting is still active.
        setStartRotating(false);

        super.onStop();
    }

    /**
     * Returns the share badge view so code outside this class can change its visibility.
     */
    public ImageView getShareNoticePoint() {
        return shareNoticePoint;
    }
}
