/*
 * Feedback form with contact and content fields. A submit click validates the input, then asks
 * BaseActivity.requestPermission for read access to storage. The trimmed texts go to
 * FeedbackSubmitCallback. The package-visible submitting and lastSubmitted block repeated submits;
 * lastSubmitTime is static, so it outlives the activity.
 */
package com.obnolia.hbls.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obnolia.hbls.R;
import com.obnolia.hbls.base.BaseActivity;
import com.obnolia.hbls.ui.UiHelper;

// 意见反馈: contact and content go to the feedback server with the user info, which needs storage read
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    static long lastSubmitTime;
    boolean submitting;
    String lastSubmitted;
    private EditText contactEt;
    private EditText contentEt;
    private Button submitBtn;

    public static Intent createIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        titleTv.setText("意见反馈");
        contactEt = (EditText) findViewById(R.id.feedback_contact_et);
        contentEt = (EditText) findViewById(R.id.feedback_content_et);
        submitBtn = (Button) findViewById(R.id.feedback_submit_btn);
        navView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == navView) {
            finish();
        } else if (v == submitBtn) {
            // Both texts are trimmed, so content made only of whitespace counts as empty.
            String contact = contactEt.getText().toString().trim();
            String content = contentEt.getText().toString().trim();
            // The checks run in order (empty content, a submit in progress, then a duplicate), and
            // only the first that fails shows its toast.
            if (TextUtils.isEmpty(content)) {
                UiHelper.showShortToast("请填写反馈内容");
            } else if (submitting) {
                UiHelper.showShortToast("正在提交，请稍候...");
            } else if (TextUtils.equals(content + contact, lastSubmitted)) {
                UiHelper.showShortToast("该反馈已提交，请勿重复提交");
            } else {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new FeedbackSubmitCallback(this, contact, content));
            }
        }
    }
}
