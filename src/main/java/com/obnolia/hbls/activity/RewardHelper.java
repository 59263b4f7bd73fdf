/*
 * Shows the reward dialog with three fixed amounts and hands the chosen amount to PayClient, and
 * the outcome comes back later as a broadcast. The receiver is registered in the constructor and
 * stays registered until release, which unregisters it and should be called once because a second
 * unregister throws. A paid result marks success and adds the amount to the stored total.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.LogUtils;
import com.obnolia.hbls.ui.UiHelper;

import pay.PayClient;

// 打赏对话框；支付结果由广播送回
class RewardHelper {
    final MainActivity activity;
    private Dialog dialog;
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing amount reads as 0 and a missing paid flag as false, so an incomplete
            // broadcast is reported as not paid.
            float amount = intent.getFloatExtra(PayClient.EXTRA_AMOUNT, 0);
            boolean paid = intent.getBooleanExtra(PayClient.EXTRA_PAID, false);
            LogUtils.log("app.wxpay", "reward result paid:" + paid + " amount:" + amount);
            if (paid) {
                HbSettings.getInstance().markRewardSuccess();
                HbSettings.getInstance().addRewardMoney(amount);
                UiHelper.showShortToast("打赏成功 谢谢支持");
            } else {
                UiHelper.showShortToast("未支付");
            }
        }
    };

    RewardHelper(MainActivity activity) {
        this.activity = activity;
        activity.registerReceiver(payResultReceiver, new IntentFilter(PayClient.ACTION_PAY_RESULT));
    }

    /** from: "1" the reward button, "3" the reward intent sent after envelopes were recorded. */
    void show(final String from) {
        // Only one dialog at a time: a second call while it is showing does nothing and records
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        HbSettings.getInstance().markRewardShown();
        AnalyticsHelper.trackEventWithLabel(activity, "reward_dialog", from);
        dialog = new Dialog(activity, R.style.simple_dialog_style);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_reward, null);
        UiHelper.applyWidthRatio(dialogView, 0.8F);
        int[] ids = {R.id.reward_2_btn, R.id.reward_5_btn, R.id.reward_10_btn};
        final int[] amounts = {2, 5, 10};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local on each pass so every button's listener keeps its own
            // value; for example, index 1 pays 5.
            final float amount = amounts[i];
            dialogView.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // from goes into the order label, for example 打赏_1 when the reward button
                    // opened the dialog.
                    PayClient.pay(activity, amount, "打赏_" + from);
                }
            });
        }
        dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    void release() {
        activity.unregisterReceiver(payResultReceiver);
    }
}
