/*
 * Drives FeedbackActivity through its two fields and its submit button while the stub server
 * records what arrives. Requests run on a paused executor, so submit() decides when the request
 * runs and when its result reaches the main thread. The tests cover a full round trip with
 * characters that are special in forms, the refusal of a duplicate, the local check for empty
 * content, and the failure texts for an answer from the running server and for a stopped server.
 */
package com.obnolia.hbls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolia.hbls.R;
import com.obnolia.stub.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The feedback screen against the stub feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Each test instance gets its own executor, installed in setUp after the one TestAPP set up.
     */
    final PausedExecutorService tasks = new PausedExecutorService();
    final Application app = RuntimeEnvironment.getApplication();
    FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // Only read access is granted here, which the feedback screen must be able to work with.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(FeedbackActivity.class, FeedbackActivity.createIntent(app)).setup().get();
    }

    @AfterClass
    public static void tearDown() {
        StubServer.stop();
    }

    /** Fills the fields, taps submit, runs the request and answers its result; the toast shown. */
    String submit(String contact, String content) {
        ((EditText) activity.findViewById(R.id.feedback_contact_et)).setText(contact);
        ((EditText) activity.findViewById(R.id.feedback_content_et)).setText(content);
        activity.findViewById(R.id.feedback_submit_btn).performClick();
        // The background request runs first, and its result is posted to the main looper. Idling
        // the looper then delivers it, which is what shows the toast read below.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void feedbackReachesServerWithHeaderAndIsNotSentTwice() {
        int before = StubServer.feedbacks().size();
        // The content holds &, =, + and %, so any encoding that mangles form fields would make the
        // stored content below differ.
        assertEquals("反馈提交成功", submit("QQ 10001", "红包没有提醒&contact=无 1+1=2 100%怎么办"));
        Map<String, String> got = StubServer.feedbacks().get(before);
        // The header must be "yyyy.MM.dd HH:mm", two spaces, "ls_" plus the version name, two
        // spaces, and "app ：".
        assertTrue(got.get("head"), got.get("head").matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d  ls_6\\.3\\.20241120  app ："));
        assertEquals("QQ 10001", got.get("contact"));
        assertEquals("红包没有提醒&contact=无 1+1=2 100%怎么办", got.get("content"));
        assertTrue(got.get("app_user_info").contains("\n6.3.20241120_63\n"));
        // The submitting flag must be cleared once the answer comes back; otherwise a later tap
        // would be ignored.
        assertFalse(activity.submitting);

        assertEquals("该反馈已提交，请勿重复提交", submit("QQ 10001", "红包没有提醒&contact=无 1+1=2 100%怎么办"));
        // Only the first of the two identical submissions reached the server.
        assertEquals(before + 1, StubServer.feedbacks().size());
    }

    @Test
    public void emptyContentIsRefusedBeforeSending() {
        int before = StubServer.feedbacks().size();
        // Content made only of spaces counts as empty, and no request leaves the app.
        assertEquals("请填写反馈内容", submit("QQ 10001", "  "));
        assertEquals(before, StubServer.feedbacks().size());
    }

    @Test
    public void statusZeroOrUnreachableServerShowsFailure() throws Exception {
        // With the server up, an empty contact gets the failure text with the hint to leave
        // contact details.
        assertEquals("反馈提交失败\n请留下联系方式", submit("", "不提醒"));
        StubServer.stop();
        try {
            // With the server stopped, only the bare failure line shows.
            assertEquals("反馈提交失败\n", submit("QQ 10001", "不提醒"));
        } finally {
            // Restarted in finally so that later tests in the class still reach the server.
            // tearDown stops it at the end.
            StubServer.start();
        }
        assertFalse(activity.submitting);
    }
}
