/*
 * Shows PPT template pages in a swipeable pager with a title indicator, one page per template
 * category fetched through PPTDataManager. lazyLoad shows the loading view and requests the
 * categories. The callback rebuilds tabTitles and tabFragments together and then calls
 * setupViewPager, which builds the pager and indicator from those two lists. A 全部 page always
 * comes first, and on failure it is the only page. The callback checks the binding before touching
 * views, because the reply can arrive after the view is gone.
 */
package com.drariro.aizzppt.aiui.fragment.main;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drariro.aizzppt.aiui.activity.ppt.MaterialTemplateSearchActivity;
import com.drariro.aizzppt.aiui.adapter.PagerAdapter;
import com.drariro.aizzppt.aiui.adapter.ppt.TitleIndicatorAdapter;
import com.drariro.aizzppt.aiui.fragment.LazyLoadFragment;
import com.drariro.aizzppt.aiui.fragment.ppt.PptTemplateListFragment;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.ppt.TemplateCategoryBean;
import com.drariro.aizzppt.widget.MyCommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.TemplateFragmentBinding;

public class PptTemplateFragment extends LazyLoadFragment<TemplateFragmentBinding> {

    private static final int DEFAULT_INDEX = 0;
    private static final int SECOND_INDEX = 1;

    /**
     * Kept parallel to tabFragments: the title at each index labels the page at that index, so
     * both lists are cleared and refilled together.
     */
    private List<String> tabTitles = new ArrayList<>();
    private final ArrayList<Fragment> tabFragments = new ArrayList<>();
    private PagerAdapter pagerAdapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        loadTemplates();
    }

    @Override
    protected void initContent() {
        initClickListeners();
    }

    private void initClickListeners() {
        getBinding().searchButton.setOnClickListener(view -> openSearchActivity(view));
    }

    private void openSearchActivity(View view) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), MaterialTemplateSearchActivity.class);
        startActivity(intent);
    }

    //添加"全部"标签及其对应的页面
    private void addAllTab() {
        tabTitles.add("全部");
        // The 全部 page passes 0 in the slot where category pages pass their record code.
        tabFragments.add(PptTemplateListFragment.newInstance(null, null, null, 0, 0));
    }

    private void loadTemplates() {
        if (getBinding() != null){
            getBinding().loadingView.setVisibility(View.VISIBLE);
        }
        requestCategories();
    }

    private void requestCategories() {
        // The request is sent with an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();
        PPTDataManager.getInstance().loadTemplateCategories(map, new PPTDataManager.TemplateCategoryCallback() {
            @Override
            public void onFailed() {
                // On failure any earlier pages are dropped, and the pager is rebuilt with only the
                // 全部 page.
                tabFragments.clear();
                tabTitles.clear();
                addAllTab();
                setupViewPager();
                if (getBinding() != null){
                    getBinding().loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCategoriesLoaded(List<TemplateCategoryBean.Data.Record> data) {
                // A null or empty result leaves the current pages as they are and only hides the
                // loading view.
                if (data != null && data.size() > 0) {
                    tabFragments.clear();
                    tabTitles.clear();
                    addAllTab();
                    // Example: records A with code 5 and B with code 7 give the titles 全部, A, B
                    // and pages built with codes 0, 5, 7.
                    for (TemplateCategoryBean.Data.Record record : data) {
                        tabTitles.add(record.getName());
                        PptTemplateListFragment pptFragment = PptTemplateListFragment.newInstance(null, null, null, 0,
                                record.getCode());
                        tabFragments.add(pptFragment);
                    }
                    setupViewPager();
                }
                // Hidden whether or not the pages were rebuilt, so the loading view does not stay
                // up after a reply.
                if (getBinding() != null){
                    getBinding().loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupViewPager() {
        // The categories may arrive after the view is gone; the next view loads them again.
        if (getBinding() == null) return;
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.setFragments(tabFragments);
        getBinding().viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every category page stays alive after it is scrolled
        // away.
        getBinding().viewPager.setOffscreenPageLimit(tabFragments.size());
        MyCommonNavigator commonNavigator = new MyCommonNavigator(requireContext());
        commonNavigator.setSkimOver(true);
        TitleIndicatorAdapter indicatorAdapter = new TitleIndicatorAdapter();
        indicatorAdapter.setViewPager(getBinding().viewPager);
        indicatorAdapter.addNavigatorTitles(tabTitles);
        commonNavigator.setAdapter(indicatorAdapter);
        getBinding().magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(getBinding().magicIndicator, getBinding().viewPager);
        // Selected last, after the indicator is bound, so the pager and the indicator both start
        // on the 全部 page at index 0.
        getBinding().viewPager.setCurrentItem(DEFAULT_INDEX);
    }
}
