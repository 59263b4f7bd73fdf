/*
 * Statistics screen that reads every counter from HbSettings and formats it into four text blocks.
 * refresh runs on every onResume, so figures changed elsewhere appear when the screen comes back.
 * A reset clears the counters through HbSettings, reposts the statistics notification through
 * HongbaoDetailNotifier, and redraws. The radio group stores the notification style as 2 or 1 and
 * reposts the notification, so the change shows right away.
 */
package com.obnolia.hbls.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnolia.hbls.HbSettings;
import com.obnolia.hbls.R;
import com.obnolia.hbls.base.BaseActivity;
import com.obnolia.hbls.ui.HongbaoDetailNotifier;

import java.text.SimpleDateFormat;

/**
 * 红包统计：今日 昨日 本周 累计，微信 QQ 分项，本期 总计，统计起始日期；清零统计，通知栏统计样式。
 */
public class HbDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView totalTv;
    private TextView wxTv;
    private TextView qqTv;
    private TextView ncTv;
    private TextView clearDateTv;
    private View resetBtn;

    public static Intent createIntent(Context context) {
        return new Intent(context, HbDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_detail);
        titleTv.setText("红包统计");
        navView.setOnClickListener(this);
        totalTv = (TextView) findViewById(R.id.hb_detail_total_tv);
        wxTv = (TextView) findViewById(R.id.hb_detail_wx_tv);
        qqTv = (TextView) findViewById(R.id.hb_detail_qq_tv);
        ncTv = (TextView) findViewById(R.id.hb_detail_nc_tv);
        clearDateTv = (TextView) findViewById(R.id.hb_detail_clear_date_tv);
        resetBtn = findViewById(R.id.hb_detail_reset_btn);
        resetBtn.setOnClickListener(this);
        RadioGroup styleGroup = (RadioGroup) findViewById(R.id.hb_detail_style_rg);
        // 2 大样式，其它为小样式
        styleGroup.check(2 == HbSettings.getInstance().getHbDetailNotifyStyle()
                ? R.id.hb_detail_style_big_rb : R.id.hb_detail_style_small_rb);
        // Attached only after the initial check, so setting the stored style on screen does not
        // write it back or repost the notification.
        styleGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        HbSettings s = HbSettings.getInstance();
        totalTv.setText("合计\n"
                + line("今日", s.getTotalAmountToday(), s.getTotalMoneyToday())
                + line("昨日", s.getTotalAmountYesterday(), s.getTotalMoneyYesterday())
                + line("本周", s.getTotalAmountWeek(), s.getTotalMoneyWeek())
                + line("累计", s.getTotalHbAmount(), s.getTotalMoneyAll()));
        // The per-app blocks end with a line of maximum, minimum and average. That line has no
        // trailing newline because it closes the text.
        wxTv.setText("微信\n"
                + line("今日", s.getWxHbAmountToday(), s.getWxHbMoneyToday())
                + line("昨日", s.getWxHbAmountYesterday(), s.getWxHbMoneyYesterday())
                + line("本周", s.getWxHbAmountWeek(), s.getWxHbMoneyWeek())
                + line("累计", s.getWxHbAmountAll(), s.getWxHbMoneyAll())
                + range(s.getWxHbMoneyMax(), s.getWxHbMoneyMin(), s.getAvgWxMoney()));
        qqTv.setText("QQ\n"
                + line("今日", s.getQqHbAmountToday(), s.getQqHbMoneyToday())
                + line("昨日", s.getQqHbAmountYesterday(), s.getQqHbMoneyYesterday())
                + line("本周", s.getQqHbAmountWeek(), s.getQqHbMoneyWeek())
                + line("累计", s.getQqHbAmountAll(), s.getQqHbMoneyAll())
                + range(s.getQqHbMoneyMax(), s.getQqHbMoneyMin(), s.getQqHbMoneyAvg()));
        // Each of the two period lines is followed by an average line. The last one has no
        // newline, so the view does not end in an empty line.
        ncTv.setText(line("本期", s.getHbAmountCurNc(), s.getHbMoneyCurNc())
                + "本期平均：" + HbSettings.formatMoney(s.getAvgMoneyCurNc()) + "元\n"
                + line("总计", s.getHbAmountAllNc(), s.getHbMoneyAllNc())
                + "总计平均：" + HbSettings.formatMoney(s.getAvgMoneyAllNc()) + "元");
        // DateFormat.format accepts a Date or a Number of epoch milliseconds, and prints the start
        // of counting as yyyy.MM.dd.
        clearDateTv.setText("统计起始：" + new SimpleDateFormat("yyyy.MM.dd").format(s.getLastResetTime()));
    }

    /**
     * For example, line("今日", 3, 1.5f) gives "今日：3个 ", then formatMoney(1.5), then "元\n". How the
     * money looks is decided by HbSettings.formatMoney.
     */
    private static String line(String label, int amount, float money) {
        return label + "：" + amount + "个 " + HbSettings.formatMoney(money) + "元\n";
    }

    private static String range(float max, float min, float avg) {
        return "最大：" + HbSettings.formatMoney(max) + "元 最小：" + HbSettings.formatMoney(min)
                + "元 平均：" + HbSettings.formatMoney(avg) + "元";
    }

    @Override
    public void onClick(View v) {
        if (v == navView) {
            finish();
        } else if (v == resetBtn) {
            HbSettings.getInstance().resetHbDetailCounters();
            // Reposted after the reset so the notification stops showing the old totals; refresh
            // then redraws this screen from the reset values.
            HongbaoDetailNotifier.showHongbaoDetailNotification(null);
            refresh();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The big button maps to 2 and any other to 1, matching how onCreate reads the style back.
        HbSettings.getInstance().setHbDetailNotifyStyle(R.id.hb_detail_style_big_rb == checkedId ? 2 : 1);
        HongbaoDetailNotifier.showHongbaoDetailNotification(null);
    }
}
