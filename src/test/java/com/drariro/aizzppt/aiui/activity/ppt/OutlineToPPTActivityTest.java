/*
 * Tests OutlineToPPTActivity, the custom-outline tool opened from row 2 of the home tool grid.
 * Empty input is refused. A Markdown outline must begin with #. A numbered list is turned into
 * heading levels. A valid outline is handed to PPTOutlineStreamActivity as intent extras. open()
 * logs in and pays VIP after the tool screen is already showing. The LongTextToPPTActivityTest
 * helpers are reused for row taps, outline checks and the slow-server model case.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static com.drariro.aizzppt.aiui.activity.ppt.LongTextToPPTActivityTest.assertNothingStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentPagerAdapter;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptOutlineAdapter;
import com.drariro.aizzppt.aiui.fragment.main.PptInputFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import app.binding.OutlineToPptBinding;

/** An outline pasted on the outline tool (with its how-to screen) reaches the outline screen as given. */
@RunWith(RobolectricTestRunner.class)
public class OutlineToPPTActivityTest {
    /**
     * A three-level Markdown outline that ends in a list item. Its chapter heading 宿舍里怎样节水 is
     * looked for in the streamed outline.
     */
    static final String OUTLINE = "# 校园节水行动\n## 为什么要节水\n### 水资源现状\n- 城市用水紧张\n## 宿舍里怎样节水\n### 洗漱\n- 随手关紧龙头";

    private static OutlineToPptBinding open() {
        OutlineToPptBinding b = DocumentToPPTActivityTest.openTool(2, OutlineToPPTActivity.class).getBinding();
        AppTestSupport.login("13800000321");
        AppTestSupport.payVip();
        return b;
    }

    @Test
    public void aMarkdownOutlineFromTheToolGridReachesTheOutlineScreen() {
        OutlineToPptBinding b = open();
        b.howToUseButton.performClick();
        HowToUseCustomOutlineActivity howTo = AppTestSupport.startNext(HowToUseCustomOutlineActivity.class);
        // The how-to screen is checked only for its heading. The later clicks still go straight to
        // the tool's binding b.
        assertTrue(AppTestSupport.visibleTexts(howTo.getWindow().getDecorView()).contains("如何使用"));

        b.generateButton.performClick();
        assertEquals("请输入文本!", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();

        b.markdownFormatButton.performClick();
        // The outline is wrapped in blank lines, yet CustomOutline must equal OUTLINE exactly, so
        // the leading and trailing newlines have to be trimmed before sending.
        b.inputEditText.setText("\n" + OUTLINE + "\n");
        // withContentButton is what makes HasContent true below.
        b.withContentButton.performClick();
        // Model row 1 here is expected to send code 10003.
        LongTextToPPTActivityTest.tapRow(b.recyclerView, 1);
        b.generateButton.performClick();
        PPTOutlineStreamActivity outline = AppTestSupport.startNext(PPTOutlineStreamActivity.class);
        assertEquals(OUTLINE, outline.getIntent().getStringExtra("CustomOutline"));
        assertTrue(outline.getIntent().getBooleanExtra("HasContent", false));
        assertEquals("10003", outline.getIntent().getStringExtra("ModelCode"));
        LongTextToPPTActivityTest.assertOutlineShows(outline, "宿舍里怎样节水");
    }

    @Test
    public void aNumberedOutlineKeepsItsLevels() {
        OutlineToPptBinding b = open();
        b.listFormatButton.performClick();
        // A bare title, then 1, 1.1 and 1.1.1. The expected Markdown maps them by depth, with the
        // numbers dropped: title to #, 1 to ##, 1.1 to ###, 1.1.1 to a "- " item.
        b.inputEditText.setText("家庭阳台种菜指南\n1 准备工作\n1.1 选盆与土壤\n1.1.1 选择透气的陶盆");
        b.generateButton.performClick();
        PptOutlineAdapter rows = (PptOutlineAdapter) AppTestSupport.startNext(PPTOutlineStreamActivity.class).getBinding().recyclerView.getAdapter();
        // The comparison is exact, including the trailing newline after the last item.
        AppTestSupport.waitUntil(() -> PPTOutlineStreamActivity.toMarkdown(rows.getData())
                .equals("# 家庭阳台种菜指南\n## 准备工作\n### 选盆与土壤\n- 选择透气的陶盆\n"), 10000);
    }

    @Test
    public void aMarkdownOutlineMustStartWithAHash() {
        OutlineToPptBinding b = open();
        b.markdownFormatButton.performClick();
        // The first line lacks #, so the Markdown check rejects the text even though its second
        // line is a valid heading.
        b.inputEditText.setText("校园节水行动\n## 为什么要节水");
        b.generateButton.performClick();
        assertEquals("大纲格式不正确！", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();

        // The same text is accepted under the list format, so the # rule applies only in Markdown
        // mode.
        b.listFormatButton.performClick();
        b.generateButton.performClick();
        // startNext serves as the check that the outline screen opened.
        AppTestSupport.startNext(PPTOutlineStreamActivity.class);
    }

    @Test
    public void generateBeforeTheModelListLoadsSendsTheStoredModel() throws Exception {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13803200014");
        AppTestSupport.payVip();
        // As in the long-text case, no models are cached and the model request hangs.
        ServerSocket silent = LongTextToPPTActivityTest.modelsNotLoaded();
        PptInputFragment home = (PptInputFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(0);
        // Row 2 of the home tool grid opens the outline tool.
        home.getBinding().toolsRv.findViewHolderForAdapterPosition(2).itemView.performClick();
        OutlineToPptBinding b = AppTestSupport.startNext(OutlineToPPTActivity.class).getBinding();
        AppTestSupport.server();
        b.markdownFormatButton.performClick();
        b.inputEditText.setText(OUTLINE);
        b.generateButton.performClick();
        // The stored model code 10002 is sent even though no model row has loaded.
        assertEquals("10002", AppTestSupport.startNext(PPTOutlineStreamActivity.class).getIntent().getStringExtra("ModelCode"));
        LongTextToPPTActivityTest.modelsLoaded(silent, b.recyclerView);
    }
}
