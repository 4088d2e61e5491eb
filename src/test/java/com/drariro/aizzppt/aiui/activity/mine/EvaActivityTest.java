/*
 * Walks through the rating page, the feedback page and the report page in one run, reaching each
 * by a click on the screen before it. The rating page is tried first while logged out: it must ask
 * for a score, then send the user to the pre-login screen. It is tried again after login, and its
 * submission is read back from the server. All three submissions land in the server's single
 * feedback list, so lastFeedback always reads the entry of the step just done.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Rating, feedback and report: each asks for what it needs and reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class EvaActivityTest {

    /**
     * Returns the newest entry of the server's feedback list; with an empty list, get(-1) throws,
     * which fails the step that expected a submission.
     */
    private static JsonObject lastFeedback() {
        List<JsonObject> all = AppTestSupport.server().feedback();
        return all.get(all.size() - 1);
    }

    /**
     * Sends a down event and then an up event at x (y is 1), so the rating bar takes its value
     * from the horizontal position as it would from a finger tap.
     */
    private static void tapAt(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void ratingFeedbackAndReportReachTheServer() {
        UserManager.getInstance().clearLogin();
        MainActivity main = MineTab.open();
        MineTab.tap(main, "关于我们");
        AboutActivity about = AppTestSupport.startNext(AboutActivity.class);
        about.getBinding().evaLayout.performClick();
        EvaActivity eva = AppTestSupport.startNext(EvaActivity.class);
        eva.getBinding().submitButton.performClick();
        assertEquals("请给满意度打分", ShadowToast.getTextOfLatestToast());
        // A tap at 70% of the bar's width gives the rating that is later sent as "4.0"; moving
        // this point changes that expected value.
        tapAt(eva.getBinding().ratingBar, eva.getBinding().ratingBar.getWidth() * 0.7f);
        eva.getBinding().submitButton.performClick();
        // Without a login, submitting opens the pre-login screen instead of sending; the rating
        // page stays underneath with its score, and the same instance is reused after login.
        AppTestSupport.startNext(PreLoginActivity.class);

        AppTestSupport.login("13800000017");
        eva.getBinding().commentInput.setText("很好用");
        // The counter shows the text length over a 200-character limit; 很好用 is 3 characters, so it
        // reads "3/200".
        assertEquals("3/200", eva.getBinding().wordCount.getText().toString());
        eva.getBinding().submitButton.performClick();
        AppTestSupport.waitUntil(eva::isFinishing, 10000);
        assertEquals("满意度测评已提交", ShadowToast.getTextOfLatestToast());
        // The content joins the rating and the comment with "|": 4.0 and 很好用 give "4.0|很好用".
        assertEquals("4.0|很好用", lastFeedback().get("content").getAsString());
        assertEquals(UserManager.userId, lastFeedback().get("userid").getAsString());

        about.getBinding().feedbackLayout.performClick();
        FeedBackActivity feedback = AppTestSupport.startNext(FeedBackActivity.class);
        feedback.getBinding().feedbackInput.setText("希望多些模板");
        feedback.getBinding().submitButton.performClick();
        AppTestSupport.waitUntil(feedback::isFinishing, 10000);
        assertEquals("希望多些模板", lastFeedback().get("content").getAsString());

        AppTestSupport.payVip();
        MineTab.tap(main, "举报投诉");
        ReportActivity report = AppTestSupport.startNext(ReportActivity.class);
        report.getBinding().contentInput.setText("模板内容侵权");
        report.getBinding().contactInput.setText("13800000017");
        report.getBinding().submitButton.performClick();
        AppTestSupport.waitUntil(report::isFinishing, 10000);
        JsonObject sent = lastFeedback();
        assertEquals("模板内容侵权", sent.get("content").getAsString());
        assertEquals("13800000017", sent.get("contact").getAsString());
        // A report goes to the same feedback list. It is told apart by its contact field and by a
        // title containing 投诉.
        assertTrue(sent.get("title").getAsString().contains("投诉"));
    }
}
