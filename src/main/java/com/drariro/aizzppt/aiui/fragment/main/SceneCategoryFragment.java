/*
 * Shows five scene pages in a pager that is driven by a vertical list of scene titles rather than
 * a tab strip. lazyLoad builds everything through setupViewPager, and initContent does no work.
 * Selection is kept in sync both ways: tapping a title moves the pager through selectPage, and
 * each page change marks the matching title as selected.
 */
package com.drariro.aizzppt.aiui.fragment.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.drariro.aizzppt.aiui.adapter.PagerAdapter;
import com.drariro.aizzppt.aiui.adapter.ppt.ColumnCaseIndicatorAdapter;
import com.drariro.aizzppt.aiui.fragment.LazyLoadFragment;
import com.drariro.aizzppt.aiui.fragment.ppt.PptCategoryFragment;

import java.util.ArrayList;
import java.util.Arrays;

import app.binding.SceneFragmentBinding;

public class SceneCategoryFragment extends LazyLoadFragment<SceneFragmentBinding> {

    /**
     * Each title's index is the value passed to PptCategoryFragment.newInstance, so the order of
     * this list fixes which scene each page shows.
     */
    private String[] sceneTitles = new String[]{"教学课件", "学术论文", "职场效率", "日常生活", "医疗护理"};
    private ArrayList<Fragment> sceneFragments = new ArrayList<>();
    private PagerAdapter pagerAdapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    @Override
    protected void initContent() {
        doNothing();
    }

    private void doNothing() {

    }

    private void selectPage(int index) {
        // Out-of-range indexes are ignored. With five pages, index 5 or -1 leaves the current page
        // unchanged.
        if (index >= 0 && index < sceneFragments.size()) {
            getBinding().viewPager.setCurrentItem(index);
        }
    }

    private void setupViewPager() {
        // Cleared first, so a repeated setup gives exactly one page per title.
        sceneFragments.clear();
        for (int i = 0; i < sceneTitles.length; i++) {
            sceneFragments.add(PptCategoryFragment.newInstance(i));
        }
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.setFragments(sceneFragments);
        getBinding().viewPager.setAdapter(pagerAdapter);
        getBinding().viewPager.setOffscreenPageLimit(sceneFragments.size());
        getBinding().viewPager.setCurrentItem(0);
        ColumnCaseIndicatorAdapter indicatorAdapter = new ColumnCaseIndicatorAdapter(requireContext());
        indicatorAdapter.setTitles(Arrays.asList(sceneTitles));
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Title taps go through selectPage, so a tap can only move the pager to an index it
        // actually holds.
        indicatorAdapter.setListener(index -> selectPage(index));
        getBinding().recyclerView.setAdapter(indicatorAdapter);
        getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the list highlight both for swipes and for page changes started by a
                // title tap.
                indicatorAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadData() {
        setupViewPager();
    }
}
