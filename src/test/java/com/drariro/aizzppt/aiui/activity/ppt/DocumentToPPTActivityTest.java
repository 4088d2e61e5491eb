/*
 * Tests the document tool and holds helpers the other PPT tool tests share. openTool opens a home
 * tool by its row position, pick feeds a file through the upload dialog and the system picker, and
 * waitForNext waits for an asynchronous screen start. A .docx is uploaded as it is: template
 * selection gets a content string whose url tag points at a copy of the exact bytes. A summarized
 * .pdf goes to the outline in the chosen language. Size and type limits are checked at the byte
 * boundary.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.PickedFiles;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.fragment.main.PptInputFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import app.binding.ActivityDocumentToPptBinding;

/** A picked document is uploaded and goes on, as it is to the templates or summarized to the outline. */
@RunWith(RobolectricTestRunner.class)
public class DocumentToPPTActivityTest {
    /**
     * Shared file content. Its sentences are looked for later on the outline and works screens.
     */
    static final String TEXT = "Solar power for small farms. Panels lower the energy bill. "
            + "Batteries keep the pumps running at night. Farmers share the surplus with neighbours.";
    static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    /** From the start: the home tab's tool with this id opens its screen. */
    static <T extends Activity> T openTool(int id, Class<T> screen) {
        MainActivity main = AppTestSupport.openMain();
        PptInputFragment home = (PptInputFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(0);
        // id is the adapter position of the tool row on the home tab.
        home.getBinding().toolsRv.findViewHolderForAdapterPosition(id).itemView.performClick();
        T opened = AppTestSupport.startNext(screen);
        // Lets the new screen finish its start before the caller uses its binding.
        AppTestSupport.settle(300);
        return opened;
    }

    /** Upload, local file, and the picker answers with the file. */
    static void pick(Activity screen, View upload, File file, String mimeType) {
        upload.performClick();
        // Upload first shows a source dialog. The local upload row leads to the system picker,
        // which PickedFiles then answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.m_local_upload_ll).performClick();
        PickedFiles.answer(screen, file, mimeType);
        AppTestSupport.settle(100);
    }

    static <T extends Activity> T waitForNext(Class<T> screen) {
        // The next screen starts only after a server round trip, so the wait is for any started
        // activity before startNext checks its class.
        AppTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return AppTestSupport.startNext(screen);
    }

    @Test
    public void docxGoesAsItIsToTheTemplatesAndPdfIsSummarizedToTheOutline() throws Exception {
        PickedFiles.grantStorage();
        DocumentToPPTActivity doc = openTool(0, DocumentToPPTActivity.class);
        AppTestSupport.login("13800000601");
        AppTestSupport.payVip();
        ActivityDocumentToPptBinding b = doc.getBinding();

        File docx = PickedFiles.create("farm.docx", TEXT, 0);
        pick(doc, b.mAddFileLl, docx, DOCX);
        assertEquals("farm.docx", b.mNameTv.getText().toString());
        // Model row 1 must send model code 10003 to template selection.
        LongTextToPPTActivityTest.tapRow(b.mModelRv, 1);
        b.mSubmitTv.performClick();
        SelectTemplateActivity templates = waitForNext(SelectTemplateActivity.class);
        assertEquals("10003", templates.getIntent().getStringExtra("ModelCode"));
        String content = templates.getIntent().getStringExtra("CONTENT");
        String url = content.substring(content.indexOf("<url>") + 5, content.indexOf("</url>"));
        assertTrue(content, content.startsWith("< file>") && url.endsWith(".docx"));
        // The uploaded copy is downloaded and must match the picked file byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(docx.toPath()), in.readAllBytes());
        }

        pick(doc, b.mAddFileLl, PickedFiles.create("farm.pdf", TEXT, 0), "application/pdf");
        // Summarize and English send the pdf to the outline with language "en", not to the
        // templates.
        b.mSummarizeLl.performClick();
        b.mLanguageEnLl.performClick();
        b.mSubmitTv.performClick();
        PPTOutlineStreamActivity outline = waitForNext(PPTOutlineStreamActivity.class);
        assertEquals("en", outline.getIntent().getStringExtra("Language"));
        AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(outline.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.contains("Batteries keep the pumps running at night")), 10000);
    }

    @Test
    public void aFileOverTenMegabytesOrOfAnotherTypeIsRefused() throws Exception {
        PickedFiles.grantStorage();
        DocumentToPPTActivity doc = openTool(0, DocumentToPPTActivity.class);
        ActivityDocumentToPptBinding b = doc.getBinding();
        // 10,485,761 bytes, one over the 10 MiB limit.
        pick(doc, b.mAddFileLl, PickedFiles.create("big.pdf", TEXT, 10 * 1024 * 1024 + 1), "application/pdf");
        assertEquals("文件大小不能超过10M", ShadowToast.getTextOfLatestToast());
        // The third argument gives this file 100 bytes. It is small enough, so only its type can
        // refuse it.
        pick(doc, b.mAddFileLl, PickedFiles.create("sheet.xlsx", TEXT, 100), "application/vnd.ms-excel");
        assertEquals("请选择txt、doc、docx或pdf格式的文件！", ShadowToast.getTextOfLatestToast());
        b.mSubmitTv.performClick();
        AppTestSupport.settle(100);
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Exactly 10 × 1024 × 1024 = 10,485,760 bytes is accepted, so the limit allows a size
        // equal to 10 MiB.
        pick(doc, b.mAddFileLl, PickedFiles.create("edge.docx", TEXT, 10 * 1024 * 1024), DOCX);
        assertEquals("edge.docx", b.mNameTv.getText().toString());
    }

    @Test
    public void aSummaryBeforeTheModelListLoadsSendsTheStoredModel() throws Exception {
        PickedFiles.grantStorage();
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13803200015");
        AppTestSupport.payVip();
        // Cuts off the model list before the tool opens, and the server is only started after the
        // screen is up.
        ServerSocket silent = LongTextToPPTActivityTest.modelsNotLoaded();
        PptInputFragment home = (PptInputFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(0);
        home.getBinding().toolsRv.findViewHolderForAdapterPosition(0).itemView.performClick();
        DocumentToPPTActivity doc = AppTestSupport.startNext(DocumentToPPTActivity.class);
        AppTestSupport.server();
        ActivityDocumentToPptBinding b = doc.getBinding();
        pick(doc, b.mAddFileLl, PickedFiles.create("farm.pdf", TEXT, 0), "application/pdf");
        b.mSummarizeLl.performClick();
        b.mSubmitTv.performClick();
        assertEquals("10002", waitForNext(PPTOutlineStreamActivity.class).getIntent().getStringExtra("ModelCode"));
        LongTextToPPTActivityTest.modelsLoaded(silent, b.mModelRv);
    }
}
