/*
 * Tests the beautify tool reached from the home tab. A picked .pptx passes the type and size
 * checks, a model row is chosen, and submit opens template selection with that model's code.
 * Choosing the first template on the third page and pressing preview must produce a work in My
 * works that shows the file's text. A wrong type, an oversized file, or submitting with no file
 * must each show their toast and start nothing.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static com.drariro.aizzppt.aiui.activity.ppt.DocumentToPPTActivityTest.TEXT;
import static com.drariro.aizzppt.aiui.activity.ppt.DocumentToPPTActivityTest.openTool;
import static com.drariro.aizzppt.aiui.activity.ppt.DocumentToPPTActivityTest.pick;
import static com.drariro.aizzppt.aiui.activity.ppt.DocumentToPPTActivityTest.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.PickedFiles;
import com.drariro.aizzppt.aiui.fragment.ppt.PptTemplateListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.binding.BeautifyPptBinding;

/** A picked .pptx is uploaded, laid on the chosen template, and the new work is in My works. */
@RunWith(RobolectricTestRunner.class)
public class BeautifyPptActivityTest {
    /**
     * The MIME type the picker reports for a .pptx file.
     */
    static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    @Test
    public void aPptxOnAChosenTemplateBecomesANewWork() throws Exception {
        // Storage is granted before the tool opens, so picking a file does not stop at a
        // permission request.
        PickedFiles.grantStorage();
        BeautifyPptActivity beautify = openTool(4, BeautifyPptActivity.class);
        // Login and VIP are set after the screen has opened. Submit checks them when it is
        // pressed.
        AppTestSupport.login("13800000602");
        AppTestSupport.payVip();
        BeautifyPptBinding b = beautify.getBinding();
        pick(beautify, b.uploadButton, PickedFiles.create("farm.pptx", TEXT, 0), PPTX);
        assertEquals("farm.pptx", b.fileNameText.getText().toString());
        LongTextToPPTActivityTest.tapRow(b.recyclerView, 2);
        b.submitButton.performClick();

        SelectTemplateActivity templates = waitForNext(SelectTemplateActivity.class);
        // Model row 2 must send model code 10004 to template selection.
        assertEquals("10004", templates.getIntent().getStringExtra("ModelCode"));
        AppTestSupport.waitUntil(() -> templates.getBinding().viewPager.getAdapter() != null, 10000);
        PptTemplateListFragment all = (PptTemplateListFragment)
                ((FragmentPagerAdapter) templates.getBinding().viewPager.getAdapter()).getItem(2);
        RecyclerView list = all.getBinding().recyclerView;
        // Waits until the first template row is bound before clicking it.
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 10000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.settle(100);
        templates.getBinding().previewButton.performClick();

        PPTWorksActivity works = waitForNext(PPTWorksActivity.class);
        AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(works.getWindow().getDecorView())
                .contains("Solar power for small farms"), 10000);
    }

    @Test
    public void aFileOfAnotherTypeOrOverTenMegabytesIsRefused() throws Exception {
        PickedFiles.grantStorage();
        BeautifyPptActivity beautify = openTool(4, BeautifyPptActivity.class);
        BeautifyPptBinding b = beautify.getBinding();
        pick(beautify, b.uploadButton, PickedFiles.create("farm.pdf", TEXT, 0), "application/pdf");
        assertEquals("请上传.ppt或.pptx后缀文件！", ShadowToast.getTextOfLatestToast());
        // 10 × 1024 × 1024 + 1 = 10,485,761 bytes, one byte over the limit.
        pick(beautify, b.uploadButton, PickedFiles.create("big.pptx", TEXT, 10 * 1024 * 1024 + 1), PPTX);
        assertEquals("文件大小不能超过10M", ShadowToast.getTextOfLatestToast());
        b.submitButton.performClick();
        AppTestSupport.settle(100);
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        // None of the refused picks may leave a file for submit, and no screen may be started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
