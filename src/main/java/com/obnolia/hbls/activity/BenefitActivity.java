/*
 * Screen with a back view that finishes it and a share button. Sharing goes through
 * BaseActivity.requestPermission for write access to external storage. A BenefitPosterShare is
 * passed as the callback that carries out the sharing.
 */
package com.obnolia.hbls.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.obnolia.hbls.R;
import com.obnolia.hbls.base.BaseActivity;

// 福利：邀请码海报，保存并分享
public class BenefitActivity extends BaseActivity implements View.OnClickListener {
    private View shareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit);
        titleTv.setText(getString(R.string.benefit_title));
        navView.setOnClickListener(this);
        shareBtn = findViewById(R.id.benefit_share_btn);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == navView) {
            finish();
        } else if (v == shareBtn) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new BenefitPosterShare(this));
        }
    }
}
