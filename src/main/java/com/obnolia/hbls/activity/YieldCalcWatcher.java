/*
 * After every edit to any watched field, recomputes an annualised yield from the principal, the
 * income and the dates, and writes it to the second calculator's result view.
 */
package com.obnolia.hbls.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 第二种计算：本金、收益（或本息合计）、起止日期 → 年化收益率
class YieldCalcWatcher implements TextWatcher {
    final CalInterestActivity activity;

    YieldCalcWatcher(CalInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Recomputes on every edit. The income field counts when filled; otherwise the income is the
     * total minus the principal. Without a positive principal, an income and days to count, the
     * result stays empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        double principal = InterestCalcWatcher.readNumber(activity.twoPrincipalEt);
        double income = InterestCalcWatcher.readNumber(activity.twoIncomeEt);
        // If the total also reads as NaN, NaN minus the principal stays NaN, and the check below
        // clears the result.
        if (Double.isNaN(income)) {
            income = InterestCalcWatcher.readNumber(activity.twoAllEt) - principal;
        }
        long days = InterestCalcWatcher.readDays(activity, activity.twoStartDateEt, activity.twoEndDateEt);
        // !(principal > 0) also rejects a NaN principal, because every comparison with NaN is
        // false. A negative income passes and gives a negative rate.
        if (!(principal > 0) || Double.isNaN(income) || days <= 0) {
            activity.twoYearRateTv.setText("");
            return;
        }
        // A year counts 365 days, as in the first calculator.
        double yearRate = income / principal / days * 365 * 100;
        // For example, a principal of 10000 and an income of 50 over 30 days give
        // 50/10000/30*365*100 ≈ 6.083, which is shown as 6.08%.
        activity.twoYearRateTv.setText(String.format("年化收益率：%.2f%%", yearRate));
    }
}
