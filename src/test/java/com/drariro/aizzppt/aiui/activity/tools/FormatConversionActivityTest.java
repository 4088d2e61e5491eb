/*
 * Drives the format conversion tool end to end, from the home tab to an exported file, and then
 * opens that file with PDFBox, POI or ImageIO to check that its content came through. openKind
 * logs in, grants storage, opens the tools dialog and clicks one kind in its grid. pick answers
 * the file chooser with a file and a MIME type. convertAndExport clicks convert, waits for the
 * result screen, exports into Downloads and waits for a non-empty file. The refusal test checks
 * the type and size limits before any upload. The last test calls FileConversionRequest.download
 * directly against the stub server.
 */
package com.drariro.aizzppt.aiui.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.PickedFiles;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.fragment.main.PptInputFragment;
import com.drariro.aizzppt.network.tools.FileConversionRequest;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import app.binding.FormatConversionBinding;

/** Home tools → 格式转换工具 → a kind; the picked file is converted by the server and exported. */
@RunWith(RobolectricTestRunner.class)
public class FormatConversionActivityTest {
    /**
     * Body written into the generated source files; the conversions are judged by whether its
     * second sentence turns up in the exported file.
     */
    private static final String TEXT = "Quarterly sales grew in the north. Costs fell after the move.";
    /**
     * Mixed Chinese text with a digit and a percent sign, compared exactly after two conversions,
     * so a single lost or replaced character fails the test.
     */
    private static final String CHINESE = "第三季度北方的销售增长了 12%，搬迁后成本下降。";
    /**
     * MIME types handed to the picker along with the file, so the screen sees a declared type as
     * well as an extension.
     */
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    /** From the start, logged in: the conversion kind at this place in the dialog's grid. */
    private static FormatConversionActivity openKind(int position, String phone) {
        // The caller supplies the login phone; the tests below use a different number for each
        // test.
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login(phone);
        PickedFiles.grantStorage();
        // Item 0 of the main pager is the home fragment, and row 5 of its tools list opens the
        // dialog that holds the m_format_conversion_rv grid.
        PptInputFragment home = (PptInputFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(0);
        home.getBinding().toolsRv.findViewHolderForAdapterPosition(5).itemView.performClick();
        AppTestSupport.settle(100);
        RecyclerView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.m_format_conversion_rv);
        // The grid position selects the kind: 3 turns sales.pdf into sales.docx, 7 turns .docx
        // into .pdf, 5 turns .pptx into .jpg and 1 turns .pdf into .pptx, as the result names
        // below show.
        kinds.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppTestSupport.startNext(FormatConversionActivity.class);
    }

    private static void pick(FormatConversionActivity screen, File file, String mimeType) {
        // Clicking the selector starts a picker, and PickedFiles.answer returns the file and MIME
        // type to the screen as its result.
        screen.getBinding().fileSelector.performClick();
        PickedFiles.answer(screen, file, mimeType);
        AppTestSupport.settle(100);
    }

