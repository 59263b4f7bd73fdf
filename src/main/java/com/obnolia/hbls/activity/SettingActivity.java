/*
 * Builds the settings screen from HbSettings, writes each change straight back, and redraws from
 * stored values through refreshViews. onCreate wires one click listener over every control and
 * reads the flag extra to scroll to a section. activate checks a typed code against CodeHasher
 * before reloading the prefs state. Range values are edited in a shared two-bar dialog, where
 * DelayProgressListener shows the preview and TimeSettingConfirmListener stores or cancels.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.CodeHasher;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.base.BaseActivity;
import com.obnolia.hbls.ui.UiHelper;

/**
 * Settings: WeChat and QQ grab delays and quick modes, the thank delay and the thank screen, the
 * sound-off period, the key filters and the licence (state, device id, activation code). The grab
 * delays, quick modes and key filters change only for 高级会员 (or with no trial limit).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared singleton; every read and write on this screen goes straight through it, with no
     * local copy of the values.
     */
    HbSettings settings = HbSettings.getInstance();
    TextView wxDelayText;
    TextView qqDelayText;
    View wxDelayTipView;
    View qqDelayTipView;
    View wxQuickRpView;
    View qqQuickRpView;
    TextView thankDelayText;
    TextView soundCloseTimeText;
    private View wxDelayRow, qqDelayRow, thankDelayRow, thankView;
    private View soundCloseView;
    private View keyChineseView, keyDigitView, keyWhiteView, keyPictureView;
    private TextView vipStateText;
    private EditText codeEdit;
    private Button activateButton;
    /**
     * Read once in onCreate; both the device id shown on screen and the activation check use this
     * same value.
     */
    private String deviceId;

    /**
     * flag picks the section shown first: 1 and 3 the licence, 4 the key filters, 6 WeChat, 7 QQ,
     * any other value the top.
     */
    public static Intent createIntent(Context context, int flag) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("flag", flag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleTv.setText("设置");
        navView.setOnClickListener(this);

        wxDelayRow = findViewById(R.id.setting_wx_delay_ll);
        qqDelayRow = findViewById(R.id.setting_qq_delay_ll);
        thankDelayRow = findViewById(R.id.setting_thank_delay_ll);
        thankView = findViewById(R.id.setting_thank_tv);
        wxDelayText = (TextView) findViewById(R.id.setting_wx_delay_tv);
        qqDelayText = (TextView) findViewById(R.id.setting_qq_delay_tv);
        wxDelayTipView = findViewById(R.id.setting_wx_delay_tip_tv);
        qqDelayTipView = findViewById(R.id.setting_qq_delay_tip_tv);
        wxQuickRpView = findViewById(R.id.setting_wx_quick_iv);
        qqQuickRpView = findViewById(R.id.setting_qq_quick_iv);
        thankDelayText = (TextView) findViewById(R.id.setting_thank_delay_tv);
        soundCloseView = findViewById(R.id.setting_sound_close_iv);
        soundCloseTimeText = (TextView) findViewById(R.id.setting_sound_close_time_tv);
        keyChineseView = findViewById(R.id.setting_key_chinese_iv);
        keyDigitView = findViewById(R.id.setting_key_digit_iv);
        keyWhiteView = findViewById(R.id.setting_key_white_iv);
        keyPictureView = findViewById(R.id.setting_key_picture_iv);
        vipStateText = (TextView) findViewById(R.id.setting_vip_state_tv);
        codeEdit = (EditText) findViewById(R.id.setting_code_et);
        activateButton = (Button) findViewById(R.id.setting_activate_btn);

        // soundCloseTimeText is both a display and a button that opens the hours dialog, while
        // soundCloseView is the on/off switch.
        View[] clickViews = {wxDelayRow, qqDelayRow, thankDelayRow, thankView, wxQuickRpView, qqQuickRpView,
                soundCloseView, soundCloseTimeText, keyChineseView, keyDigitView, keyWhiteView, keyPictureView,
                activateButton};
        for (View view : clickViews) {
            view.setOnClickListener(this);
        }
        // Set before any click can reach activate, which checks the typed code against this field.
        deviceId = settings.getOrCreateDeviceId();
        ((TextView) findViewById(R.id.setting_device_id_tv)).setText("设备号：" + deviceId);
        refreshViews();

        // A missing extra reads as 0, which maps to no section and so causes no scroll.
        int flag = getIntent().getIntExtra("flag", 0);
        // Example: flag 3 gives setting_vip_ll, and flag 5 matches nothing and gives 0.
        int sectionId = 1 == flag || 3 == flag ? R.id.setting_vip_ll : 4 == flag ? R.id.setting_key_ll
                : 6 == flag ? R.id.setting_wx_ll : 7 == flag ? R.id.setting_qq_ll : 0;
        if (sectionId != 0) {
            // Before the first layout ScrollView keeps the view and scrolls it into sight once laid out.
            ScrollView scrollView = (ScrollView) findViewById(R.id.setting_sv);
            scrollView.requestChildFocus(scrollView.getChildAt(0), findViewById(sectionId));
        }
    }

    private void refreshViews() {
        // Each range is shown through HbSettings.formatSecondsRange from its two stored
        // millisecond bounds.
        wxDelayText.setText(HbSettings.formatSecondsRange(settings.getWxHbDelayMsecondOne(), settings.getWxHbDelayMsecondTwo()));
        qqDelayText.setText(HbSettings.formatSecondsRange(settings.getQqHbDelayMsecondOne(), settings.getQqHbDelayMsecondTwo()));
        // The delay tip is hidden only when both bounds are 0, meaning no delay at all.
        wxDelayTipView.setVisibility(settings.getWxHbDelayMsecondOne() == 0 && settings.getWxHbDelayMsecondTwo() == 0 ? View.GONE : View.VISIBLE);
        qqDelayTipView.setVisibility(settings.getQqHbDelayMsecondOne() == 0 && settings.getQqHbDelayMsecondTwo() == 0 ? View.GONE : View.VISIBLE);
        wxQuickRpView.setSelected(settings.isQhbSpeedWxEnable());
        qqQuickRpView.setSelected(settings.isQhbSpeedQqEnable());
        thankDelayText.setText(HbSettings.formatSecondsRange(settings.getThankDelayMsecond1(), settings.getThankDelayMsecond2()));
        updateSoundViews();
        keyChineseView.setSelected(settings.isQhbKeyChineseEnable());
        keyDigitView.setSelected(settings.isQhbKeyDigitEnable());
        keyWhiteView.setSelected(settings.isQhbKeyWhiteEnable());
        keyPictureView.setSelected(settings.isQhbKeyPictureEnable());
        APP app = APP.getInstance();
        // Checked from highest to lowest, so a user who is both svip and vip shows 高级, and a user
        // with none of the three states shows 已到期.
        vipStateText.setText("当前状态：" + (app.isSvip() ? "高级" : app.isVip() ? "普通" : app.isTrial() ? "试用" : "已到期"));
    }

    void updateSoundViews() {
        soundCloseView.setSelected(settings.isSoundClosePeriodEnable());
        soundCloseTimeText.setText(String.format(getString(R.string.setting_sound_close_time),
                settings.getSoundCloseTime1(), settings.getSoundCloseTime2()));
    }

    @Override
    public void onClick(View v) {
        APP app = APP.getInstance();
        // The order matters: navView is checked first, then the membership gate, so the gated
        // views below are reached only by 高级 or unlimited users. thankDelayRow, thankView and the
        // sound controls are never gated.
        if (v == navView) {
            onBackPressed();
        } else if (!app.isSvip() && !app.isUnlimited() && (v == wxDelayRow || v == qqDelayRow || v == wxQuickRpView
                || v == qqQuickRpView || v == keyChineseView || v == keyDigitView || v == keyWhiteView || v == keyPictureView)) {
            // loadPrefsState keeps these off below 高级会员: nothing changes.
            UiHelper.showShortToast("该功能需要高级会员");
        } else if (v == wxDelayRow) {
            showDelayDialog(1);
        } else if (v == qqDelayRow) {
            showDelayDialog(2);
        } else if (v == thankDelayRow) {
            showDelayDialog(4);
        } else if (v == soundCloseTimeText) {
            showDelayDialog(5);
        } else if (v == thankView) {
            startActivity(new Intent(this, ThankActivity.class));
        } else if (v == activateButton) {
            activate();
        } else {
            // The rest are switches: flip and store.
            boolean on = !v.isSelected();
            // The view is flipped before the value is stored, so the screen and HbSettings agree
            // without a full refresh.
            v.setSelected(on);
            if (v == wxQuickRpView) {
                settings.setQhbSpeedWxEnable(on);
            } else if (v == qqQuickRpView) {
                settings.setQhbSpeedQqEnable(on);
            } else if (v == soundCloseView) {
                settings.setSoundClosePeriodEnable(on);
                // Redraws the switch and the hours text from storage after the flip.
                updateSoundViews();
            } else if (v == keyChineseView) {
                settings.setQhbKeyChineseEnable(on);
            } else if (v == keyDigitView) {
                settings.setQhbKeyDigitEnable(on);
            } else if (v == keyWhiteView) {
                settings.setQhbKeyWhiteEnable(on);
            } else if (v == keyPictureView) {
                settings.setQhbKeyPictureEnable(on);
            }
        }
    }

    /**
     * Types 1 WeChat delay, 2 QQ delay, 4 thank delay (200 ms a step, up to 10 s), 5 sound-off
     * hours (one hour a step, 0 to 23).
     */
    private void showDelayDialog(int type) {
        Dialog dialog = new Dialog(this, R.style.simple_dialog_style);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delay, null);
        UiHelper.applyWidthRatio(dialogView, 0.8F);
        TextView previewView = dialogView.findViewById(R.id.delay_preview_tv);
        SeekBar firstBar = dialogView.findViewById(R.id.delay_first_sb);
        SeekBar secondBar = dialogView.findViewById(R.id.delay_second_sb);
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.confirm_btn);
        int step = 5 == type ? 1 : 200;
        // Any type other than 1, 2 or 4 reads the sound hours.
        int first = 1 == type ? settings.getWxHbDelayMsecondOne() : 2 == type ? settings.getQqHbDelayMsecondOne()
                : 4 == type ? settings.getThankDelayMsecond1() : settings.getSoundCloseTime1();
        int second = 1 == type ? settings.getWxHbDelayMsecondTwo() : 2 == type ? settings.getQqHbDelayMsecondTwo()
                : 4 == type ? settings.getThankDelayMsecond2() : settings.getSoundCloseTime2();
        DelayProgressListener progressListener = new DelayProgressListener(this, type, firstBar, secondBar, previewView);
        for (SeekBar bar : new SeekBar[]{firstBar, secondBar}) {
            // Each bar carries its step as a tag, so code holding only the bar can turn progress
            // into a value; for example, 50 steps × 200 gives 10000 ms at the delay maximum.
            bar.setTag(step);
            bar.setMax(5 == type ? 23 : 50);
            bar.setOnSeekBarChangeListener(progressListener);
        }
        // Stored values map back to steps by integer division. For example, 1300 ms / 200 gives
        // step 6, which shows as 1200 ms until it is saved.
        firstBar.setProgress(first / step);
        secondBar.setProgress(second / step);
        // Called once by hand because setProgress reports fromUser as false and makes no callback
        // at all when the progress does not change, for example from 0 to 0. This way the preview
        // is filled before the dialog shows.
        progressListener.onProgressChanged(firstBar, firstBar.getProgress(), false);
        // Cancel and confirm share one listener, which is given the dialog, the type and both
        // bars.
        TimeSettingConfirmListener confirmListener = new TimeSettingConfirmListener(this, cancelBtn, dialog, confirmBtn, type, firstBar, secondBar);
        cancelBtn.setOnClickListener(confirmListener);
        confirmBtn.setOnClickListener(confirmListener);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * The code is taken only when it is the first password of the device id shown; anything else
     * is refused.
     */
    private void activate() {
        // -1 marks unparsable input so that it fails the check below; a typed negative number
        // fails the same way.
        int code = -1;
        try {
            // trim drops surrounding spaces so a pasted code still parses. A number beyond the int
            // range also throws and counts as invalid.
            code = Integer.parseInt(codeEdit.getText().toString().trim());
        } catch (NumberFormatException ignored) {
        }
        // The code must equal CodeHasher.firstPassword of the device id on screen; input such as
        // abc leaves -1 and is refused.
        if (code < 0 || code != CodeHasher.firstPassword(deviceId)) {
            UiHelper.showShortToast("激活码不正确");
            return;
        }
        // The code is stored first, then the state is reloaded, then the screen is redrawn, so the
        // status line and switches show the reloaded values rather than the old ones.
        settings.activateDevice(deviceId, code);
        settings.loadPrefsState();
        refreshViews();
        UiHelper.showShortToast("激活成功");
    }
}
