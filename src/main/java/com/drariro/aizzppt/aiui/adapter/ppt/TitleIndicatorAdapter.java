/*
 * Builds the tab titles for a MagicIndicator navigator. Each title is a layout with gradient text
 * and a small image that stands in for the indicator. Title views are kept by index so that
 * selectTab can restyle the old and new tabs. A tap moves the bound ViewPager and updates
 * selectedIndex, then notifies an optional listener. Each view is also styled when it is created
 * and again through the navigator's onSelected and onDeselected callbacks.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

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

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TitleIndicatorAdapter extends NavigatorPagerAdapter {
    /**
     * Optional, and called only from the tap handler after the tab has been restyled.
     */
    private OnTabSelectListener tabSelectListener;
    /**
     * Starts at 0, so the first title is drawn selected before any tap. A value past the built
     * views is kept and applied once getTitleView reaches that index.
     */
    private int selectedIndex = 0;

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * A sparse list indexed by tab position, so a slot is null until its view is built.
     */
    private List<CommonPagerTitleView> titleViews = new ArrayList<>();

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning no indicator leaves the navigator with nothing drawn underneath; the per-title
        // m_indicator_iv image takes that role.
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.layout_temp_sub_indicator);
        final GradientTextView gradientTextView = commonPagerTitleView.findViewById(R.id.m_indicator_gtv);
        final ImageView indicatorIv = commonPagerTitleView.findViewById(R.id.m_indicator_iv);

        // Pads with nulls so that set(index) works even if titles are built out of order. For
        // example, with size 1 and index 3, it adds three nulls, making size 4.
        while (titleViews.size() <= index) {
            titleViews.add(null);
        }

        titleViews.set(index, commonPagerTitleView);

        // These callbacks repeat the styling in updateTitleStyle but are driven by the navigator's
        // own page changes; the enter and leave animation hooks are left empty.
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onSelected(int index, int totalCount) {
                indicatorIv.setVisibility(View.VISIBLE);

                gradientTextView.setGradientColors(ContextCompat.getColor(context, R.color.theme_start_color),
                        ContextCompat.getColor(context, R.color.theme_center_color),
                        ContextCompat.getColor(context, R.color.theme_end_color));
                gradientTextView.setTextSize(16);

                SpannableString spannableString = new SpannableString(gradientTextView.getText().toString());
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
                gradientTextView.setText(spannableString);

            }

            @Override
            public void onDeselected(int index, int totalCount) {
                indicatorIv.setVisibility(View.GONE);

                gradientTextView.setSolidColor(ContextCompat.getColor(context, R.color.title_color));
                gradientTextView.setTextSize(16);

                SpannableString spannableString = new SpannableString(gradientTextView.getText().toString());
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(), 0);
                gradientTextView.setText(spannableString);

            }

        });
        // The pager is moved before selectTab restyles the tabs, and the listener is told last,
        // after the visible state has already changed.
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
                selectTab(index);
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(index);
                }
            }
        });
        // The text must be set before updateTitleStyle, which rebuilds its bold or normal span
        // from the current text; in the other order the span would wrap the layout's placeholder
        // text.
        gradientTextView.setText(navigatorTitles.get(index));

        if (index == selectedIndex) {
            updateTitleStyle(commonPagerTitleView, true);
        } else {
            updateTitleStyle(commonPagerTitleView, false);
        }

        return commonPagerTitleView;
    }

    /**
     * Null until setViewPager is called, so taps before then only restyle the tabs.
     */
    private ViewPager pager;

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
    }

    /**
     * Clears the old tab's style, then applies the new one. With selectedIndex 0, three built
     * views and selectTab(2), view 0 goes plain and view 2 goes gradient and bold.
     */
    public void selectTab(int index) {
        // The bounds and null checks skip tabs whose views are not built yet, without throwing.
        if (selectedIndex >= 0 && selectedIndex < titleViews.size()) {
            CommonPagerTitleView prevTitleView = titleViews.get(selectedIndex);
            if (prevTitleView != null) {
                updateTitleStyle(prevTitleView, false);
            }
        }

        // Stored even when out of range, so getTitleView styles that tab once it is created.
        selectedIndex = index;

        if (selectedIndex >= 0 && selectedIndex < titleViews.size()) {
            CommonPagerTitleView currTitleView = titleViews.get(selectedIndex);
            if (currTitleView != null) {
                updateTitleStyle(currTitleView, true);
            }
        }
    }

    /**
     * Looks the child views up by ID each time, because only the container view is kept in
     * titleViews.
     */
    private void updateTitleStyle(CommonPagerTitleView titleView, boolean selected) {
        GradientTextView gradientTextView = titleView.findViewById(R.id.m_indicator_gtv);
        ImageView indicatorIv = titleView.findViewById(R.id.m_indicator_iv);

        if (selected) {
            indicatorIv.setVisibility(View.VISIBLE);

            gradientTextView.setGradientColors(
                    ContextCompat.getColor(titleView.getContext(), R.color.theme_start_color),
                    ContextCompat.getColor(titleView.getContext(), R.color.theme_center_color),
                    ContextCompat.getColor(titleView.getContext(), R.color.theme_end_color)
            );

            gradientTextView.setTextSize(16);
            // Rebuilding a SpannableString over the plain text replaces any earlier style span, so
            // BOLD and NORMAL never pile up.
            SpannableString spannableString = new SpannableString(gradientTextView.getText().toString());
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
            gradientTextView.setText(spannableString);
        } else {
            indicatorIv.setVisibility(View.GONE);

            gradientTextView.setSolidColor(
                    ContextCompat.getColor(titleView.getContext(), R.color.title_color)
            );

            gradientTextView.setTextSize(16);
            SpannableString spannableString = new SpannableString(gradientTextView.getText().toString());
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(), 0);
            gradientTextView.setText(spannableString);
        }
    }
}
