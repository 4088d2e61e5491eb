/*
 * Walks the home tab's flows. home() opens the main screen logged in, and submit types a topic and
 * clicks submit. The main test goes through settings, the streamed outline, template choice and
 * preview. It then plays the preview page's script by posting the handed body to the stub server
 * and feeding the task id, download link and state back through the page bridge. After that it
 * downloads behind VIP and reads the saved pptx with POI. Other tests cover how topic length picks
 * the next screen, the settings dialog's confirm, cancel and reset (stored through SPUtils),
 * leaving right after a drag, and settings opened with an empty model list.
 */
package com.drariro.aizzppt.aiui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/** A topic typed on the home tab becomes an outline, a chosen template, a generated and downloaded PPT. */
@RunWith(RobolectricTestRunner.class)
public class PptInputFragmentTest {

    /**
     * Looks through the fragments the activity's fragment manager holds, not the pager adapter,
     * and fails if none is a PptInputFragment.
     */
    private PptInputFragment home() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800000002");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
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

    /** Lays the screen out as the first frame on a device would. */
    private static void layOut(Activity activity) {
        // Measures the decor view at exactly 1080×1920 and lays it out, so list rows exist before
        // tapRow looks them up.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AppTestSupport.settle(100);
    }

    private static void tapRow(RecyclerView list, int position) {
        AppTestSupport.row(list, position).performClick();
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
        // Chip 0 opens the settings dialog, the latest dialog shown.
        Dialog settings = ShadowDialog.getLatestDialog();
        // Model row 1 and length row 2; they come back below as chip 豆包, ModelCode 10003 and Sheet
        // superLengthy.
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
        // The next button becomes enabled only once the streamed outline has finished; waits up to
        // 15 s.
        AppTestSupport.waitUntil(() -> outline.getBinding().nextButton.isEnabled(), 15000);
        PptOutlineAdapter outlineAdapter = (PptOutlineAdapter) rows.getAdapter();
        List<PptOutlineItemBean> chapters = outlineAdapter.getData();
        assertTrue(chapters.get(0).getTitle().contains("人工智能在中学教育中的应用"));
        assertEquals(9, chapters.size());     // 20-25 pages: the cover and 8 chapters

        // Retitle the cover through its own dialog.
        AppTestSupport.row(rows, 0).findViewById(R.id.tv_title).performClick();
        // Submitting the cover's retitle dialog marks the adapter edited. Chapter 1's title is
        // kept so it can be looked for in the final pptx.
        Dialog retitle = ShadowDialog.getLatestDialog();
        ((TextView) retitle.findViewById(R.id.m_input_et)).setText("AI 走进课堂");
        click(retitle, R.id.submit_tv);
        assertTrue(outlineAdapter.isEdited());
        String chapter = chapters.get(1).getTitle();

        outline.getBinding().nextButton.performClick();
        // Next finishes the outline screen, and only after that is the template screen taken.
        AppTestSupport.waitUntil(outline::isFinishing, 10000);
        SelectTemplateActivity select = AppTestSupport.startNext(SelectTemplateActivity.class);
        // Waits for the progress bar to hide, then lays the screen out so the template rows exist.
        AppTestSupport.waitUntil(() -> select.getBinding().progressBar.getVisibility() == View.GONE, 10000);
        layOut(select);
        ViewPager pager = select.getBinding().viewPager;
        // The template pager opens on item 2, and that page's first row is chosen.
        assertEquals(2, pager.getCurrentItem());
        PptTemplateListFragment all = (PptTemplateListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        tapRow(all.getBinding().recyclerView, 0);
        select.getBinding().previewButton.performClick();

        PPTPreviewActivity preview = AppTestSupport.startNext(PPTPreviewActivity.class);
        // The edited cover title, not the typed topic, reaches the preview as MainIdea.
        assertEquals("AI 走进课堂", preview.getIntent().getStringExtra("MainIdea"));
        PreviewFragment page = (PreviewFragment) preview.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The bridge object the WebView registered under the name "android".
        PreviewFragment.PageBridge bridge = (PreviewFragment.PageBridge) shadowOf(page.getWebView()).getJavascriptInterface("android");
        assertEquals(View.VISIBLE, preview.getBinding().mTips.getVisibility());    // 生成中，请勿退出

        // The preview page's script: start the PPT task with the body it is handed, report back.
        JsonObject params = JsonParser.parseString(bridge.getParams()).getAsJsonObject();
        // params is JSON whose "body" is itself a JSON string: a pptTaskStream command carrying
        // the chosen model code 10003.
        String body = params.get("body").getAsString();
        JsonObject task = JsonParser.parseString(body).getAsJsonObject();
        assertEquals("pptTaskStream", task.get("cmd").getAsString());
        assertEquals("10003", task.getAsJsonObject("param").get("modelCode").getAsString());
        JsonObject work;
        // Posts that body to the stub server; the "data" object of the answer holds taskId and
        // fileUrl.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.root() + "/tools/api/c=1116")
                .post(RequestBody.create(body, MediaType.parse("application/json"))).build()).execute()) {
            work = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        bridge.setTaskId(work.get("taskId").getAsString());
        // fileUrl is resolved against the server root, so a relative path becomes a full link and
        // an absolute one stays as it is.
        bridge.setDownloadLink(URI.create(server.root() + "/").resolve(work.get("fileUrl").getAsString()).toString());
        // State 1 followed by initBottom must show the result layout and hide the generating tips.
        bridge.setState(1);
        bridge.initBottom();
        AppTestSupport.settle(100);
        assertEquals(View.VISIBLE, preview.getBinding().resultLayout.getVisibility());
        assertEquals(View.GONE, preview.getBinding().mTips.getVisibility());

        // Not VIP yet: download opens the VIP screen.
        preview.getBinding().downloadButton.performClick();
        // getNextStartedActivity removes the intent it returns, so later checks see only starts
        // that come after this one.
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), vip.getComponent().getClassName());

        // After paying, the storage permission is granted so the second download shows the choice
        // list instead of the VIP screen.
        AppTestSupport.payVip();
        assertTrue(VipManager.getInstance().isVip());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        preview.getBinding().downloadButton.performClick();
        AppTestSupport.settle(100);
        // Picks the first entry in the alert dialog's list.
        ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // The success toast's text after "保存成功，路径：" is the saved path, which is then opened.
        AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"), 15000);
        File saved = new File(ShadowToast.getTextOfLatestToast().replace("保存成功，路径：", ""));
        StringBuilder text = new StringBuilder();
        // Joins the text of every text shape on every slide, so the cover and chapter titles can
        // be found on any slide.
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


    /**
     * Removes and returns the next started intent, or null when nothing was started since the last
     * call.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void topicLengthDecidesTheWay() {
        PptInputFragment home = home();
        // "人工智能" is 4 characters, so 12 repeats plus 课 make 49; fifty adds one more for 50, the
        // two sides of the long-text threshold.
        String fortyNine = "人工智能".repeat(12) + "课";
        String fifty = fortyNine + "好";

        // An empty box submits the example topic being typed into it.
        submit(home, "");
        // The expected topic is the title of PPTDataManager's first report template.
        assertEquals(PPTDataManager.getInstance().getReportTemplates(home.requireActivity()).get(0).title,
                nextStarted().getStringExtra("MainIdea"));

        // 4 to 49 characters go straight to the outline.
        for (String topic : new String[]{"垃圾分类", fortyNine}) {
            submit(home, topic);
            // 垃圾分类 at 4 characters and fortyNine at 49 are the two ends of the range that goes
            // straight to the outline.
            assertEquals(topic, nextStarted().getStringExtra("MainIdea"));
        }

        // Under 4: asked first; nothing opens until the user goes on.
        submit(home, "AI课");
        // "AI课" is 3 characters, so a confirm dialog is shown first.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("输入的内容较少，生成效果可能不理想，是否继续？", ((TextView) confirm.findViewById(R.id.content_tv)).getText().toString());
        assertNull(nextStarted());
        click(confirm, R.id.tv_ok);
        Intent outline = nextStarted();
        assertEquals(PPTOutlineStreamActivity.class.getName(), outline.getComponent().getClassName());
        assertEquals("AI课", outline.getStringExtra("MainIdea"));

        // 50 and more: the long-text dialog offers long text, outline stream or outline screen.
        submit(home, fifty);
        // A 50-character topic starts nothing until an option in the dialog is picked.
        assertNull(nextStarted());
        click(ShadowDialog.getLatestDialog(), R.id.m_long_text_to_ppt_ll);
        Intent longText = nextStarted();
        assertEquals(LongTextToPPTActivity.class.getName(), longText.getComponent().getClassName());
        // The long-text screen gets the text under "key", while the outline options get it as
        // MainIdea.
        assertEquals(fifty, longText.getStringExtra("key"));
        submit(home, fifty);
        click(ShadowDialog.getLatestDialog(), R.id.m_list_outline_ll);
        assertEquals(fifty, nextStarted().getStringExtra("MainIdea"));
    }

    @Test
    public void settingsSureKeepsTheChoiceAndResetGoesBack() {
        PptInputFragment home = home();
        RecyclerView chips = home.getBinding().setRv;
        tapRow(chips, 0);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Model row 2, language row 1 and audience row 3 appear as 文心一言, 英文 and 学生, and are stored
        // as 10004 and en.
        tapRow(settings.findViewById(R.id.m_model_rv), 2);
        tapRow(settings.findViewById(R.id.m_language_rv), 1);
        tapRow(settings.findViewById(R.id.m_audience_rv), 3);
        click(settings, R.id.m_sure_tv);
        assertTrue(AppTestSupport.visibleTexts(chips).containsAll(List.of("文心一言", "学生", "英文")));
        assertEquals("10004", SPUtils.get("ModelCode", ""));
        assertEquals("en", SPUtils.get("Language", ""));
        // A submit carries the stored choices as ModelCode, Language and Audience extras.
        submit(home, "垃圾分类");
        Intent chosen = nextStarted();
        assertEquals("10004", chosen.getStringExtra("ModelCode"));
        assertEquals("en", chosen.getStringExtra("Language"));
        assertEquals("学生", chosen.getStringExtra("Audience"));

        // A tap left unconfirmed is dropped when the dialog is closed.
        tapRow(chips, 0);
        // The same dialog object is reopened by each chip tap, so the earlier reference still
        // works. A model tap followed by cancel is dropped, and a later sure keeps 10004.
        tapRow(settings.findViewById(R.id.m_model_rv), 1);
        click(settings, R.id.m_cancel_iv);
        tapRow(chips, 0);
        click(settings, R.id.m_sure_tv);
        submit(home, "垃圾分类");
        assertEquals("10004", nextStarted().getStringExtra("ModelCode"));

        tapRow(chips, 0);
        // Reset closes the dialog and restores DeepSeek, 大众 and 中文, storing 10002; the next submit
        // sends zh_hans and the standard length.
        click(settings, R.id.m_reset_tv);
        assertFalse(settings.isShowing());
        assertTrue(AppTestSupport.visibleTexts(chips).containsAll(List.of("DeepSeek", "大众", "中文")));
        assertEquals("10002", SPUtils.get("ModelCode", ""));
        submit(home, "垃圾分类");
        Intent reset = nextStarted();
        assertEquals("10002", reset.getStringExtra("ModelCode"));
        assertEquals("zh_hans", reset.getStringExtra("Language"));
        assertEquals("standard", reset.getStringExtra("Sheet"));
    }

    /** The user drags the examples, lets go and leaves the main screen within the second before they scroll on. */
    @Test
    public void leavingRightAfterDraggingTheExamples() {
        AppTestSupport.launch();
        // The main screen is built from the intent launch() started, so the test controls its
        // lifecycle through the controller.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppTestSupport.settle(300);
        RecyclerView examples = ((PptInputFragment) ((FragmentPagerAdapter) main.get().getBinding().viewPager.getAdapter())
                .getItem(0)).getBinding().themeRv;
        // A drag on the examples list: down at x 200, ten moves 50 ms apart each 10 px further
        // left, and up at 1000 ms at x 100.
        long t = SystemClock.uptimeMillis();
        examples.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        for (int i = 1; i <= 10; i++) {
            examples.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 200 - i * 10, 50, 0));
        }
        examples.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 50, 0));
        // Advances the looper in 16 ms frames, at most 300 of them (4.8 s), until the list stops
        // scrolling.
        for (int i = 0; i < 300 && examples.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, examples.getScrollState());

        // Destroys the screen and then runs 2 s of the main looper, so any delayed work posted by
        // the drag runs after destroy; the test fails only if that work throws.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void settingsOpenedBeforeTheModelsArriveCloseAndResetKeepsTheLengthItShows() {
        PptInputFragment home = home();
        // The model list is asked for again, as on a first start, and its answer is still on its way.
        ReflectionHelpers.setField(PPTDataManager.getInstance(), "modelList", new ArrayList<>());
        RecyclerView chips = home.getBinding().setRv;
        AppTestSupport.row(chips, 0).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // With no models, neither sure nor reset closes the dialog; only cancel does.
        settings.findViewById(R.id.m_sure_tv).performClick();
        settings.findViewById(R.id.m_reset_tv).performClick();
        assertTrue(settings.isShowing());
        settings.findViewById(R.id.m_cancel_iv).performClick();
        assertFalse(settings.isShowing());

        // Reset goes back to the first length, 10-15 pages, and stores that one.
        tapRow(chips, 0);
        // Length row 2 is stored as superLengthy, and reset must store standard, the first length,
        // in its place.
        tapRow(settings.findViewById(R.id.m_sheep_rv), 2);
        click(settings, R.id.m_sure_tv);
        assertEquals("superLengthy", SPUtils.get("Sheet", ""));
        tapRow(chips, 0);
        click(settings, R.id.m_reset_tv);
        assertEquals("standard", SPUtils.get("Sheet", ""));
    }
}
