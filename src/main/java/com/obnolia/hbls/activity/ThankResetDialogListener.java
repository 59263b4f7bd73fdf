/*
 * Handles the reset-to-defaults confirmation dialog on the thank screen. Cancel just closes it;
 * confirm writes each default to both the visible view and the settings, so screen and stored
 * values match, then refreshes the views and closes the dialog.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;

import com.obnolia.hbls.ui.DialogCancelCallback;

// 恢复默认设置对话框
class ThankResetDialogListener implements DialogCancelCallback {
    final ThankActivity activity;

    ThankResetDialogListener(ThankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.autoStartView.setSelected(false);
        activity.settings.setThankExpressionEnable(false);

        // Probability slot 4 pairs with commonPercentView, while slots 1 to 3 pair with the three
        // item percent views set below.
        activity.commonPercentView.setText("30%");
        activity.settings.setThankProbability(4, 30);
        // The default amount range is 0.3 to 3.0: showAmountRange updates the display and
        // setThankRangeMoney stores the same pair.
        activity.showAmountRange(0.3f, 3.0f);
        activity.settings.setThankRangeMoney(0.3f, 3.0f);

        activity.firstThankView.setSelected(true);
        activity.secondThankView.setSelected(true);
        activity.thirdThankView.setSelected(true);
        activity.settings.setThankTextEnable(1, true);
        activity.settings.setThankTextEnable(2, true);
        activity.settings.setThankTextEnable(3, true);

        activity.firstPercentView.setText("100%");
        activity.secondPercentView.setText("100%");
        activity.thirdPercentView.setText("100%");
        activity.settings.setThankProbability(1, 100);
        activity.settings.setThankProbability(2, 100);
        activity.settings.setThankProbability(3, 100);

        activity.firstAnyAmountView.setSelected(false);
        activity.secondAnyAmountView.setSelected(false);
        activity.thirdAnyAmountView.setSelected(false);
        activity.settings.setThankHbMoneyEnable(1, false);
        activity.settings.setThankHbMoneyEnable(2, false);
        activity.settings.setThankHbMoneyEnable(3, false);

        activity.firstTeaseView.setSelected(false);
        activity.secondTeaseView.setSelected(false);
        activity.thirdTeaseView.setSelected(false);
        activity.settings.setThankAtPeopleEnable(1, false);
        activity.settings.setThankAtPeopleEnable(2, false);
        activity.settings.setThankAtPeopleEnable(3, false);

        activity.firstNoticeView.setSelected(true);
        activity.secondNoticeView.setSelected(true);
        activity.thirdNoticeView.setSelected(true);
        activity.settings.setThankRangeMoneyEnable(1, true);
        activity.settings.setThankRangeMoneyEnable(2, true);
        activity.settings.setThankRangeMoneyEnable(3, true);

        // Refreshed only after every setting above is written, so anything they read from settings
        // is already the default.
        activity.firstInputHelper.refresh();
        activity.secondInputHelper.refresh();
        activity.thirdInputHelper.refresh();

        // 刷新界面
        activity.refreshGeneralViews();
        // Same refresh sequence as ThankRefreshTask.run, called inline here before the dialog
        // closes.
        activity.refreshThankItem(activity.firstThankView);
        activity.refreshThankItem(activity.secondThankView);
        activity.refreshThankItem(activity.thirdThankView);

        activity.refreshNoticeItem(activity.firstNoticeView);
        activity.refreshNoticeItem(activity.secondNoticeView);
        activity.refreshNoticeItem(activity.thirdNoticeView);
        dialog.dismiss();
    }
}
