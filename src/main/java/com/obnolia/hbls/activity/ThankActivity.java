/*
 * Edits the thank settings held in HbSettings, redrawing from stored values and writing each click
 * straight back. Items are numbered 1 to 3, with 4 as the shared probability, and itemOf maps a
 * clicked view to its number so one onClick serves every control. onCreate wires the views and
 * fills the texts, and onResume posts ThankRefreshTask on the app handler. refreshGeneralViews,
 * refreshThankItem and refreshNoticeItem redraw from storage, and the range dialog's confirm
 * button goes through the same onClick.
 */
package com.obnolia.hbls.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.base.BaseActivity;
import com.obnolia.hbls.ui.CustomDialog;
import com.obnolia.hbls.ui.StringUtils;
import com.obnolia.hbls.ui.UiHelper;

/**
 * Thank settings: the expression switch and its probability, the amount range, and three thank
 * items (text on/off, probability, any amount, tease, range notice, their texts). A switch click
 * flips and stores; a percent click steps 10% (100% goes back to 10%).
 */
public class ThankActivity extends BaseActivity implements View.OnClickListener {
    HbSettings settings = HbSettings.getInstance();
    View autoStartView;
    TextView commonPercentView;
    View firstThankView, secondThankView, thirdThankView;
    TextView firstPercentView, secondPercentView, thirdPercentView;
    View firstAnyAmountView, secondAnyAmountView, thirdAnyAmountView;
    View firstTeaseView, secondTeaseView, thirdTeaseView;
    View firstNoticeView, secondNoticeView, thirdNoticeView;
    InputHelper firstInputHelper, secondInputHelper, thirdInputHelper;
    private TextView amountRangeView;
    /**
     * Rebuilt on every showRangeDialog call. minEdit, maxEdit and rangeConfirmButton belong to the
     * latest dialog and stay null until it is first opened.
     */
    private Dialog rangeDialog;
    private EditText minEdit, maxEdit;
    private Button rangeConfirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank);
        titleTv.setText("答谢设置");
        // rightTv serves as the reset button, and the reset is confirmed through a dialog.
        rightTv.setText("恢复默认");
        rightTv.setVisibility(View.VISIBLE);

        autoStartView = findViewById(R.id.thank_auto_start_iv);
        commonPercentView = (TextView) findViewById(R.id.thank_common_percent_tv);
        amountRangeView = (TextView) findViewById(R.id.thank_range_tv);
        firstThankView = findViewById(R.id.thank_first_iv);
        secondThankView = findViewById(R.id.thank_second_iv);
        thirdThankView = findViewById(R.id.thank_third_iv);
        firstPercentView = (TextView) findViewById(R.id.thank_first_percent_tv);
        secondPercentView = (TextView) findViewById(R.id.thank_second_percent_tv);
        thirdPercentView = (TextView) findViewById(R.id.thank_third_percent_tv);
        firstAnyAmountView = findViewById(R.id.thank_first_any_amount_iv);
        secondAnyAmountView = findViewById(R.id.thank_second_any_amount_iv);
        thirdAnyAmountView = findViewById(R.id.thank_third_any_amount_iv);
        firstTeaseView = findViewById(R.id.thank_first_tease_iv);
        secondTeaseView = findViewById(R.id.thank_second_tease_iv);
        thirdTeaseView = findViewById(R.id.thank_third_tease_iv);
        firstNoticeView = findViewById(R.id.thank_first_notice_iv);
        secondNoticeView = findViewById(R.id.thank_second_notice_iv);
        thirdNoticeView = findViewById(R.id.thank_third_notice_iv);
        firstInputHelper = new InputHelper(settings, 1, (TextView) findViewById(R.id.thank_first_text_tv));
        secondInputHelper = new InputHelper(settings, 2, (TextView) findViewById(R.id.thank_second_text_tv));
        thirdInputHelper = new InputHelper(settings, 3, (TextView) findViewById(R.id.thank_third_text_tv));

        // navView and rightTv from BaseActivity are part of the list, so every click lands in
        // onClick.
        View[] clickViews = {navView, rightTv, autoStartView, commonPercentView, amountRangeView,
                firstThankView, secondThankView, thirdThankView, firstPercentView, secondPercentView, thirdPercentView,
                firstAnyAmountView, secondAnyAmountView, thirdAnyAmountView, firstTeaseView, secondTeaseView, thirdTeaseView,
                firstNoticeView, secondNoticeView, thirdNoticeView};
        for (View view : clickViews) {
            view.setOnClickListener(this);
        }
        // Only the texts are drawn in onCreate; switches, percentages and the range are not drawn
        // here, and onResume posts the refresh task.
        firstInputHelper.refresh();
        secondInputHelper.refresh();
        thirdInputHelper.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs later on the app handler rather than inside onResume, and is posted again every
        // time the screen comes back.
        APP.getInstance().getHandler().post(new ThankRefreshTask(this));
    }

    void showAmountRange(float min, float max) {
        amountRangeView.setText(String.format(getString(R.string.thank_text_money_dialog),
                HbSettings.formatAmount(min), HbSettings.formatAmount(max)));
    }

    void refreshGeneralViews() {
        autoStartView.setSelected(settings.isThankExpressionEnable());
        // Item 4 is the common percentage, kept apart from the three item percentages.
        commonPercentView.setText(settings.getThankProbability(4) + "%");
        showAmountRange(settings.getThankRangeMoney(1), settings.getThankRangeMoney(2));
    }

    void refreshThankItem(View view) {
        // The view must be one of the three thank switches. Any other view gives item 0, whose
        // settings are then read, and the third item's views are updated.
        int item = itemOf(view, firstThankView, secondThankView, thirdThankView);
        view.setSelected(settings.isThankTextEnable(item));
        (1 == item ? firstPercentView : 2 == item ? secondPercentView : thirdPercentView)
                .setText(settings.getThankProbability(item) + "%");
        (1 == item ? firstAnyAmountView : 2 == item ? secondAnyAmountView : thirdAnyAmountView)
                .setSelected(settings.isThankHbMoneyEnable(item));
        (1 == item ? firstTeaseView : 2 == item ? secondTeaseView : thirdTeaseView)
                .setSelected(settings.isThankAtPeopleEnable(item));
    }

    void refreshNoticeItem(View view) {
        // The view must be one of the three notice switches; its item number picks the stored
        // flag.
        view.setSelected(settings.isThankRangeMoneyEnable(itemOf(view, firstNoticeView, secondNoticeView, thirdNoticeView)));
    }

    /** 1, 2 or 3 for the first, second or third view, 0 for any other. */
    private static int itemOf(View view, View first, View second, View third) {
        // Compares by reference, so only these exact view instances match.
        return view == first ? 1 : view == second ? 2 : view == third ? 3 : 0;
    }

    @Override
    public void onClick(View v) {
        // item is reused by the assignments inside the switch conditions below.
        int item;
        if (v == navView) {
            onBackPressed();
        } else if (v == rightTv) {
            // The reset itself is left to ThankResetDialogListener, after the user confirms.
            new CustomDialog(this, "恢复 答谢设置 为默认？", new ThankResetDialogListener(this)).show();
        } else if (v == amountRangeView) {
            showRangeDialog();
        } else if (v == rangeConfirmButton) {
            // rangeConfirmButton is null until the dialog has been opened, so this branch is
            // reached only from a dialog's confirm button.
            float amount1 = parseAmount(minEdit);
            float amount2 = parseAmount(maxEdit);
            // The bounds are ordered before storing: typing 5 and 2 stores 2 to 5, and an
            // unparsable field counts as 0.
            settings.setThankRangeMoney(Math.min(amount1, amount2), Math.max(amount1, amount2));
            showAmountRange(Math.min(amount1, amount2), Math.max(amount1, amount2));
            rangeDialog.dismiss();
        } else if (v == commonPercentView || v == firstPercentView || v == secondPercentView || v == thirdPercentView) {
            item = v == commonPercentView ? 4 : itemOf(v, firstPercentView, secondPercentView, thirdPercentView);
            int percent = settings.getThankProbability(item);
            // 0 goes to 10. The label is then reread from settings after storing, so it shows
            // whatever setThankProbability kept rather than the computed number.
            settings.setThankProbability(item, percent >= 100 ? 10 : percent + 10);
            ((TextView) v).setText(settings.getThankProbability(item) + "%");
        } else {
            // The rest are switches: flip and store.
            boolean on = !v.isSelected();
            // Flipped first, then stored. The chain below picks the setter by which group the view
            // belongs to, using itemOf's 1 to 3.
            v.setSelected(on);
            if (v == autoStartView) {
                settings.setThankExpressionEnable(on);
            } else if ((item = itemOf(v, firstThankView, secondThankView, thirdThankView)) > 0) {
                settings.setThankTextEnable(item, on);
            } else if ((item = itemOf(v, firstAnyAmountView, secondAnyAmountView, thirdAnyAmountView)) > 0) {
                settings.setThankHbMoneyEnable(item, on);
            } else if ((item = itemOf(v, firstTeaseView, secondTeaseView, thirdTeaseView)) > 0) {
                settings.setThankAtPeopleEnable(item, on);
            } else if ((item = itemOf(v, firstNoticeView, secondNoticeView, thirdNoticeView)) > 0) {
                settings.setThankRangeMoneyEnable(item, on);
            }
        }
    }

    /** An empty field or one that is not a number counts as 0. */
    private static float parseAmount(EditText edit) {
        try {
            // Float.parseFloat accepts surrounding whitespace, so " 2 " reads as 2.
            return Float.parseFloat(edit.getText().toString());
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /** Two amount fields holding the stored range; the text below them shows the range as typed. */
    private void showRangeDialog() {
        // A fresh dialog each time; the fields point at its views, which the confirm branch of
        // onClick reads.
        rangeDialog = new Dialog(this, R.style.simple_dialog_style);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_thank_range, null);
        UiHelper.applyWidthRatio(dialogView, 0.8F);
        minEdit = dialogView.findViewById(R.id.thank_min_et);
        maxEdit = dialogView.findViewById(R.id.thank_max_et);
        rangeConfirmButton = dialogView.findViewById(R.id.confirm_btn);
        // The fields start from the stored bounds, formatted by formatAmount.
        minEdit.setText(HbSettings.formatAmount(settings.getThankRangeMoney(1)));
        maxEdit.setText(HbSettings.formatAmount(settings.getThankRangeMoney(2)));
        // One watcher serves both fields and writes to the dialog's own range text.
        ThankRangeWatcher watcher = new ThankRangeWatcher(this, minEdit, maxEdit, (TextView) dialogView.findViewById(R.id.thank_range_dialog_tv));
        minEdit.addTextChangedListener(watcher);
        maxEdit.addTextChangedListener(watcher);
        // Called once by hand with null so the range text is filled before any typing; the watcher
        // must accept a null Editable.
        watcher.afterTextChanged(null);
        // Confirm goes to the activity's onClick, which matches it against rangeConfirmButton.
        rangeConfirmButton.setOnClickListener(this);
        rangeDialog.setContentView(dialogView);
        rangeDialog.show();
    }

    /** Shows one thank item's texts, one a line. */
    static class InputHelper {
        final HbSettings settings;
        final int item;
        final TextView textView;

        InputHelper(HbSettings settings, int item, TextView textView) {
            this.settings = settings;
            this.item = item;
            this.textView = textView;
        }

        void refresh() {
            // Each stored text becomes one line, with joinList putting a newline between items.
            textView.setText(StringUtils.joinList(settings.getThankTextList(item), "\n"));
        }
    }
}