    /** Converts the picked file and exports the result; returns the exported file. */
    private static File convertAndExport(FormatConversionActivity screen, String resultName) {
        // Checks that the convert button still shows its starting label before it is clicked.
        assertEquals("\u5f00\u59cb\u8f6c\u6362", screen.getBinding().convertButton.getText().toString());
        screen.getBinding().convertButton.performClick();
        // Polls for up to 30 s, advancing the main looper 100 ms on each check, until some
        // activity start is queued; that start is taken as the result screen.
        AppTestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        }, 30000);
        FormatConversionResultActivity result = AppTestSupport.startNext(FormatConversionResultActivity.class);
        // The result name keeps the source's base name with the target extension, for example
        // sales.pdf becomes sales.docx.
        assertEquals(resultName, result.getBinding().tvFileName.getText().toString());
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), resultName);
        // Removes any earlier export of the same name so the length check below can only pass once
        // this export has written. pptToImages converts to sales.jpg twice, and without the delete
        // its second wait would pass at once on the old file.
        exported.delete();
        result.getBinding().btnExport.performClick();
        AppTestSupport.waitUntil(() -> exported.length() > 0, 10000);
        return exported;
    }

    @Test
    public void pdfToWordExportsAWordFileWithThePdfsText() throws Exception {
        FormatConversionActivity screen = openKind(3, "13800000611");
        pick(screen, PickedFiles.create("sales.pdf", TEXT, 0), "application/pdf");
        // An accepted pick shows the file's name as the title.
        assertEquals("sales.pdf", screen.getBinding().fileTitleText.getText().toString());
        File word = convertAndExport(screen, "sales.docx");
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(word))) {
            assertTrue(new XWPFWordExtractor(doc).getText().contains("Costs fell after the move."));
        }
    }

    @Test
    public void wordToPdfExportsAPdfWithTheWordText() throws Exception {
        FormatConversionActivity screen = openKind(7, "13800000612");
        pick(screen, PickedFiles.create("sales.docx", TEXT, 0), DOCX);
        File pdf = convertAndExport(screen, "sales.pdf");
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertTrue(new PDFTextStripper().getText(doc).contains("Costs fell after the move."));
        }
    }

    @Test
    public void chineseTextKeepsFromWordToPdfAndFromThePdfPageToASlide() throws Exception {
        FormatConversionActivity screen = openKind(7, "13800000615");
        // The kinds dialog is still the latest dialog after openKind, and its grid holds exactly 8
        // kinds.
        assertEquals(8, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.m_format_conversion_rv)).getAdapter().getItemCount());
        // A Chinese file name keeps its base name in the result name, 销售.docx becoming 销售.pdf.
        pick(screen, PickedFiles.create("销售.docx", CHINESE, 0), DOCX);
        File pdf = convertAndExport(screen, "销售.pdf");
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertTrue(new PDFTextStripper().getText(doc).contains(CHINESE));
        }
        // Second round: a fresh screen at kind 1 takes the PDF that was just exported and must
        // yield one slide whose first shape holds CHINESE exactly.
        screen = openKind(1, "13800000615");
        pick(screen, pdf, "application/pdf");
        try (XMLSlideShow ppt = new XMLSlideShow(new FileInputStream(convertAndExport(screen, "销售.pptx")))) {
            assertEquals(1, ppt.getSlides().size());
            assertEquals(CHINESE, ((XSLFTextShape) ppt.getSlides().get(0).getShapes().get(0)).getText());
        }
    }

    @Test
    public void pptToImagesExportsAnImage() throws Exception {
        FormatConversionActivity screen = openKind(5, "13800000613");
        pick(screen, PickedFiles.create("sales.pptx", TEXT, 0), PPTX);
        File jpg = convertAndExport(screen, "sales.jpg");
        assertNotNull(ImageIO.read(jpg));
        // Checks the real format by asking ImageIO's first reader for the stream, not by trusting
        // the .jpg name.
        assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(jpg)).next().getFormatName());
        // Converted again, the uploaded file is still sent as a presentation.
        assertNotNull(ImageIO.read(convertAndExport(screen, "sales.jpg")));
    }

    @Test
    public void aFileOfAnotherTypeOrOverTheLimitIsRefused() throws Exception {
        // Kind 7 accepts Word files only, so the PDF is refused with a type toast. A .docx of 10 ×
        // 1024 × 1024 + 1 = 10485761 bytes is one byte over the 10M limit and is refused too.
        FormatConversionActivity screen = openKind(7, "13800000614");
        FormatConversionBinding b = screen.getBinding();
        pick(screen, PickedFiles.create("sales.pdf", TEXT, 0), "application/pdf");
        assertEquals("\u4ec5\u652f\u6301\u6307\u5b9a\u6587\u4ef6\u7c7b\u578b", ShadowToast.getTextOfLatestToast());
        pick(screen, PickedFiles.create("big.docx", TEXT, 10 * 1024 * 1024 + 1), DOCX);
        assertEquals("文件大小不能超过10M", ShadowToast.getTextOfLatestToast());
        // Both picks were refused, so no file is held: convert only shows 请选择文件, and the null next
        // start proves that no conversion began.
        b.convertButton.performClick();
        AppTestSupport.settle(100);
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The PDF kind has a 20M limit: 20971521 bytes is refused, while 15 × 1024 × 1024 =
        // 15728640 bytes, over the Word limit but under this one, is accepted and shown as the
        // title.
        screen = openKind(3, "13800000614");
        pick(screen, PickedFiles.create("big.pdf", TEXT, 20 * 1024 * 1024 + 1), "application/pdf");
        assertEquals("文件大小不能超过20M", ShadowToast.getTextOfLatestToast());
        pick(screen, PickedFiles.create("mid.pdf", TEXT, 15 * 1024 * 1024), "application/pdf");
        assertEquals("mid.pdf", screen.getBinding().fileTitleText.getText().toString());
    }

    @Test
    public void aDownloadAnsweredWithAnErrorFailsAndKeepsNoFile() throws Exception {
        String root = AppTestSupport.server().root();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "conversions");
        // Carries whichever callback fires first back to the test thread; typed as Object so it
        // can hold either the File or the Exception.
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The test expects this URL on the stub server to be answered with an error, so
        // onDownloadFailed, not onDownloadSuccess, should fire.
        FileConversionRequest.download(new URL(root + "/files/gone.pdf"), dir.getPath(), "gone.pdf",
                new FileConversionRequest.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        outcome.set(file);
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        outcome.set(e);
                    }
                });
        AppTestSupport.waitUntil(() -> outcome.get() != null, 10000);
        // The outcome's own text is the failure message, so an unexpected File or value shows what
        // actually came back.
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof Exception);
        // A failed download must leave no partial gone.pdf in the conversions cache directory.
        assertFalse(new File(dir, "gone.pdf").exists());
    }
}
