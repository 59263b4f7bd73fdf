/*
 * Hosts two interest calculators on one screen: the first group takes principal, yearly rate and
 * two dates, the second takes principal, income, total and two dates. onCreate binds each view to
 * a field, then attaches one shared watcher per group, so an edit in any field of a group notifies
 * that group's watcher. Both watchers are given the activity itself and are built at field
 * initialization, before onCreate runs, so the view fields are still null when the watchers are
 * constructed.
 */
package com.obnolia.hbls.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolia.hbls.R;
import com.obnolia.hbls.base.BaseActivity;

import java.text.SimpleDateFormat;

public class CalInterestActivity extends BaseActivity {
    TextView dayResultTv;
    TextView calResultTv;
    TextView allResultTv;
    EditText principalEt;
    EditText yearRateEt;
    TextView dailyRateTv;
    EditText startDateEt;
    EditText endDateEt;
    TextView twoYearRateTv;
    EditText twoPrincipalEt;
    EditText twoIncomeEt;
    EditText twoAllEt;
    EditText twoStartDateEt;
    EditText twoEndDateEt;

    /**
     * Parses or formats eight-digit dates with no separators, year first, then month, then day.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * One watcher instance serves all four first-group fields, and TextWatcher callbacks do not
     * pass the edited view, so its code cannot tell from the callback alone which field changed.
     */
    private TextWatcher watcherOne = new InterestCalcWatcher(this);
    private TextWatcher watcherTwo = new YieldCalcWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal_interest);
        titleTv.setText("利息 收益率 计算器");

        dayResultTv = (TextView) findViewById(R.id.result_day_tv);
        calResultTv = (TextView) findViewById(R.id.result_cal_tv);
        allResultTv = (TextView) findViewById(R.id.result_all_tv);
        // 第一种计算
        principalEt = (EditText) findViewById(R.id.interet_benjin_et);
        yearRateEt = (EditText) findViewById(R.id.interet_lilv_year_et);
        dailyRateTv = (TextView) findViewById(R.id.interet_lilv_day_tv);

        startDateEt = (EditText) findViewById(R.id.interet_date1_et);
        endDateEt = (EditText) findViewById(R.id.interet_date2_et);
        // Listeners are added only after every view of the group has been found; adding them
        // earlier would call addTextChangedListener on a null field.
        principalEt.addTextChangedListener(watcherOne);
        yearRateEt.addTextChangedListener(watcherOne);
        startDateEt.addTextChangedListener(watcherOne);
        endDateEt.addTextChangedListener(watcherOne);

        // 第二种计算方式
        twoYearRateTv = (TextView) findViewById(R.id.two_year_rate_tv);
        twoPrincipalEt = (EditText) findViewById(R.id.two_benjin_et);
        twoIncomeEt = (EditText) findViewById(R.id.two_shouyi_et);
        twoAllEt = (EditText) findViewById(R.id.two_all_et);
        twoStartDateEt = (EditText) findViewById(R.id.two_date1_et);
        twoEndDateEt = (EditText) findViewById(R.id.two_date2_et);
        twoPrincipalEt.addTextChangedListener(watcherTwo);
        twoIncomeEt.addTextChangedListener(watcherTwo);
        twoAllEt.addTextChangedListener(watcherTwo);
        twoStartDateEt.addTextChangedListener(watcherTwo);
        twoEndDateEt.addTextChangedListener(watcherTwo);

        // titleTv and navView are not declared here and come from BaseActivity; both are used only
        // after setContentView.
        navView.setOnClickListener(new CalInterestClickListener(this));
    }
}
