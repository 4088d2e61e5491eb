/*
 * Checks the create tab. openCreateTab clicks createLayout and takes item 2 of the main pager,
 * whose own pager holds one CreateSortFragment per title, reached by tapping the title on
 * magicIndicator. row finds the list child whose visible texts include a prompt title. The tests
 * check that each titled page lists its own two prompts, that a prompt marked with m_collect_iv
 * appears on 收藏 and leaves again, and that a page keeps listing after
 * MainActivity.refreshCurrentFragment.
 */
package com.drariro.aizzppt.aiui.fragment.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.fragment.main.CreateCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The create tab's pages, one per title, each with its own prompts; a prompt made a favourite shows on 收藏 until removed. */
@RunWith(RobolectricTestRunner.class)
public class CreateSortFragmentTest {

    /**
     * Searches attached children only, so the prompt must already be laid out. On a miss it throws
     * with all visible texts, so the failure shows what the list held.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.visibleTexts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + title + " in " + AppTestSupport.visibleTexts(list));
    }

    private static CreateCategoryFragment openCreateTab() {
        MainActivity main = AppTestSupport.openMain();
        main.getBinding().createLayout.performClick();
        AppTestSupport.settle(200);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) main.getBinding().viewPager.getAdapter();
        return (CreateCategoryFragment) tabs.getItem(2);
    }

    @Test
    public void eachPageListsThePromptsOfItsTitle() {
        CreateCategoryFragment tab = openCreateTab();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) tab.getBinding().viewPager.getAdapter();
        // Each entry holds a page title followed by two prompt titles expected on that page.
        String[][] titles = {{"热门", "万能文章", "智能改写润色"}, {"媒体写作", "新闻稿", "热点评论"},
                {"短视频", "视频标题", "直播话术"}, {"教育", "教案", "家长会发言稿"}, {"电商", "商品详情文案", "好评回复"},
                {"营销广告", "广告语", "活动推广文案"}, {"网站", "网站简介", "网站文章"}, {"文学", "散文", "读后感"}};
        for (String[] page : titles) {
            AppTestSupport.tap(tab.getBinding().magicIndicator, page[0]);
            // The page is looked up through the current item after the tap, so a tap that fails to
            // switch pages checks the wrong list and fails.
            RecyclerView list = ((CreateSortFragment) pages.getItem(tab.getBinding().viewPager.getCurrentItem())).getBinding().recyclerView;
            AppTestSupport.settle(100);
            // Exactly two rows per titled page; the title is the assertion message.
            assertEquals(page[0], 2, list.getChildCount());
            row(list, page[1]);
            row(list, page[2]);
        }
    }

    @Test
    public void aFavouriteIsKeptOnItsPageAndRemoved() {
        CreateCategoryFragment tab = openCreateTab();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) tab.getBinding().viewPager.getAdapter();
        // Ten pages: the eight titled pages above, the page at index 0 and 收藏 at index 1.
        assertEquals(10, pages.getCount());

        RecyclerView all = ((CreateSortFragment) pages.getItem(0)).getBinding().recyclerView;
        // Marks 会议纪要 as a favourite from page 0.
        row(all, "会议纪要").findViewById(R.id.m_collect_iv).performClick();
        AppTestSupport.tap(tab.getBinding().magicIndicator, "收藏");
        assertEquals(1, tab.getBinding().viewPager.getCurrentItem());
        CreateSortFragment collected = (CreateSortFragment) pages.getItem(1);
        AppTestSupport.settle(200);
        // The 收藏 list shows only that prompt's title and its description line.
        assertEquals(List.of("会议纪要", "整理会议要点、决议与分工"), AppTestSupport.visibleTexts(collected.getBinding().recyclerView));

        // The same icon on the 收藏 page removes the favourite, leaving an empty list and showing
        // the empty view.
        row(collected.getBinding().recyclerView, "会议纪要").findViewById(R.id.m_collect_iv).performClick();
        AppTestSupport.settle(200);
        assertTrue(AppTestSupport.visibleTexts(collected.getBinding().recyclerView).isEmpty());
        assertTrue(collected.getBinding().empty.emptyView.isShown());
    }

    /** The create tab loads again (MainActivity.refreshCurrentFragment): its pages get new views, which list their prompts. */
    @Test
    public void pagesListTheirPromptsAfterTheTabLoadsAgain() {
        CreateCategoryFragment tab = openCreateTab();
        // Keeps the page instance taken before the reload, so the checks after it show that this
        // same object gets a working new view.
        CreateSortFragment all = (CreateSortFragment) ((FragmentPagerAdapter) tab.getBinding().viewPager.getAdapter()).getItem(0);
        row(all.getBinding().recyclerView, "会议纪要");

        ((MainActivity) tab.requireActivity()).refreshCurrentFragment();
        AppTestSupport.settle(200);
        assertFalse(all.isUnavailable());
        row(all.getBinding().recyclerView, "会议纪要");
    }
}
