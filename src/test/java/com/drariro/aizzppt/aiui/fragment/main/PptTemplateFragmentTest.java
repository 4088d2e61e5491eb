/*
 * Drives the templates tab of the main screen under Robolectric and checks four things: its
 * category tabs, its template lists that load one page at a time, a retry after a page fails
 * offline, and categories that arrive after the screen is gone. openTemplates, list and names are
 * public static helpers that other tests can reuse. openTemplates switches the main pager and
 * waits for the category pager, list reaches the RecyclerView of page i, and names reads the
 * loaded templates back from that list's adapter. Every wait polls for up to 10000 ms before
 * failing.
 */
package com.drariro.aizzppt.aiui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptTemplateAdapter;
import com.drariro.aizzppt.aiui.fragment.ppt.PptTemplateListFragment;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.binding.TemplateFragmentBinding;

/** The templates tab lists the catalogue by category, 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class PptTemplateFragmentTest {

    /** The templates tab of the main screen, once its category tabs are up. */
    public static PptTemplateFragment openTemplates(MainActivity main) {
        main.getBinding().templateLayout.performClick();
        // Page 1 of the main pager is the templates tab. The cast and the later getBinding calls
        // rely on the adapter's getItem handing back the fragment already attached, not a fresh
        // instance without a view.
        PptTemplateFragment tab = (PptTemplateFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(1);
        // A count above one means pages beyond the first exist, so the category tabs have been
        // built. Both the adapter and the count are checked because the adapter is null until the
        // fragment sets it.
        AppTestSupport.waitUntil(() -> tab.getBinding().viewPager.getAdapter() != null
                && tab.getBinding().viewPager.getAdapter().getCount() > 1, 10000);
        return tab;
    }

    /** The list of page i of a template pager. */
    public static RecyclerView list(ViewPager pager, int i) {
        // Same getItem assumption as in openTemplates: page i must already be created and
        // attached, or getBinding has no views to return.
        return ((PptTemplateListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)).getBinding().recyclerView;
    }

    /** The template names a list holds. */
    public static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than the laid-out rows, so off-screen templates are
        // counted as well.
        for (ListPptTemplateItemBean item : ((PptTemplateAdapter) list.getAdapter()).getData()) {
            out.add(item.getFileNameNotExt());
        }
        return out;
    }

    @Test
    public void theCatalogueShowsByCategoryAndInPagesOfTwenty() {
        TemplateFragmentBinding b = openTemplates(AppTestSupport.openMain()).getBinding();
        // The expected tab order fixes the page indexes used below, for example index 4 for
        // "年终总结".
        assertEquals(List.of("全部", "工作汇报", "教育培训", "商业计划", "年终总结", "营销策划", "毕业答辩"),
                AppTestSupport.visibleTexts(b.magicIndicator));

        RecyclerView all = list(b.viewPager, 0);
        // The catalogue holds 48 templates and loads 20 at a time. Each scroll to the bottom asks
        // for the next page: 20, then 40, then 48 once the short third page of 8 arrives.
        AppTestSupport.waitUntil(() -> names(all).size() == 20, 10000);
        all.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> names(all).size() == 40, 10000);
        all.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> names(all).size() == 48, 10000);
        // A fourth scroll after the last page must not request or append anything more. The count
        // still being 48 after the settle proves it.
        all.scrollBy(0, 100000);
        AppTestSupport.settle(300);
        assertEquals(48, names(all).size());
        // The adapter's item count equals the data size, so no footer or loading row is counted
        // among the items.
        assertEquals(48, all.getAdapter().getItemCount());

        AppTestSupport.tap(b.magicIndicator, "年终总结");
        assertEquals(4, b.viewPager.getCurrentItem());
        RecyclerView yearEnd = list(b.viewPager, 4);
        // The "年终总结" page loads its own list of 8, all named from that category.
        AppTestSupport.waitUntil(() -> names(yearEnd).size() == 8, 10000);
        assertTrue(names(yearEnd).stream().allMatch(n -> n.startsWith("年终总结模板")));
    }

    /** A page that fails to load (offline) is asked for again on the next scroll to the end. */
    @Test
    public void aPageThatFailedLoadsOnTheNextScroll() {
        RecyclerView all = list(openTemplates(AppTestSupport.openMain()).getBinding().viewPager, 0);
        AppTestSupport.waitUntil(() -> names(all).size() == 20, 10000);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Capabilities with nothing set leave the active network without internet, so the next
        // page request fails as offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        all.scrollBy(0, 100000);
        AppTestSupport.settle(300);
        // A failed page adds nothing: the list keeps exactly its first 20.
        assertEquals(20, names(all).size());

        // After this call, pages load again; the assertions below depend on it.
        AppTestSupport.server();
        // Scrolling up first makes the second scrollBy actually move the list. A scrollBy from a
        // list already at its end can move nothing, and then no load-more is triggered.
        all.scrollBy(0, -100);
        all.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> names(all).size() > 20, 10000);
        assertEquals(40, names(all).size());
        // Item 20 is the first template of page 2 in catalogue order. This shows the retry asked
        // for page 2 again and did not skip it.
        assertEquals("商业计划模板5", names(all).get(20));
    }

    /** On a first start the categories arrive after the user has left the main screen: the next visit shows the server's. */
    @Test
    public void categoriesArrivingAfterTheScreenIsGoneAreKept() throws Exception {
        // The cached categories are emptied through reflection so that the next screen has to
        // fetch them, as on a first start.
        Field cached = PPTDataManager.class.getDeclaredField("categoryRecords");
        cached.setAccessible(true);
        cached.set(PPTDataManager.getInstance(), new ArrayList<>());
        AppTestSupport.launch();
        // Builds the activity from the intent the launch just started and runs it through setup.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        first.get().getBinding().templateLayout.performClick();
        // The screen is destroyed while the category request is still outstanding.
        first.pause().stop().destroy();
        // Gives the late answer time to arrive with no screen left to show it.
        AppTestSupport.settle(1000);

        // A second visit must show the categories without starting a new wait on an empty cache,
        // so the late answer was stored.
        TemplateFragmentBinding b = openTemplates(AppTestSupport.openMain()).getBinding();
        assertEquals(List.of("全部", "工作汇报", "教育培训", "商业计划", "年终总结", "营销策划", "毕业答辩"),
                AppTestSupport.visibleTexts(b.magicIndicator));
    }
}
