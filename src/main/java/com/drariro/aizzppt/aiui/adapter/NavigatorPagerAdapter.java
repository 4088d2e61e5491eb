/*
 * Abstract base for CommonNavigator adapters that keeps a list of tab titles, whose size is the
 * tab count, and an optional ViewPager for subclasses to use.
 */
package com.drariro.aizzppt.aiui.adapter;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public abstract class NavigatorPagerAdapter extends CommonNavigatorAdapter {
    protected final List<String> navigatorTitles = new ArrayList<>();
    /**
     * Stays null until setViewPager is called.
     */
    protected ViewPager viewPager = null;

    public void setNavigatorTitles(String[] titles) {
        // Appends rather than replaces, so calling it twice with the same titles doubles the tab
        // count.
        navigatorTitles.addAll(Arrays.asList(titles));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void addNavigatorTitles(List<String> stringList) {
        navigatorTitles.addAll(stringList);
    }

    @Override
    public int getCount() {
        return navigatorTitles.size();
    }
}
