/*
 * Creates a work through PPTTemplateRepository, opens it from the works list in
 * PPTPreviewActivity, and uses the replace button to start ReplaceTemplateActivity for a result.
 * There it picks a template on the third tab and confirms. The result is delivered back to the
 * preview by hand, which then shows it is regenerating. Finally the test takes the request body
 * from the preview WebView's JavaScript bridge and posts it to the test server itself. The work
 * created must keep the original outline and name but carry the newly chosen cover.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.fragment.main.PptTemplateFragmentTest;
import com.drariro.aizzppt.aiui.fragment.ppt.PreviewFragment;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** From a work's preview, another template is chosen and the preview regenerates the work with it. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceTemplateActivityTest {

    @After
    public void logOut() {
        // Clears the login so the next test starts logged out.
        UserManager.getInstance().clearLogin();
    }

    @Test
    public void aChosenTemplateReplacesTheWorksTemplate() throws Exception {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800138092");
        // A one-element array lets the listener raise a flag that the wait lambda can read.
        boolean[] made = new boolean[1];
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", "# 季度复盘\n## 成果\n- 客户增长\n");
        params.put("templateId", "101");
        PPTTemplateRepository.getInstance().generatePpt(params, new OnPPTListener() {
            @Override
            public void onSuccess(String result) {
                made[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        // The work must exist on the server before the works list is opened.
        AppTestSupport.waitUntil(() -> made[0], 10000);

        main.getBinding().mineLayout.performClick();
        AppTestSupport.settle(200);
        ((ViewGroup) main.findViewById(R.id.m_service_rv)).getChildAt(0).performClick();
        PPTWorksActivity works = AppTestSupport.startNext(PPTWorksActivity.class);
        AppTestSupport.waitUntil(() -> works.getBinding().recyclerView.getChildCount() > 0, 10000);
        works.getBinding().recyclerView.getChildAt(0).performClick();
        PPTPreviewActivity preview = AppTestSupport.startNext(PPTPreviewActivity.class);
        String outlineId = preview.getIntent().getStringExtra("OutlineId");
        // Once the preview page has loaded, a finished work shows the bottom bar and hides the
        // generating tip.
        MyCollectActivityTest.pageLoaded(preview);
        assertEquals(View.VISIBLE, preview.getBinding().bottomBar.getVisibility());
        assertEquals(View.GONE, preview.getBinding().mTips.getVisibility());       // no 生成中 on a finished work

        preview.getBinding().replaceButton.performClick();
        // The replace screen is started for a result, so the request is captured and answered
        // later.
        AppTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        ShadowActivity.IntentForResult asked = shadowOf(preview).getNextStartedActivityForResult();
        ReplaceTemplateActivity replace = AppTestSupport.startNext(ReplaceTemplateActivity.class);
        AppTestSupport.waitUntil(() -> replace.getBinding().viewPager.getAdapter() != null, 10000);
        // The picker opens on tab index 2, and that tab's list is the one used below.
        assertEquals(2, replace.getBinding().viewPager.getCurrentItem());
        RecyclerView all = PptTemplateFragmentTest.list(replace.getBinding().viewPager, 2);
        // A full first page of 20 templates must be loaded before position 5 is tapped.
        AppTestSupport.waitUntil(() -> PptTemplateFragmentTest.names(all).size() == 20, 10000);
        all.findViewHolderForAdapterPosition(5).itemView.performClick();
        AppTestSupport.settle(100);
        replace.getBinding().confirmBtn.performClick();
        // Confirming must set RESULT_OK on the replace activity; its result intent carries the
        // chosen template.
        assertEquals(Activity.RESULT_OK, shadowOf(replace).getResultCode());

        // The result is handed to the preview with receiveResult, paired with the intent of the
        // request captured earlier.
        shadowOf(preview).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(replace).getResultIntent());
        AppTestSupport.settle(200);
        // A visible tip now shows that the preview started regenerating with the new template.
        assertEquals(View.VISIBLE, preview.getBinding().mTips.getVisibility());    // regenerating
        PreviewFragment page = (PreviewFragment) preview.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The bridge is the object registered on the preview's WebView under the name "android";
        // getParams gives the JSON meant for the page's script.
        PreviewFragment.PageBridge bridge = (PreviewFragment.PageBridge) shadowOf(page.getWebView()).getJavascriptInterface("android");
        // The preview page's script: start the PPT task with the body it is handed.
        String body = JsonParser.parseString(bridge.getParams()).getAsJsonObject().get("body").getAsString();
        JsonObject work;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(AppTestSupport.server().root() + "/tools/api/c=1116")
                .post(RequestBody.create(body, MediaType.parse("application/json"))).build()).execute()) {
            // The created work is read from the response's data object.
            work = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        // The cover must be the one for the chosen template, and the outline id must match the one
        // the preview was opened with.
        assertEquals("covers/106.png", work.get("coverLink").getAsString());
        assertEquals(outlineId, work.get("outlineId").getAsString());
        assertEquals("季度复盘", work.get("pptName").getAsString());      // the work's own outline, not an empty deck
    }
}
