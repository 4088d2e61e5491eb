/*
 * Opens the search from the create tab's button and checks three ways of searching: a typed
 * keyword that matches several titles, one that matches none, and a hot word tapped from the
 * keyword list. Results are read as titles from the sort list adapter's data rather than from
 * views, so rows scrolled off the screen count too.
 */
package com.drariro.aizzppt.aiui.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.aiui.adapter.create.CreateSortAdapter;
import com.drariro.aizzppt.network.bean.create.CreateSortInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The create tab's search filters the prompts by title (typed or a hot word) and opens the form. */
@RunWith(RobolectricTestRunner.class)
public class CreateSearchActivityTest {

    /**
     * Collects titles in adapter order, which the list assertions depend on.
     */
    private static List<String> found(CreateSearchActivity search) {
        List<String> titles = new ArrayList<>();
        for (CreateSortInfo info : ((CreateSortAdapter) search.getBinding().sortRecycler.getAdapter()).getDataList()) {
            titles.add(info.title);
        }
        return titles;
    }

    @Test
    public void keywordsFilterByTitleAndAResultOpensItsForm() {
        CreateTab.open(AppTestSupport.openMain()).getBinding().searchButton.performClick();
        CreateSearchActivity search = AppTestSupport.startNext(CreateSearchActivity.class);

        search.getBinding().searchInput.setText("公文");
        search.getBinding().searchButton.performClick();
        assertEquals(List.of("公文写作", "公文润色", "公文改写"), found(search));
        assertEquals(View.VISIBLE, search.getBinding().sortRecycler.getVisibility());

        // A keyword that matches nothing gives a toast and the empty view instead of the list.
        search.getBinding().searchInput.setText("不存在的功能");
        search.getBinding().searchButton.performClick();
        assertEquals("未找到相关内容", ShadowToast.getTextOfLatestToast());
        assertTrue(search.getBinding().emptyView.isShown());

        // Tapping a hot word both fills the input and runs the search.
        AppTestSupport.tap(search.getBinding().keywordRecycler, "视频");
        assertEquals("视频", search.getBinding().searchInput.getText().toString());
        assertEquals(List.of("短视频脚本", "视频标题"), found(search));
        AppTestSupport.tap(search.getBinding().sortRecycler, "短视频脚本");
        // The tapped title travels to the form in the "key" extra.
        assertEquals("短视频脚本", AppTestSupport.startNext(PromptToCreateActivity.class).getIntent().getStringExtra("key"));
    }
}
