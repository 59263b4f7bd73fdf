package com.obnolia.hbls.activity;

import com.obnolia.hbls.base.BaseActivity;

public class BenefitActivity extends BaseActivity {
}
