package com.drariro.aizzppt.aiui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.activity.ppt.LongTextToPPTActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PPTOutlineStreamActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PPTPreviewActivity;
import com.drariro.aizzppt.aiui.activity.ppt.SelectTemplateActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptOutlineAdapter;
import com.drariro.aizzppt.aiui.fragment.ppt.PptTemplateListFragment;
import com.drariro.aizzppt.aiui.fragment.ppt.PreviewFragment;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.network.bean.ppt.PptOutlineItemBean;
import com.drariro.aizzppt.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/** J02: a topic typed on the home tab becomes an outline, a chosen template, a generated and downloaded PPT. */
@RunWith(RobolectricTestRunner.class)
public class PptInputFragmentTest {

    private PptInputFragment home() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800000002");
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PptInputFragment) {
                return (PptInputFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static void submit(PptInputFragment home, String topic) {
        home.getBinding().inputEt.setText(topic);
        home.getBinding().submitTv.performClick();
        AppTestSupport.settle(100);
    }

    /** The row at the position of a list, laid out as on screen. */
    static View row(RecyclerView list, int position) {
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 10000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the screen out as the first frame on a device would. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AppTestSupport.settle(100);
    }

    static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        AppTestSupport.settle(100);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppTestSupport.settle(100);
    }

    @Test
    public void topicGivesOutlineTemplateAndDownloadedPpt() throws Exception {
        StubServer server = AppTestSupport.server();
        PptInputFragment home = home();

        // Settings: the model list comes from the server; pick the second model, 20-25 pages, keep it.
        tapRow(home.getBinding().setRv, 0);
        Dialog settings = ShadowDialog.getLatestDialog();
        tapRow(settings.findViewById(R.id.m_model_rv), 1);
        tapRow(settings.findViewById(R.id.m_sheep_rv), 2);
        click(settings, R.id.m_sure_tv);
        assertFalse(settings.isShowing());
        assertTrue(AppTestSupport.visibleTexts(home.getBinding().setRv).contains("豆包"));

        submit(home, "人工智能在中学教育中的应用");
        PPTOutlineStreamActivity outline = AppTestSupport.startNext(PPTOutlineStreamActivity.class);
        assertEquals("10003", outline.getIntent().getStringExtra("ModelCode"));
        assertEquals("superLengthy", outline.getIntent().getStringExtra("Sheet"));
        RecyclerView rows = outline.getBinding().recyclerView;
        AppTestSupport.waitUntil(() -> outline.getBinding().nextButton.isEnabled(), 15000);
        PptOutlineAdapter outlineAdapter = (PptOutlineAdapter) rows.getAdapter();
        List<PptOutlineItemBean> chapters = outlineAdapter.getData();
        assertTrue(chapters.get(0).getTitle().contains("人工智能在中学教育中的应用"));
        assertTrue(chapters.size() > 2);

        // Retitle the cover through its own dialog.
        row(rows, 0).findViewById(R.id.tv_title).performClick();
        Dialog retitle = ShadowDialog.getLatestDialog();
        ((TextView) retitle.findViewById(R.id.m_input_et)).setText("AI 走进课堂");
        click(retitle, R.id.submit_tv);
        assertTrue(outlineAdapter.isEdited());
        String chapter = chapters.get(1).getTitle();

        outline.getBinding().nextButton.performClick();
        AppTestSupport.waitUntil(outline::isFinishing, 10000);
        SelectTemplateActivity select = AppTestSupport.startNext(SelectTemplateActivity.class);
        AppTestSupport.waitUntil(() -> select.getBinding().progressBar.getVisibility() == View.GONE, 10000);
        layOut(select);
        ViewPager pager = select.getBinding().viewPager;
        assertEquals(2, pager.getCurrentItem());
        PptTemplateListFragment all = (PptTemplateListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        for (androidx.fragment.app.Fragment f : select.getSupportFragmentManager().getFragments()) if (f instanceof PptTemplateListFragment) System.err.println("DBG " + f + " " + f.getLifecycle().getCurrentState() + " " + (f == all) + " " + ((PptTemplateListFragment) f).isDataLoaded());
        AppTestSupport.settle(3000);
        System.err.println("DBG count " + pager.getAdapter().getCount() + " rv " + all.getBinding().recyclerView.getAdapter().getItemCount() + " " + ((com.chad.library.adapter.base.BaseQuickAdapter) all.getBinding().recyclerView.getAdapter()).getData().size() + " toast " + ShadowToast.getTextOfLatestToast());
        tapRow(all.getBinding().recyclerView, 0);
        select.getBinding().previewButton.performClick();

        PPTPreviewActivity preview = AppTestSupport.startNext(PPTPreviewActivity.class);
        assertEquals("AI 走进课堂", preview.getIntent().getStringExtra("MainIdea"));
        PreviewFragment page = (PreviewFragment) preview.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        PreviewFragment.PageBridge bridge = (PreviewFragment.PageBridge) shadowOf(page.getWebView()).getJavascriptInterface("android");

        // The preview page's script: start the PPT task with the body it is handed, report back.
        JsonObject params = JsonParser.parseString(bridge.getParams()).getAsJsonObject();
        String body = params.get("body").getAsString();
        assertEquals("pptTaskStream", JsonParser.parseString(body).getAsJsonObject().get("cmd").getAsString());
        JsonObject work;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.root() + "/tools/api/c=1116")
                .post(RequestBody.create(body, MediaType.parse("application/json"))).build()).execute()) {
            work = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        System.err.println("DBG work " + work);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.root() + "/" + work.get("fileUrl").getAsString()).build()).execute()) {
            System.err.println("DBG get " + r.code());
        }
        bridge.setTaskId(work.get("taskId").getAsString());
        bridge.setDownloadLink(server.root() + "/" + work.get("fileUrl").getAsString());
        bridge.setState(1);
        bridge.initBottom();
        AppTestSupport.settle(100);
        assertEquals(View.VISIBLE, preview.getBinding().resultLayout.getVisibility());

        // Not VIP yet: download opens the VIP screen.
        preview.getBinding().downloadButton.performClick();
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), vip.getComponent().getClassName());

        AppTestSupport.payVip();
        assertTrue(VipManager.getInstance().isVip());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        preview.getBinding().downloadButton.performClick();
        AppTestSupport.settle(100);
        ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("(保存成功|导出失败)[\\s\\S]*"), 15000);
        System.err.println("DBG toast " + ShadowToast.getTextOfLatestToast());
        File saved = new File(ShadowToast.getTextOfLatestToast().replace("保存成功，路径：", ""));
        StringBuilder text = new StringBuilder();
        try (XMLSlideShow pptx = new XMLSlideShow(new FileInputStream(saved))) {
            for (XSLFSlide slide : pptx.getSlides()) {
                for (XSLFShape shape : slide.getShapes()) {
                    if (shape instanceof XSLFTextShape) {
                        text.append(((XSLFTextShape) shape).getText()).append('\n');
                    }
                }
            }
        }
        assertTrue(saved.getName().endsWith(".pptx"));
        assertTrue(text.toString().contains("AI 走进课堂"));
        assertTrue(text.toString().contains(chapter));
    }

}
