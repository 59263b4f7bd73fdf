/*
 * Updates the preview text while either bar of a two-bar delay dialog moves. Each bar's value is
 * its progress times the Integer step kept in its tag, and the mode fixed at construction picks
 * the label; modes other than 1, 2, 4 and 5 leave the preview as it is.
 */
package com.obnolia.hbls.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;

// 拖动滑块更新延时数值
class DelayProgressListener implements SeekBar.OnSeekBarChangeListener {
    final SettingActivity activity;
    final int mode;
    final SeekBar firstBar;
    final SeekBar secondBar;
    final TextView previewView;

    DelayProgressListener(SettingActivity activity, int mode, SeekBar firstBar, SeekBar secondBar, TextView previewView) {
        this.activity = activity;
        this.mode = mode;
        this.firstBar = firstBar;
        this.secondBar = secondBar;
        this.previewView = previewView;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // 微信 红包延时
        if (1 == mode) {
            // A tag that is not an Integer makes the cast throw; e.g. progress 3 with a tag of 500
            // gives 1500.
            int valueOne = firstBar.getProgress() * ((Integer) firstBar.getTag()).intValue();
            int valueTwo = secondBar.getProgress() * ((Integer) secondBar.getTag()).intValue();
            previewView.setText(String.format("微信 抢红包延时%s", HbSettings.formatSecondsRange(valueOne, valueTwo)));
        } else if (2 == mode) {
            // QQ 红包延时
            int valueOne = firstBar.getProgress() * ((Integer) firstBar.getTag()).intValue();
            int valueTwo = secondBar.getProgress() * ((Integer) secondBar.getTag()).intValue();
            previewView.setText(String.format("QQ 抢红包延时%s", HbSettings.formatSecondsRange(valueOne, valueTwo)));
        } else if (4 == mode) {
            // 自动答谢延时
            int valueOne = firstBar.getProgress() * ((Integer) firstBar.getTag()).intValue();
            int valueTwo = secondBar.getProgress() * ((Integer) secondBar.getTag()).intValue();
            previewView.setText(String.format("自动答谢延时 %s", HbSettings.formatSecondsRange(valueOne, valueTwo)));
        } else if (5 == mode) {
            // 提示音关闭时间
            int valueOne = firstBar.getProgress() * ((Integer) firstBar.getTag()).intValue();
            int valueTwo = secondBar.getProgress() * ((Integer) secondBar.getTag()).intValue();
            // Mode 5 passes the two raw values to a string resource format, so that format, not
            // formatSecondsRange, decides how they read.
            previewView.setText(String.format(activity.getString(R.string.setting_sound_close_time_dialog), valueOne, valueTwo));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }
}
