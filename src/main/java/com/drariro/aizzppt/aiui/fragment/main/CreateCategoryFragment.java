/*
 * Builds the creation home screen: a four-column grid of creation types above a swipeable row of
 * sorted pages with a title indicator. initContent only wires the search button, while lazyLoad
 * fills both the grid and the pager through loadCategoryData. Tapping a grid item opens
 * CreateTypeActivity with a one-based position, and the search button opens CreateSearchActivity.
 * The pager pages, the indicator titles and tabTitles all share one index order.
 */
package com.drariro.aizzppt.aiui.fragment.main;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drariro.aizzppt.aiui.activity.create.CreateSearchActivity;
import com.drariro.aizzppt.aiui.activity.create.CreateTypeActivity;
import com.drariro.aizzppt.aiui.adapter.PagerAdapter;
import com.drariro.aizzppt.aiui.adapter.create.CaseIndicatorAdapter;
import com.drariro.aizzppt.aiui.adapter.create.CreateTypeAdapter;
import com.drariro.aizzppt.aiui.fragment.LazyLoadFragment;
import com.drariro.aizzppt.aiui.fragment.create.CreateSortFragment;
import com.drariro.aizzppt.network.bean.TextBean;
import com.drariro.aizzppt.widget.MyCommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;

import create.CreateDataManager;
import app.binding.CreateFragmentBinding;

public class CreateCategoryFragment extends LazyLoadFragment<CreateFragmentBinding> {

    /**
     * Order matters: the indicator shows these titles by index, so each must match the page at the
     * same index in tabFragments, and the second title must match the collect page.
     */
    private String[] tabTitles = new String[]{"全部", "收藏", "热门", "媒体写作", "短视频", "教育", "电商", "营销广告", "网站", "文学"};
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private PagerAdapter pagerAdapter;

    private CreateTypeAdapter categoryAdapter;

    private void setupCategoryList() {
        categoryAdapter = new CreateTypeAdapter();
        // The grid shows whatever list CreateDataManager returns when the load runs, and the
        // positions in this list are the ones turned into the key sent on click.
        categoryAdapter.setNewData(CreateDataManager.getInstance().getTypeList());
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> onCategoryClick(adapter, view, position));
        // Four columns, so the fifth item starts the second row.
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
        getBinding().recyclerView.setAdapter(categoryAdapter);
    }

    private void loadCategoryData() {
        setupCategoryList();
        setupViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        loadCategoryData();
    }

    @Override
    protected void initContent() {
        bindClickListeners();
    }

    private void openCreateSearch(View view) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), CreateSearchActivity.class);
        startActivity(intent);
    }

    private void bindClickListeners() {
        getBinding().searchButton.setOnClickListener(view -> openCreateSearch(view));
    }

    private void setupViewPager() {
        // Cleared first, so a repeated load rebuilds the pages instead of appending more.
        tabFragments.clear();
        // One page per title except 收藏, which is inserted below: types 0 to 8.
        for (int i = 0; i < tabTitles.length - 1; i++) {
            CreateSortFragment fragment = CreateSortFragment.newInstance(i);
            tabFragments.add(fragment);
        }
        //在索引1处插入类型为99的页面
        tabFragments.add(1, CreateSortFragment.newInstance(CreateSortFragment.SORT_COLLECT));
        // After the insert, page 1 holds type 99 and every later page holds its own index minus
        // one. For example, page 2 holds type 1, and the list has one page per title.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.setFragments(tabFragments);
        getBinding().viewPager.setAdapter(pagerAdapter);
        // The limit equals the fragment count, 10 here, so no page is destroyed when scrolled
        // away.
        getBinding().viewPager.setOffscreenPageLimit(tabFragments.size());
        // Starts on page 0, the page for the first title.
        getBinding().viewPager.setCurrentItem(0);
        MyCommonNavigator commonNavigator = new MyCommonNavigator(requireContext());
        commonNavigator.setSkimOver(true);
        CaseIndicatorAdapter indicatorAdapter = new CaseIndicatorAdapter();
        indicatorAdapter.setViewPager(getBinding().viewPager);
        indicatorAdapter.setNavigatorTitles(tabTitles);
        commonNavigator.setAdapter(indicatorAdapter);
        getBinding().magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(getBinding().magicIndicator, getBinding().viewPager);
    }

    private void onCategoryClick(BaseQuickAdapter adapter, View view, int position) {
        TextBean bean = categoryAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(requireActivity(), CreateTypeActivity.class);
        // The key is the grid position plus one, so the first item sends 1 and the fourth sends 4.
        // Only this number is passed on, not the item's own data.
        intent.putExtra("key", position + 1);
        startActivity(intent);
    }

}
