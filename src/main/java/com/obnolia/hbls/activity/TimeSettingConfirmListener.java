/*
 * Handles the cancel and confirm buttons of a two-bar time dialog on the settings screen. On
 * confirm, each bar's value is its progress times the Integer step in its tag, and the type fixed
 * at construction decides which pair of settings is saved and which summary text is updated.
 * Cancel, and every confirm that saves, dismisses the dialog; other types leave it open.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.ui.UiHelper;

// 设置延时时间完成
class TimeSettingConfirmListener implements View.OnClickListener {
    final SettingActivity activity;
    final Button cancelButton;
    final Dialog dialog;
    final Button confirmButton;
    final int type;
    final SeekBar firstBar;
    final SeekBar secondBar;

    TimeSettingConfirmListener(SettingActivity activity, Button cancelButton, Dialog dialog, Button confirmButton, int type, SeekBar firstBar, SeekBar secondBar) {
        this.activity = activity;
        this.cancelButton = cancelButton;
        this.dialog = dialog;
        this.confirmButton = confirmButton;
        this.type = type;
        this.firstBar = firstBar;
        this.secondBar = secondBar;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dialog.dismiss();
        } else if (v == confirmButton) {
            if (1 == type) {
                // 微信 红包延时设置
                int delayOne = firstBar.getProgress() * ((Integer) firstBar.getTag()).intValue();
                int delayTwo = secondBar.getProgress() * ((Integer) secondBar.getTag()).intValue();
                activity.settings.setQhbDelayWxMsecondOne(delayOne);
                activity.settings.setQhbDelayWxMsecondTwo(delayTwo);
                // The summary is read back through the getters rather than from the local values,
                // so it shows what settings return after saving.
                activity.wxDelayText.setText(HbSettings.formatSecondsRange(activity.settings.getWxHbDelayMsecondOne(), activity.settings.getWxHbDelayMsecondTwo()));
                // The tip shows when either delay is non-zero.
                if (delayOne == 0 && delayTwo == 0) {
                    activity.wxDelayTipView.setVisibility(View.GONE);
                } else {
                    activity.wxDelayTipView.setVisibility(View.VISIBLE);
                }
                // Runs the quick view's own click handler when it is selected and a delay is
                // non-zero, leaving any change of state to that handler; e.g. delays 0 and 500
                // with it selected trigger one click.
                if ((delayOne > 0 || delayTwo > 0) && activity.wxQuickRpView.isSelected()) {
                    activity.wxQuickRpView.performClick();
                }
                dialog.dismiss();
            } else if (2 == type) {
                // QQ 红包延时设置
                int delayOne = firstBar.getProgress() * ((Integer) firstBar.getTag()).intValue();
                int delayTwo = secondBar.getProgress() * ((Integer) secondBar.getTag()).intValue();
                activity.settings.setQhbDelayQqMsecondOne(delayOne);
                activity.settings.setQhbDelayQqMsecondTwo(delayTwo);
                activity.qqDelayText.setText(HbSettings.formatSecondsRange(activity.settings.getQqHbDelayMsecondOne(), activity.settings.getQqHbDelayMsecondTwo()));
                // Same tip and quick-view rules as for type 1, applied to the second set of views.
                if (delayOne == 0 && delayTwo == 0) {
                    activity.qqDelayTipView.setVisibility(View.GONE);
                } else {
                    activity.qqDelayTipView.setVisibility(View.VISIBLE);
                }
                if ((delayOne > 0 || delayTwo > 0) && activity.qqQuickRpView.isSelected()) {
                    activity.qqQuickRpView.performClick();
                }
                dialog.dismiss();
            } else if (4 == type) {
                // 自动答谢延时设置
                int delayOne = firstBar.getProgress() * ((Integer) firstBar.getTag()).intValue();
                int delayTwo = secondBar.getProgress() * ((Integer) secondBar.getTag()).intValue();
                // Type 4 has no tip view or quick view to update, only the stored pair and its
                // summary.
                activity.settings.setThankDelayMsecond1(delayOne);
                activity.settings.setThankDelayMsecond2(delayTwo);
                activity.thankDelayText.setText(HbSettings.formatSecondsRange(activity.settings.getThankDelayMsecond1(), activity.settings.getThankDelayMsecond2()));
                dialog.dismiss();
            } else if (5 == type) {
                // 提示音关闭时间设置
                int delayOne = firstBar.getProgress() * ((Integer) firstBar.getTag()).intValue();
                int delayTwo = secondBar.getProgress() * ((Integer) secondBar.getTag()).intValue();
                // Equal values are refused, e.g. both bars at 20; the toast shows and the return
                // keeps the dialog open so a bar can be moved. Unequal values are saved in bar
                // order, not sorted.
                if (delayOne == delayTwo) {
                    UiHelper.showThrottledToast("两个时间不能相同");
                    return;
                }
                activity.settings.setSoundCloseTimes(delayOne, delayTwo);
                // The summary puts the raw pair through a string resource format rather than
                // formatSecondsRange, then updateSoundViews refreshes the related views.
                activity.soundCloseTimeText.setText(String.format(activity.getString(R.string.setting_sound_close_time), delayOne, delayTwo));
                activity.updateSoundViews();
                dialog.dismiss();
            }
        }
    }
}
