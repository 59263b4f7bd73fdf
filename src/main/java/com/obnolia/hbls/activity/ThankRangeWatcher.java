package com.obnolia.hbls.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;

// 监听金额输入框，更新金额范围文字
class ThankRangeWatcher implements TextWatcher {
    final ThankActivity activity;
    final EditText minEdit;
    final EditText maxEdit;
    final TextView rangeView;

    ThankRangeWatcher(ThankActivity activity, EditText minEdit, EditText maxEdit, TextView rangeView) {
        this.activity = activity;
        this.minEdit = minEdit;
        this.maxEdit = maxEdit;
        this.rangeView = rangeView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // If either field is empty or not a number, whatever was parsed before the failure is kept
        // and the rest stays 0. For example, min "2" with an empty max shows 0 to 2.
        float amount1 = 0.0f;
        float amount2 = 0.0f;
        try {
            amount1 = Float.parseFloat(minEdit.getText().toString());
            amount2 = Float.parseFloat(maxEdit.getText().toString());
        } catch (Exception ignored) {
        }
        // min and max make reversed input still read ascending: "5" and "1" show 1 to 5.
        String text1 = HbSettings.formatAmount(Math.min(amount1, amount2));
        String text2 = HbSettings.formatAmount(Math.max(amount1, amount2));
        String format = activity.getString(R.string.thank_text_money_dialog);
        rangeView.setText(String.format(format, text1, text2));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
