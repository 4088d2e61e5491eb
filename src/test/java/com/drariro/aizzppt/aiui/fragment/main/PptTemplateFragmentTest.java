package com.drariro.aizzppt.aiui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptTemplateAdapter;
import com.drariro.aizzppt.aiui.fragment.ppt.PptTemplateListFragment;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.binding.TemplateFragmentBinding;

/** J09: the templates tab lists the catalogue by category, 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class PptTemplateFragmentTest {

    /** The templates tab of the main screen, once its category tabs are up. */
    public static PptTemplateFragment openTemplates(MainActivity main) {
        main.getBinding().templateLayout.performClick();
        PptTemplateFragment tab = (PptTemplateFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(1);
        AppTestSupport.waitUntil(() -> tab.getBinding().viewPager.getAdapter() != null
                && tab.getBinding().viewPager.getAdapter().getCount() > 1, 10000);
        return tab;
    }

    /** The list of page i of a template pager. */
    public static RecyclerView list(ViewPager pager, int i) {
        return ((PptTemplateListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)).getBinding().recyclerView;
    }

    /** The template names a list holds. */
    public static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (ListPptTemplateItemBean item : ((PptTemplateAdapter) list.getAdapter()).getData()) {
            out.add(item.getFileNameNotExt());
        }
        return out;
    }

    @Test
    public void theCatalogueShowsByCategoryAndInPagesOfTwenty() {
        TemplateFragmentBinding b = openTemplates(AppTestSupport.openMain()).getBinding();
        assertEquals(List.of("全部", "工作汇报", "教育培训", "商业计划", "年终总结", "营销策划", "毕业答辩"),
                AppTestSupport.visibleTexts(b.magicIndicator));

        RecyclerView all = list(b.viewPager, 0);
        AppTestSupport.waitUntil(() -> names(all).size() == 20, 10000);
        all.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> names(all).size() == 40, 10000);
        all.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> names(all).size() == 48, 10000);
        all.scrollBy(0, 100000);
        AppTestSupport.settle(300);
        assertEquals(48, names(all).size());
        assertEquals(48, all.getAdapter().getItemCount());

        AppTestSupport.tap(b.magicIndicator, "年终总结");
        assertEquals(4, b.viewPager.getCurrentItem());
        RecyclerView yearEnd = list(b.viewPager, 4);
        AppTestSupport.waitUntil(() -> names(yearEnd).size() == 8, 10000);
        assertTrue(names(yearEnd).stream().allMatch(n -> n.startsWith("年终总结模板")));
    }
}
