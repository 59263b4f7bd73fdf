/*
 * Watcher for CalInterestActivity that recomputes simple interest after every edit. It reads all
 * input fields from the activity instead of using the edited text. readNumber and readDays turn
 * the fields into a principal, an annual percent rate and a day count. Any invalid input blanks
 * all four result views; valid input fills them with four decimals for the rate and two for money.
 */
package com.obnolia.hbls.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Date;

// 第一种计算：本金、年利率、起止日期 → 日利率、每日利息、期间利息、本息合计
class InterestCalcWatcher implements TextWatcher {
    final CalInterestActivity activity;

    InterestCalcWatcher(CalInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Recomputes on every edit; until all four inputs are readable the results stay empty. */
    @Override
    public void afterTextChanged(Editable s) {
        double principal = readNumber(activity.principalEt);
        double yearRate = readNumber(activity.yearRateEt);
        long days = readDays(activity, activity.startDateEt, activity.endDateEt);
        // Days must be positive, so equal start and end dates also blank the results.
        if (Double.isNaN(principal) || Double.isNaN(yearRate) || days <= 0) {
            activity.dailyRateTv.setText("");
            activity.dayResultTv.setText("");
            activity.calResultTv.setText("");
            activity.allResultTv.setText("");
            return;
        }
        // A year counts 365 days; the rate is in percent.
        double dailyRate = yearRate / 365;
        // Worked example: principal 10000 at 3.65 gives a daily rate of 0.01 percent and daily
        // interest of 10000 × 0.01 / 100 = 1.00. Over 30 days that is 30.00, for a total of
        // 10030.00.
        double dayInterest = principal * dailyRate / 100;
        double interest = dayInterest * days;
        activity.dailyRateTv.setText(String.format("日利率：%.4f%%", dailyRate));
        activity.dayResultTv.setText(String.format("每日利息：%.2f元", dayInterest));
        activity.calResultTv.setText(String.format("%d天利息：%.2f元", days, interest));
        activity.allResultTv.setText(String.format("本息合计：%.2f元", principal + interest));
    }

    /** The field's number, NaN when empty or unreadable. */
    static double readNumber(EditText et) {
        try {
            // Trimmed first, so surrounding spaces don't make a valid number unreadable.
            return Double.parseDouble(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Days from the start date to the end date, each eight digits yyyyMMdd. Rule: a date that is
     * not eight digits, or an end date not after the start date (no days to count), gives 0 or
     * less, and the caller leaves its results empty.
     */
    static long readDays(CalInterestActivity activity, EditText startEt, EditText endEt) {
        String start = startEt.getText().toString();
        String end = endEt.getText().toString();
        // isDigitsOnly rejects dashes, dots and signs, so such input returns 0 before any parsing
        // is tried.
        if (start.length() != 8 || end.length() != 8 || !TextUtils.isDigitsOnly(start) || !TextUtils.isDigitsOnly(end)) {
            return 0;
        }
        try {
            Date startDate = activity.dateFormat.parse(start);
            Date endDate = activity.dateFormat.parse(end);
            // Rounded, so a daylight-saving change between the dates does not lose a day.
            return Math.round((endDate.getTime() - startDate.getTime()) / (24 * 3600 * 1000.0));
        } catch (Exception e) {
            return 0;
        }
    }
}
