/*
 * Runs a follow-up query for a payment whose result is unknown, but only while the stored last
 * trade number still equals the one captured when this task was created. The stored query count
 * picks the action: 0 queries, 1 re-queries, and any other count clears the stored trade number,
 * so later checks for it do nothing.
 */
package com.obnolia.hbls.activity;

import android.text.TextUtils;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.ui.LogUtils;

// 查询支付宝微信支付未知结果的支付状态
class PayStatusChecker implements Runnable {
    final SettingActivity activity;
    final HbSettings appSettings;
    final String outTradeNo;

    PayStatusChecker(SettingActivity activity, HbSettings appSettings, String outTradeNo) {
        this.activity = activity;
        this.appSettings = appSettings;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public void run() {
        String lastOutTradeNo = appSettings.getLastActivateOutTradeNo();
        LogUtils.log("", "xzh.queryAlipayWxpayUnKnowPayResult.outTradeNo:" + lastOutTradeNo);
        if (TextUtils.equals(lastOutTradeNo, outTradeNo)) {
            int queryCount = appSettings.getQueryAlipayWxpayResultCount();
            LogUtils.log("", "xzh.queryAlipayWxpayUnKnowPayResult.queryCount：" +  queryCount);
            if (queryCount == 0) {
                activity.queryPayResult(lastOutTradeNo);
            } else if (1 == queryCount) {
                activity.requeryPayResult(lastOutTradeNo);
            } else {
                appSettings.setLastActivateOutTradeNo(null);
            }
        }
    }
}
