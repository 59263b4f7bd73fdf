package com.obnolia.hbls.activity;

import android.view.View;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.base.BaseActivity;

public class ThankActivity extends BaseActivity {
    HbSettings settings = HbSettings.getInstance();
    View autoStartView;
    TextView commonPercentView;
    View firstThankView, secondThankView, thirdThankView;
    TextView firstPercentView, secondPercentView, thirdPercentView;
    View firstAnyAmountView, secondAnyAmountView, thirdAnyAmountView;
    View firstTeaseView, secondTeaseView, thirdTeaseView;
    View firstNoticeView, secondNoticeView, thirdNoticeView;
    InputHelper firstInputHelper, secondInputHelper, thirdInputHelper;

    void showAmountRange(float min, float max) {
    }

    void refreshGeneralViews() {
    }

    void refreshThankItem(View view) {
    }

    void refreshNoticeItem(View view) {
    }

    static class InputHelper {
        void refresh() {
        }
    }
}
