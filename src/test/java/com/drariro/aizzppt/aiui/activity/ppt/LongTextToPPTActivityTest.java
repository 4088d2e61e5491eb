/*
 * Drives the long-text tool under Robolectric, from the text typed on the home tab, through the
 * long-topic dialog and LongTextToPPTActivity, to PPTOutlineStreamActivity. The text and the
 * chosen options reach the outline screen as intent extras. The outline-tool tests call the static
 * helpers here too, so a change to them affects both. modelsNotLoaded and modelsLoaded work as a
 * pair. The first empties PPTDataManager's cached model list and points RxHttpUtils at a socket
 * that never answers. The second closes that socket after AppTestSupport.server() has restored the
 * normal root.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.ppt.PptModelAdapter2;
import com.drariro.aizzppt.aiui.adapter.ppt.PptOutlineAdapter;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.fragment.main.PptInputFragment;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.binding.LongTextToPPTBinding;

/** A long text typed on the home tab goes through the long-topic dialog and the long-text screen to the outline. */
@RunWith(RobolectricTestRunner.class)
public class LongTextToPPTActivityTest {
    /**
     * The counter check uses TEXT.length(), so this text can change freely. It must stay under the
     * 10000-character cap and keep the sentence that assertOutlineShows looks for.
     */
    static final String TEXT = "社区垃圾分类的推进办法。居民在家中把厨余垃圾单独投放。社区设置定时定点的投放站。"
            + "回收企业把可回收物加工成原料。学校把分类知识带进课堂。";

