/*
 * Follows one template through collect and uncollect. It is previewed from the templates tab's 全部
 * list and collected in PPTPreviewActivity. It is then found in MyCollectActivity, reached from
 * the mine tab, uncollected there and collected again. Each step checks both the collect button
 * text and the status of the same row in the 全部 list, so the two screens must agree on the item's
 * state. The shadowed WebView never reports a finished load by itself, so pageLoaded, also used by
 * the preview tests, calls the client's onPageFinished by hand.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptTemplateAdapter;
import com.drariro.aizzppt.aiui.fragment.main.MineFragment;
import com.drariro.aizzppt.aiui.fragment.main.PptTemplateFragmentTest;
import com.drariro.aizzppt.aiui.fragment.ppt.PptTemplateListFragment;
import com.drariro.aizzppt.aiui.fragment.ppt.PreviewFragment;
import com.drariro.aizzppt.manager.mine.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.binding.FragmentPptTemplateListBinding;

/** A template previewed from the templates tab is collected into 我的收藏; uncollected from there, it leaves the list; collected again, it comes back. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @After
    public void logOut() {
        // The login lives in the UserManager singleton, which outlives a single test, so it is
        // cleared after each test.
        UserManager.getInstance().clearLogin();
    }

    /** The preview page has loaded, as the WebView reports it. */
    static void pageLoaded(PPTPreviewActivity preview) {
        // The preview's WebView belongs to the PreviewFragment placed in fl_container.
        WebView web = ((PreviewFragment) preview.getSupportFragmentManager().findFragmentById(R.id.fl_container)).getWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        AppTestSupport.settle(100);
    }

    private static String status(RecyclerView list, int row) {
        // Reads the template bean behind a row. The test expects "0" after collecting and "1"
        // after uncollecting.
        return ((PptTemplateAdapter) list.getAdapter()).getItem(row).getStatus();
    }

    @Test
    public void collectShowsTheTemplateInMyCollectionsAndUncollectRemovesIt() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800138091");
        RecyclerView all = PptTemplateFragmentTest.list(PptTemplateFragmentTest.openTemplates(main).getBinding().viewPager, 0);
        // Twenty names means the first page has loaded and its rows have holders to click.
        AppTestSupport.waitUntil(() -> PptTemplateFragmentTest.names(all).size() == 20, 10000);
        all.findViewHolderForAdapterPosition(2).itemView.performClick();
        PPTPreviewActivity preview = AppTestSupport.startNext(PPTPreviewActivity.class);
        // Row 2 is expected to open template id 103.
        assertEquals("103", preview.getIntent().getStringExtra("TemplateId"));
        pageLoaded(preview);
        assertEquals(View.VISIBLE, preview.getBinding().resultLayout.getVisibility());

        preview.getBinding().collectButton.performClick();
        AppTestSupport.waitUntil(() -> "已收藏".contentEquals(preview.getBinding().collectButton.getText()), 10000);
        // The 全部 list's row already reflects the collect made in the preview.
        assertEquals("0", status(all, 2));

        // The mine tab is pager item 4, and its shortcut row 1 opens MyCollectActivity. The settle
        // lets the tab switch finish before the fragment's list is used.
        main.getBinding().mineLayout.performClick();
        AppTestSupport.settle(200);
        ((MineFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(4)).getBinding()
                .rvShortcut.findViewHolderForAdapterPosition(1).itemView.performClick();
        MyCollectActivity mine = AppTestSupport.startNext(MyCollectActivity.class);
        FragmentPptTemplateListBinding page = ((PptTemplateListFragment) mine.getSupportFragmentManager()
                .findFragmentById(R.id.fl_container)).getBinding();
        RecyclerView collected = page.recyclerView;
        // Only the collected template is listed.
        AppTestSupport.waitUntil(() -> PptTemplateFragmentTest.names(collected).equals(List.of("工作汇报模板3")), 10000);
        // Pulled up past its last page: the list still reloads from its first page below.
        PPTWorksActivityTest.drag(page.refreshLayout, 400, 50);

        collected.findViewHolderForAdapterPosition(0).itemView.performClick();
        PPTPreviewActivity again = AppTestSupport.startNext(PPTPreviewActivity.class);
        pageLoaded(again);
        // Opened from the collection, the preview starts in the collected state.
        assertEquals("已收藏", again.getBinding().collectButton.getText().toString());
        again.getBinding().collectButton.performClick();
        AppTestSupport.waitUntil(() -> "收藏".contentEquals(again.getBinding().collectButton.getText()), 10000);
        // The extra settle gives the still-open collection list time to react to the uncollect
        // before it is checked.
        AppTestSupport.settle(200);
        assertEquals(List.of(), PptTemplateFragmentTest.names(collected));
        assertEquals(View.VISIBLE, page.emptyLayout.emptyView.getVisibility());
        // Uncollecting also sets the 全部 row's status back to "1".
        assertEquals("1", status(all, 2));
        again.getBinding().collectButton.performClick();
        // Collecting again from the same preview brings the template back into the collection
        // list, which is still open.
        AppTestSupport.waitUntil(() -> PptTemplateFragmentTest.names(collected).equals(List.of("工作汇报模板3")), 10000);
    }
}
