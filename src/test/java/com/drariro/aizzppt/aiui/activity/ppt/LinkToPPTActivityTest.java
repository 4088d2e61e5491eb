/*
 * Tests the link tool with a one-page HTTP site on the loopback address. An empty link is refused.
 * A link pasted from the clipboard, with a chosen extraction type and model, is extracted to the
 * result screen. There the text is edited, and an emptied text is refused before the edited text
 * reaches the outline with the model's code. A link to a path the site does not serve shows the
 * extract failure toast.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static com.drariro.aizzppt.aiui.activity.ppt.LongTextToPPTActivityTest.assertNothingStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.EditText;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.binding.LinkToPptBinding;

/** The page behind a pasted link is extracted, edited on the result screen and sent to the outline. */
@RunWith(RobolectricTestRunner.class)
public class LinkToPPTActivityTest {
    private static final String PAGE = "<html><head><title>蜜蜂与农业</title></head><body><h1>蜜蜂与农业</h1>"
            + "<p>蜜蜂在花间传粉。</p><p>果园靠蜜蜂提高产量。</p><p>农药会伤害蜂群。</p></body></html>";
    /**
     * One server for the whole class, made on first use and reused by later tests.
     */
    private static HttpServer site;

    /** A web site on 127.0.0.1 with one page, /bees.html. */
    private static String site() throws IOException {
        if (site == null) {
            // Port 0 lets the system pick a free port, which is read back from getAddress.
            site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Only paths under /bees.html are served. HttpServer answers other paths, such as
            // /missing.html, with 404.
            site.createContext("/bees.html", ex -> {
                byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                // The length is the UTF-8 byte count. The Chinese text has more bytes than
                // characters.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            site.start();
        }
        return "http://127.0.0.1:" + site.getAddress().getPort();
    }

    /** Logged in and VIP, from the start: the home tab's link tool. */
    private static LinkToPptBinding open() {
        AppTestSupport.login("13800000331");
        AppTestSupport.payVip();
        return DocumentToPPTActivityTest.openTool(6, LinkToPPTActivity.class).getBinding();
    }

    private static void extract(LinkToPptBinding b) {
        b.extractButton.performClick();
        // Extraction shows a dialog while it works. Its closing marks the end, whether extraction
        // succeeded or failed.
        AppTestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    @Test
    public void aLinkedPageIsExtractedEditedAndReachesTheOutline() throws IOException {
        String url = site() + "/bees.html";
        LinkToPptBinding b = open();
        // With an empty link field, extract must only show a toast.
        b.extractButton.performClick();
        assertEquals("请输入文本!", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();

        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("link", url));
        b.pasteButton.performClick();
        assertEquals(url, b.urlInput.getText().toString());
        // Picks the second extraction type before choosing the model.
        b.typeTwoLayout.performClick();
        b.modelSelectView.performClick();
        // Row 1 of the model dialog is 豆包, which must send model code 10003.
        LongTextToPPTActivityTest.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 1);
        assertEquals("豆包", b.modelNameText.getText().toString());
        extract(b);

        LinkToPPTResultActivity result = AppTestSupport.startNext(LinkToPPTResultActivity.class);
        EditText text = result.getBinding().contentEt;
        assertTrue(text.getText().toString(), text.getText().toString().contains("果园靠蜜蜂提高产量。"));
        String extracted = text.getText().toString();
        // An emptied text must be refused on generate.
        text.setText("");
        result.getBinding().generateBtn.performClick();
        assertEquals("请输入您想要输入的内容", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();
        text.setText(extracted);
        // The appended line proves that the edited text, and not the extracted page, is what
        // reaches the outline.
        text.append("\n养蜂人每年春天分箱。");
        result.getBinding().generateBtn.performClick();
        PPTOutlineStreamActivity outline = AppTestSupport.startNext(PPTOutlineStreamActivity.class);
        assertEquals(text.getText().toString(), outline.getIntent().getStringExtra("LongText"));
        assertTrue(outline.getIntent().getBooleanExtra("IsOriginal", false));
        assertEquals("10003", outline.getIntent().getStringExtra("ModelCode"));
        LongTextToPPTActivityTest.assertOutlineShows(outline, "养蜂人每年春天分箱");
    }

    @Test
    public void aLinkWhosePageCannotBeReadShowsExtractFailed() throws IOException {
        LinkToPptBinding b = open();
        b.urlInput.setText(site() + "/missing.html");
        extract(b);
        assertEquals("提取失败", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();
    }
}
