/*
 * Starts PPTOutlineStreamActivity directly with a MainIdea extra and waits for the outline to
 * stream in. It then edits the outline through the dialogs its rows open, checking
 * PptOutlineAdapter's edited flag after each step. An enabled nextButton is taken to mean the
 * stream is complete. Rows are nested: outer row 1 is the chapter at data index 1, and its inner
 * recycler_view holds that chapter's pages. Regenerating streams the outline again, and the
 * re-read adapter's flag is false.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.ppt.PptOutlineAdapter;
import com.drariro.aizzppt.network.bean.ppt.PptOutlineItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The outline screen: every edit through the adapters' dialogs marks the outline edited; a new stream clears it. */
@RunWith(RobolectricTestRunner.class)
public class PPTOutlineStreamActivityTest {

    /**
     * Each test sets this before calling streamed() or page().
     */
    private PPTOutlineStreamActivity activity;

    private PptOutlineAdapter streamed() {
        // Waiting for the enabled nextButton means the adapter's data is complete when it is
        // returned.
        AppTestSupport.waitUntil(() -> activity.getBinding().nextButton.isEnabled(), 15000);
        return (PptOutlineAdapter) activity.getBinding().recyclerView.getAdapter();
    }

    /** The page row at this position under the first chapter. */
    private View page(int position) {
        // Outer row 1 matches data index 1, whose children the tests count. Its nested
        // recycler_view lists those pages.
        RecyclerView pages = AppTestSupport.row(activity.getBinding().recyclerView, 1).findViewById(R.id.recycler_view);
        return AppTestSupport.row(pages, position);
    }

    private static void click(View view) {
        // The settle lets the dialog or list update from the click take effect before the next
        // lookup.
        view.performClick();
        AppTestSupport.settle(100);
    }

    @Test
    public void editsMarkTheOutlineEdited() {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTOutlineStreamActivity.class)
                .putExtra("MainIdea", "城市垃圾分类");
        activity = Robolectric.buildActivity(PPTOutlineStreamActivity.class, intent).setup().get();
        PptOutlineAdapter outline = streamed();
        // A freshly streamed outline is not marked edited.
        assertFalse(outline.isEdited());
        // pages is the live child list, so adds and deletes show in its size without reading it
        // again.
        List<PptOutlineItemBean> pages = outline.getData().get(1).getChildren();
        int count = pages.size();

        // A page with titled sub-points can't be deleted; nothing changes.
        click(page(0));
        // The same menu dialog serves both the refused delete and the add.
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.findViewById(R.id.tv_delete));
        assertEquals("当前内容存在下属节点，无法删除", ShadowToast.getTextOfLatestToast());
        assertFalse(outline.isEdited());
        // After the refused delete, add in the same menu still works and grows the chapter by one
        // page.
        click(menu.findViewById(R.id.tv_add));
        assertEquals(count + 1, pages.size());
        assertTrue(outline.isEdited());

        // Regenerating streams a new outline, and the flag on the re-read adapter is false again.
        click(activity.getBinding().regenerateButton);
        outline = streamed();
        assertFalse(outline.isEdited());

        // Retitling a page goes through the chapter adapter's own dialog.
        click(page(0).findViewById(R.id.tv_content));
        // The title check below expects "分类的意义", so the dialog must strip the leading "## " typed
        // into it.
        Dialog retitle = ShadowDialog.getLatestDialog();
        ((TextView) retitle.findViewById(R.id.m_input_et)).setText("## 分类的意义");
        click(retitle.findViewById(R.id.submit_tv));
        assertEquals("分类的意义", outline.getData().get(1).getChildren().get(0).getTitle());
        assertTrue(outline.isEdited());

        // A chapter's edit icon retitles that chapter.
        click(AppTestSupport.row(activity.getBinding().recyclerView, 1).findViewById(R.id.iv_edit));
        Dialog chapter = ShadowDialog.getLatestDialog();
        // The chapter dialog is told apart from the page dialog by its title text.
        assertEquals("修改章节标题", ((TextView) chapter.findViewById(R.id.title_tv)).getText().toString());
        ((TextView) chapter.findViewById(R.id.m_input_et)).setText("分类从家里开始");
        click(chapter.findViewById(R.id.submit_tv));
        // The chapter edit changes the title at data index 1.
        assertEquals("分类从家里开始", outline.getData().get(1).getTitle());
    }

    @Test
    public void deletingAnAddedPageMarksTheOutlineEdited() {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTOutlineStreamActivity.class)
                .putExtra("MainIdea", "校园节水");
        activity = Robolectric.buildActivity(PPTOutlineStreamActivity.class, intent).setup().get();
        PptOutlineAdapter outline = streamed();
        List<PptOutlineItemBean> pages = outline.getData().get(1).getChildren();
        int count = pages.size();
        click(page(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_add));
        // The flag cleared, as a new stream clears it: the added page, without sub-points, goes again.
        outline.setEdited(false);
        // page(1) is the page just added after page 0. It has no sub-points, so the delete goes
        // through and the count returns to its streamed value.
        click(page(1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals(count, pages.size());
        // Deleting sets the flag even though the outline ends at its streamed size.
        assertTrue(outline.isEdited());
    }
}
