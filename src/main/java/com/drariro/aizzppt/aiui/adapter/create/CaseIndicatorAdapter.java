/*
 * Shows the tab titles for the creation-case pager, one custom title view per tab, with an icon,
 * gradient bold text when selected and plain solid text otherwise. getTitleView builds each view,
 * keeps it in titleViews by index and styles it against selectedIndex. Selection changes arrive
 * two ways: the navigator's onSelected and onDeselected callbacks restyle views directly, and a
 * tab click moves the pager and then calls selectTab. selectTab restyles the old and new views and
 * keeps selectedIndex current.
 */
package com.drariro.aizzppt.aiui.adapter.create;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.NavigatorPagerAdapter;
import com.drariro.aizzppt.widget.GradientTextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 创作案例页的指示器Indicator适配器
 */

public class CaseIndicatorAdapter extends NavigatorPagerAdapter {

    /**
     * Set by setViewPager. When it is null, a click still restyles the tabs and notifies the
     * listener but moves no page.
     */
    private ViewPager pager;
    private OnTabClickListener tabListener;
    /**
     * Starts at 0, so the first tab is styled as selected when it is built. selectTab may set any
     * value, including one past the views built so far.
     */
    private int selectedIndex = 0; // 当前选中的 Tab 索引
    /**
     * Indexed by tab position and padded with null where views are not built yet, so selectTab can
     * restyle tabs without rebuilding them.
     */
    private List<CommonPagerTitleView> titleViews = new ArrayList<>(); // 存储所有 Tab 的视图引用

    /**
     * 根据是否选中，设置文字样式
     */
    private void applySelectedStyle(CommonPagerTitleView titleView, boolean isSelected) {
        // Looks up both child views on each call, so it works on any view inflated from
        // layout_create_case_indicator. It applies the same styling as the onSelected and
        // onDeselected callbacks below.
        GradientTextView tv = titleView.findViewById(R.id.m_indicator_gtv);
        ImageView iv = titleView.findViewById(R.id.m_indicator_iv);
        if (isSelected) {
            // 选中状态：显示图标、渐变色、16sp、粗体
            iv.setVisibility(View.VISIBLE);
            tv.setGradientColors(
                    ContextCompat.getColor(titleView.getContext(), R.color.theme_start_color),
                    ContextCompat.getColor(titleView.getContext(), R.color.theme_center_color),
                    ContextCompat.getColor(titleView.getContext(), R.color.theme_end_color)
            );
            tv.setTextSize(16f);
            // toString drops any earlier span, and then one bold span covers the whole text. For
            // example, "Report" gets a bold span over 0 to 6.
            SpannableString spanned = new SpannableString(tv.getText().toString());
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spanned.setSpan(styleSpan, 0, spanned.length(), 0);
            tv.setText(spanned);
        } else {
            // 未选中状态：隐藏图标、纯色、16sp、正常
            iv.setVisibility(View.GONE);
            tv.setSolidColor(ContextCompat.getColor(titleView.getContext(), R.color.title_color));
            tv.setTextSize(16f);

            // Rebuilds the text with a NORMAL span, which replaces the bold span set on selection.
            SpannableString spanned = new SpannableString(tv.getText().toString());
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            spanned.setSpan(styleSpan, 0, spanned.length(), 0);
            tv.setText(spanned);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Supplies no indicator view, so selection is shown only through the title styling.
        return null;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabListener = listener;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        final CommonPagerTitleView commonTitle = new CommonPagerTitleView(context);
        // 自定义标签的视图
        commonTitle.setContentView(R.layout.layout_create_case_indicator);
        final GradientTextView tv = commonTitle.findViewById(R.id.m_indicator_gtv);
        final ImageView iv = commonTitle.findViewById(R.id.m_indicator_iv);
        // 确保列表大小足够
        while (titleViews.size() <= index) {
            titleViews.add(null);
        }
        // 存储视图引用
        titleViews.set(index, commonTitle);
        // The navigator calls these when the page changes. They restyle in place but do not update
        // selectedIndex.
        commonTitle.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // 选中：显示选中图标，文字渐变色
                iv.setVisibility(View.VISIBLE);
                tv.setGradientColors(
                        // 多个颜色渐变
                        ContextCompat.getColor(context, R.color.theme_start_color),
                        ContextCompat.getColor(context, R.color.theme_center_color),
                        ContextCompat.getColor(context, R.color.theme_end_color)
                );
                tv.setTextSize(16f);
                SpannableString spanned = new SpannableString(tv.getText().toString());
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spanned.setSpan(styleSpan, 0, spanned.length(), 0);
                tv.setText(spanned);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // 文字纯色值，则隐藏选中图标
                iv.setVisibility(View.GONE);
                tv.setSolidColor(ContextCompat.getColor(context, R.color.title_color));
                tv.setTextSize(16f);

                SpannableString spanned = new SpannableString(tv.getText().toString());
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                spanned.setSpan(styleSpan, 0, spanned.length(), 0);
                tv.setText(spanned);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });

        // Moves the pager first, then restyles through selectTab so selectedIndex stays in step,
        // and reports the index to the listener last.
        commonTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
                // 更新选中状态
                selectTab(index);
                if (tabListener != null) {
                    tabListener.onTabClick(index);
                }
            }
        });

        // The text must be set before styling, because the style rebuild copies the current text.
        // The inherited navigatorTitles must hold an entry at index.
        tv.setText(navigatorTitles.get(index));

        // 初始化时按当前选中索引设置样式
        if (index == selectedIndex) {
            applySelectedStyle(commonTitle, true);
        } else {
            applySelectedStyle(commonTitle, false);
        }

        return commonTitle;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
    }

    /**
     * 更新选中的 Tab
     *
     * @param index 要选中的 Tab 索引
     */
    public void selectTab(int index) {
        // 取消之前选中的 Tab
        if (selectedIndex >= 0 && selectedIndex < titleViews.size()) {
            // The range and null checks skip an old index whose view was never built.
            CommonPagerTitleView oldView = titleViews.get(selectedIndex);
            if (oldView != null) {
                applySelectedStyle(oldView, false);
            }
        }
        // 更新选中索引
        selectedIndex = index;
        // 设置新选中的 Tab
        if (selectedIndex >= 0 && selectedIndex < titleViews.size()) {
            CommonPagerTitleView newView = titleViews.get(selectedIndex);
            if (newView != null) {
                applySelectedStyle(newView, true);
            }
        }
    }

}
