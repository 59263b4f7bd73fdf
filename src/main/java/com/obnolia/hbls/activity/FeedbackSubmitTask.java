/*
 * Posts one feedback entry off the UI thread and reports the outcome on it. submitFeedback builds
 * a form-encoded body from a time-stamped header, the callback's contact and content, and stored
 * user info, and returns the raw reply; onPostExecute hands that reply to handleFeedbackResponse.
 * The activity's submitting flag is set when the post starts and cleared once the reply is
 * handled.
 */
package com.obnolia.hbls.activity;

import android.net.Uri;
import android.os.AsyncTask;

import com.obnolia.hbls.AppConfig;
import com.obnolia.hbls.net.HttpUtils;
import com.obnolia.hbls.ui.AnalyticsHelper;
import com.obnolia.hbls.ui.AppFiles;
import com.obnolia.hbls.ui.AppUtils;
import com.obnolia.hbls.ui.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

// 反馈提交
class FeedbackSubmitTask extends AsyncTask<Void, Void, String> {
    final FeedbackSubmitCallback request;

    FeedbackSubmitTask(FeedbackSubmitCallback request) {
        this.request = request;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return submitFeedback(voids);
    }

    protected String submitFeedback(Void[] voids) {
        request.activity.submitting = true;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String dateTime = simpleDateFormat.format(new Date());
        String str1 = "  " + AppConfig.clientTag.substring(0, 2) + "_" + AppUtils.getVersionName(request.activity) + "  app ：";
        String header = dateTime + str1;
        String appUserInfo = AppFiles.getUserInfo();
        // Each value goes through Uri.encode, so an & or = typed by the user cannot split or add
        // form fields.
        String data = "head=" + Uri.encode(header) + "&contact=" + Uri.encode(request.contact) +"&content=" + Uri.encode(request.content) + "&app_user_info=" + Uri.encode(appUserInfo);
        String host = "https://feedback.example";
        String str = host + "/public/" + "index/feedback";
        return HttpUtils.httpsPost(str, data);
    }

    protected void handleFeedbackResponse(String response) {
        int status = 0;
        String message = "";
        try {
            JSONObject object = new JSONObject(response);
            status = object.getInt("status");
            message = object.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only status 1 is success; a reply that is not JSON or lacks status leaves status at 0
        // and shows the failure toast.
        if (1 == status) {
            UiHelper.showShortToast("反馈提交成功");
            // lastSubmitTime is set through the class, so every FeedbackActivity instance shares
            // it; lastSubmitted keeps content followed by contact.
            FeedbackActivity.lastSubmitTime = System.currentTimeMillis();
            request.activity.lastSubmitted = request.content + request.contact;
            AnalyticsHelper.trackEventWithLabel(request.activity, "feedback", "advice_ok");
        } else {
            UiHelper.showShortToast("反馈提交失败\n" + message);
        }
        request.activity.submitting = false;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(String s) {
        handleFeedbackResponse(s);
    }
}
