/*
 * Follows a prompt form from the create tab to its result screen. The first test submits an empty
 * form and expects a toast and no new screen. It then submits a filled form and checks the
 * streamed answer, its word count, the clipboard copy, and the exported file whose path the toast
 * gives. The second test spends the free uses by calling StreamChatService directly. It then
 * submits and expects the trial-used-up text and a dialog that leads to the VIP center. Each test
 * logs in after opening the main screen, and the login is cleared afterwards.
 */
package com.drariro.aizzppt.aiui.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.service.StreamChatService;
import com.drariro.aizzppt.stream.Responder;
import com.drariro.aizzppt.network.bean.create.StreamInfo;
import com.drariro.aizzppt.network.interfaces.chat.OnStreamChatListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

/** A prompt form on the create tab streams an answer from what was typed; copy and export; the trial-used-up branch. */
@RunWith(RobolectricTestRunner.class)
public class PromptToCreateActivityTest {

    @After
    public void logOut() {
        UserManager.getInstance().clearLogin();
    }

    @Test
    public void formStreamsAnAnswerFromWhatWasTypedThatCopiesAndExports() throws Exception {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800000020");
        // An empty topic leaves the form's first field blank for the check below.
        PromptToCreateActivity form = CreateTab.openForm(main, "工作总结", "");
        form.getBinding().submitButton.performClick();
        assertEquals("存在未填项，请输入内容！", ShadowToast.getTextOfLatestToast());
        // peek leaves the queue unchanged; null means the empty form started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ((EditText) form.getBinding().itemsContainer.getChildAt(0).findViewById(R.id.m_input_et))
                .setText("华东区第三季度销售复盘");
        form.getBinding().submitButton.performClick();
        CreateResultActivity result = CreateTab.result();
        String answer = result.getBinding().answerText.getText().toString();
        assertTrue(answer, answer.startsWith("# 华东区第三季度销售复盘"));
        // The label is the answer's character count followed by 字, so a 120-character answer shows
        // "120字".
        assertEquals(answer.length() + "字", result.getBinding().wordCount.getText().toString());

        result.getBinding().copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the whole answer in as the clip's first item.
        assertEquals(answer, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        result.getBinding().exportButton.performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("已导出到"));
        // The toast text after the prefix is the saved file's path. The file must hold exactly the
        // answer in UTF-8.
        File saved = new File(toast.substring("已导出到".length()));
        assertEquals(answer, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aUserWithoutTrialsLeftIsOfferedTheVipScreen() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800000021");
        // The free uses spent through the app's own stream calls.
        int[] closed = new int[1];
        // Five stream calls, each waited on until its own close, so they finish one after another.
        for (int i = 0; i < 5; i++) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("content", "第" + i + "次试用");
            StreamChatService.getInstance().streamCreate(params, new OnStreamChatListener() {
                public void onSuccess(Responder event, String id, String result) { }
                public void onFailed() { }
                public void onClear() { }
                public void onFavoriteChanged(StreamInfo item, boolean isFavorite) { }
                public void onRegenerate(StreamInfo item) { }
                public void onClose() {
                    closed[0]++;
                }
            });
            // A final copy for the lambda: after call i, the count must reach i + 1.
            int n = i + 1;
            AppTestSupport.waitUntil(() -> closed[0] == n, 10000);
        }

        CreateTab.openForm(main, "工作总结", "年度总结").getBinding().submitButton.performClick();
        CreateResultActivity result = AppTestSupport.startNext(CreateResultActivity.class);
        // Runs the loader's delayed start before waiting for the answer text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppTestSupport.waitUntil(() -> "试用次数已用尽！".equals(result.getBinding().answerText.getText().toString()), 10000);
        // The dialog appears after the answer text, so it gets its own wait of up to 5000 ms.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通会员");
        // The VIP screen is started from the result screen, so that screen's own started queue
        // holds it.
        assertEquals(VipCenterActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
