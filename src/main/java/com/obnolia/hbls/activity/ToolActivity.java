/*
 * Tool menu screen whose one entry starts CalInterestActivity, while navigation clicks go to a
 * separate listener.
 */
package com.obnolia.hbls.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnolia.hbls.R;
import com.obnolia.hbls.base.BaseActivity;

public class ToolActivity extends BaseActivity implements View.OnClickListener {
    private TextView calInterestTv;

    @Override
    public void onClick(View v) {
        // Compares by identity, so only the bound calculator entry starts the activity and any
        // other view is ignored.
        if (v == calInterestTv) {
            Intent intent = new Intent(this, CalInterestActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        titleTv.setText(this.getString(R.string.tool));
        navView.setOnClickListener(new ToolNavClickListener(this));
        // Assigned before this is registered as its listener, so onClick compares against a
        // non-null view.
        calInterestTv = (TextView) findViewById(R.id.tool_cal_interest_tv);
        calInterestTv.setOnClickListener(this);
    }

}
