/*
 * Covers PPTPreviewActivity for templates and for generated works. Download asks for VIP first,
 * then saves the template's .pptx. A template preview loads the configured page and can be
 * collected. A works preview starts a speech script. A topic dialog starts a new outline carrying
 * the template's id. An export that waits for storage access runs once when the activity resumes.
 * previewFirst opens row 0 of the templates tab's 全部 list after login and reports its page as
 * loaded, so most tests start from the same template. The @After logout clears the UserManager
 * login between tests.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.fragment.main.PptTemplateFragmentTest;
import com.drariro.aizzppt.aiui.fragment.ppt.PreviewFragment;
import com.drariro.aizzppt.manager.mine.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** A template's preview downloads its .pptx (for a VIP) and starts a new PPT with it. */
@RunWith(RobolectricTestRunner.class)
public class PPTPreviewActivityTest {

    @After
    public void logOut() {
        UserManager.getInstance().clearLogin();
    }

    /** Logged in, from the templates tab: the preview of the template in row 0 of "全部", its page loaded. */
    private static PPTPreviewActivity previewFirst(String phone) {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login(phone);
        RecyclerView all = PptTemplateFragmentTest.list(PptTemplateFragmentTest.openTemplates(main).getBinding().viewPager, 0);
        // Waiting for twenty names makes sure row 0 has a holder to click.
        AppTestSupport.waitUntil(() -> PptTemplateFragmentTest.names(all).size() == 20, 10000);
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        PPTPreviewActivity preview = AppTestSupport.startNext(PPTPreviewActivity.class);
        MyCollectActivityTest.pageLoaded(preview);
        return preview;
    }

    @Test
    public void downloadAsksForVipThenSavesTheTemplatesPptx() throws Exception {
        PPTPreviewActivity preview = previewFirst("13800138093");
        preview.getBinding().downloadButton.performClick();
        // Without VIP, the download starts VipCenterActivity instead of saving.
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), vip.getComponent().getClassName());

        AppTestSupport.payVip();
        // With VIP and storage management granted, the second tap shows a list dialog, and its
        // first entry is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        preview.getBinding().downloadButton.performClick();
        AppTestSupport.settle(100);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // String.valueOf keeps the poll working while no toast has been shown, since the toast
        // text is null then.
        AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"), 15000);
        // The saved path is the toast text with its prefix removed.
        File saved = new File(ShadowToast.getTextOfLatestToast().replace("保存成功，路径：", ""));
        // The file is named after the template, 工作汇报模板1, plus .pptx.
        assertEquals("工作汇报模板1.pptx", saved.getName());
        // The saved bytes must equal what the local server serves for template_101, which is
        // fetched again here to compare.
        try (InputStream in = new URL(AppTestSupport.server().root() + "/files/template_101.pptx").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void aTemplatesPreviewIsTheConfiguredPageWithTheAppsQuery() {
        PPTPreviewActivity preview = previewFirst("13800138095");
        WebView web = ((PreviewFragment) preview.getSupportFragmentManager().findFragmentById(R.id.fl_container)).getWebView();
        // The loaded URL is the server root's preview page with platform, appid and type query
        // parameters.
        assertEquals(AppTestSupport.server().root() + "/preview?platform=android&appid=APP_ID&type=0", shadowOf(web).getLastLoadedUrl());
        preview.getBinding().collectButton.performClick();
        AppTestSupport.waitUntil(() -> "已收藏".contentEquals(preview.getBinding().collectButton.getText()), 10000);
        assertEquals(View.GONE, preview.getBinding().mTips.getVisibility());       // no 生成中 on a template
    }

    @Test
    public void aWorksPreviewStartsItsSpeechScript() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800138096");
        // A work is generated first, so the works list has a row to open.
        PPTWorksActivityTest.generate("# 社团招新\n## 开放日\n- 周五晚上\n");
        // getChildAt(0) is the first laid-out row of the works list.
        PPTWorksActivityTest.openWorks(main).getBinding().recyclerView.getChildAt(0).performClick();
        PPTPreviewActivity preview = AppTestSupport.startNext(PPTPreviewActivity.class);
        MyCollectActivityTest.pageLoaded(preview);
        assertEquals("生成演讲稿", preview.getBinding().generateButton.getText().toString());
        preview.getBinding().generateButton.performClick();
        // The confirm dialog comes after a round trip. The wait therefore checks that the latest
        // dialog is showing and has tv_ok, not only that a dialog exists.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        PPTWorksActivity works = AppTestSupport.startNext(PPTWorksActivity.class);
        // Confirming opens the works list, where the single work's remark stage is expected to
        // become "2".
        AppTestSupport.waitUntil(() -> PPTWorksActivityTest.adapter(works).getData().size() == 1
                && "2".equals(PPTWorksActivityTest.adapter(works).getItem(0).getRemarkStage()), 10000);
    }

    @Test
    public void aTopicStartsANewPptWithThisTemplate() {
        PPTPreviewActivity preview = previewFirst("13800138094");
        preview.getBinding().createButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty topic is refused with a toast, and the same dialog then takes the topic.
        dialog.findViewById(R.id.submit_tv).performClick();
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.input_cet)).setText("新品发布会");
        dialog.findViewById(R.id.submit_tv).performClick();

        PPTOutlineStreamActivity outline = AppTestSupport.startNext(PPTOutlineStreamActivity.class);
        assertEquals("新品发布会", outline.getIntent().getStringExtra("MainIdea"));
        // The same id 101 appears in the template_101 download for this row-0 template.
        assertEquals("101", outline.getIntent().getStringExtra("TemplateId"));
    }

    @Test
    public void anExportWaitingForStorageRunsOnceWhenTheUserComesBack() {
        PPTPreviewActivity preview = previewFirst("13803200017");
        AppTestSupport.payVip();
        // As on a fresh install: storage management not yet allowed for the app.
        ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The app op is set to MODE_DEFAULT, so the export tap waits instead of running.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class))
                .setMode("android:manage_external_storage", app.uid, app.packageName, AppOpsManager.MODE_DEFAULT);
        preview.getBinding().exportButton.performClick();
        // Access is granted while the screen is away, and the pause and resume below mimic coming
        // back to it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        WebView web = ((PreviewFragment) preview.getSupportFragmentManager().findFragmentById(R.id.fl_container)).getWebView();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(preview);
        instrumentation.callActivityOnResume(preview);
        // On resume, the waiting export runs once through the preview's JavaScript.
        assertEquals("triggerAction('export_wx_ppt')", shadowOf(web).getLastEvaluatedJavascript());

        // The shadow keeps only the last script run: a mark shows whether a later return exports again.
        web.evaluateJavascript("mark()", null);
        instrumentation.callActivityOnPause(preview);
        instrumentation.callActivityOnResume(preview);
        // A second pause and resume runs no script, so the pending export was cleared after its
        // first run.
        assertEquals("mark()", shadowOf(web).getLastEvaluatedJavascript());
    }
}