    /**
     * Robolectric's getNextStartedActivity removes and returns the oldest recorded start, so null
     * means no start is pending. A start that an earlier step left unconsumed would make this
     * fail.
     */
    static void assertNothingStarted() {
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps a row of a list, laid out as on screen. */
    static void tapRow(RecyclerView list, int position) {
        // Waits until the adapter holds at least position + 1 rows (position 2 needs three
        // models). Without that, findViewHolderForAdapterPosition below would return null.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 10000);
        // Robolectric does not lay views out by itself, so the list is measured and laid out at a
        // fixed 1080x2000 to create holders for the rows that fit. A row beyond that height would
        // still have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the work that the click posts run before the caller checks its effects.
        AppTestSupport.settle(100);
    }

    /**
     * As on a fresh start with a slow server: no model list is cached, and the requests sent until
     * AppTestSupport.server() is called again go to a port that takes them and never answers.
     */
    static ServerSocket modelsNotLoaded() throws Exception {
        // The private modelList field is reached by reflection and replaced with an empty list, so
        // the screen finds no cached models and must request them.
        Field models = PPTDataManager.class.getDeclaredField("modelList");
        models.setAccessible(true);
        models.set(PPTDataManager.getInstance(), new ArrayList<PPTModelInfo>());
        // Port 0 lets the system pick a free port. The socket is bound but never accepts, so
        // connections queue in its backlog of 50 and no reply ever comes. This keeps the model
        // request pending.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Every request from here on goes to the silent socket until the root is reset.
        RxHttpUtils.setServerRoot("http://127.0.0.1:" + silent.getLocalPort());
        return silent;
    }

    /** The waiting requests fail, are sent again to the server, and the screen's model list shows. */
    static void modelsLoaded(ServerSocket silent, RecyclerView models) throws IOException {
        // Closing ends the hanging connections, which turns the pending requests into failures.
        // After that the helper only waits for the list to get an adapter.
        silent.close();
        AppTestSupport.waitUntil(() -> models.getAdapter() != null, 10000);
    }

    /** The outline that streams in holds these words. */
    static void assertOutlineShows(PPTOutlineStreamActivity outline, String words) {
        // The adapter is read once. toMarkdown is then re-run on its data at each poll, while rows
        // keep streaming in, until the words appear.
        PptOutlineAdapter rows = (PptOutlineAdapter) outline.getBinding().recyclerView.getAdapter();
        AppTestSupport.waitUntil(() -> PPTOutlineStreamActivity.toMarkdown(rows.getData()).contains(words), 10000);
    }

    @Test
    public void aLongTextFromTheHomeTabReachesTheOutline() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800000311");
        AppTestSupport.payVip();
        // Item 0 of the main pager's adapter is taken as the home PptInputFragment.
        PptInputFragment home = (PptInputFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(0);
        home.getBinding().inputEt.setText(TEXT);
        home.getBinding().submitTv.performClick();
        // Submit opens a dialog, and its long-text entry starts LongTextToPPTActivity with the
        // typed text already filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.m_long_text_to_ppt_ll).performClick();
        LongTextToPPTBinding b = AppTestSupport.startNext(LongTextToPPTActivity.class).getBinding();
        assertEquals(TEXT, b.contentEt.getText().toString());
        // The counter reads length/limit, so a text of n characters shows "n/10000".
        assertEquals(TEXT.length() + "/10000", b.countTv.getText().toString());

        // With the field cleared, generate must refuse with a toast and start no screen.
        b.clearBtn.performClick();
        b.generateBtn.performClick();
        assertEquals("请输入文本!", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();

        // The asserts below show what these taps do: rewriteLayout makes IsOriginal false, and the
        // toggled switch makes IsInputAll true. The defaults passed to getBooleanExtra are the
        // opposite values, so a missing extra fails the check.
        b.contentEt.setText(TEXT);
        b.rewriteLayout.performClick();
        b.inputAllSwitch.toggle(false);
        // Picking row 2 of the model list is expected to send ModelCode 10004.
        tapRow(b.modelRv, 2);
        b.generateBtn.performClick();
        PPTOutlineStreamActivity outline = AppTestSupport.startNext(PPTOutlineStreamActivity.class);
        assertEquals(TEXT, outline.getIntent().getStringExtra("LongText"));
        assertFalse(outline.getIntent().getBooleanExtra("IsOriginal", true));
        assertTrue(outline.getIntent().getBooleanExtra("IsInputAll", false));
        assertEquals("10004", outline.getIntent().getStringExtra("ModelCode"));
        // The fourth sentence of TEXT must show up in the streamed outline.
        assertOutlineShows(outline, "回收企业把可回收物加工成原料");
    }

    @Test
    public void aModelPickedOnOneFormIsNotPickedOnTheNext() {
        // Picking row 2 on the long-text form must not carry over to the next form. The outline
        // tool's list of four models opens with only the first one selected.
        tapRow(DocumentToPPTActivityTest.openTool(1, LongTextToPPTActivity.class).getBinding().modelRv, 2);
        RecyclerView models = DocumentToPPTActivityTest.openTool(2, OutlineToPPTActivity.class).getBinding().recyclerView;
        List<Boolean> picked = new ArrayList<>();
        for (PPTModelInfo model : ((PptModelAdapter2) models.getAdapter()).getData()) {
            picked.add(model.isSelect());
        }
        assertEquals(List.of(true, false, false, false), picked);
    }

    @Test
    public void generateBeforeTheModelListLoadsSendsTheStoredModel() throws Exception {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13803200011");
        AppTestSupport.payVip();
        // Called after login and before the tool opens, so the screen starts with no cached models
        // and its model request hangs.
        ServerSocket silent = modelsNotLoaded();
        PptInputFragment home = (PptInputFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(0);
        // Row 1 of the home tool grid opens the long-text screen.
        home.getBinding().toolsRv.findViewHolderForAdapterPosition(1).itemView.performClick();
        LongTextToPPTBinding b = AppTestSupport.startNext(LongTextToPPTActivity.class).getBinding();
        // Restores the normal root so the outline request sent after generate gets an answer. The
        // model request already sent stays on the silent socket.
        AppTestSupport.server();
        b.contentEt.setText(TEXT);
        b.generateBtn.performClick();
        // No model row exists yet, so the code sent, 10002, comes from the stored choice and not
        // from a tapped row.
        assertEquals("10002", AppTestSupport.startNext(PPTOutlineStreamActivity.class).getIntent().getStringExtra("ModelCode"));
        // Lets the hanging model request end, so nothing is left waiting on the socket after the
        // test.
        modelsLoaded(silent, b.modelRv);
    }

    @Test
    public void theTextStopsAtTenThousandCharacters() {
        LongTextToPPTBinding b = DocumentToPPTActivityTest.openTool(1, LongTextToPPTActivity.class).getBinding();
        // 10050 characters are set at once. The field holds only 10000, and the counter shows the
        // limit.
        b.contentEt.setText("字".repeat(10050));
        assertEquals(10000, b.contentEt.getText().length());
        assertEquals("10000/10000", b.countTv.getText().toString());
    }
}
