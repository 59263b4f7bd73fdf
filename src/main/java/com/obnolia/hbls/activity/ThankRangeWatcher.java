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
        // A field that is empty or not a number counts as 0, each on its own, the way confirm
        // stores them. For example, min "2" with an empty max shows 0 to 2, and so does an empty
        // min with max "2".
        float amount1 = 0.0f;
        float amount2 = 0.0f;
        try {
            amount1 = Float.parseFloat(minEdit.getText().toString());
        } catch (Exception ignored) {
        }
        try {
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
