/*
 * Opens the scenes tab (page 3 of the main pager) and walks its five scene titles. For each title
 * it checks the list the title shows, then taps every item in that list. Each tap must start the
 * expected screen and pass the item's text as the "title" extra. openScenes and showPage are
 * public static helpers: showPage taps a title, checks that the pager followed the tap, and
 * returns that page's RecyclerView.
 */
package com.drariro.aizzppt.aiui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.activity.ppt.CoursewareToPptActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PaperToPptActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PromptToPptActivity;
import com.drariro.aizzppt.aiui.fragment.ppt.PptCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.binding.SceneFragmentBinding;

/** Each scene title shows its own list, and each item opens the form or screen of its name. */
@RunWith(RobolectricTestRunner.class)
public class SceneCategoryFragmentTest {

    /** Opens the scenes tab from the launcher. */
    public static SceneCategoryFragment openScenes() {
        MainActivity main = AppTestSupport.openMain();
        // Clicking the column entry switches the main pager to the scenes tab. The 300 ms settle
        // lets the tab lay out its views before they are read.
        main.getBinding().columnLayout.performClick();
        AppTestSupport.settle(300);
        return (SceneCategoryFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(3);
    }

    /** Taps scene title i and returns the list of the page it shows. */
    public static RecyclerView showPage(SceneCategoryFragment scenes, int i) {
        SceneFragmentBinding b = scenes.getBinding();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. Every
        // title up to i must be on screen, or this line throws a NullPointerException.
        b.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
        AppTestSupport.settle(200);
        // The title tap must move the pager to the same index, so title i and page i stay paired.
        assertEquals(i, b.viewPager.getCurrentItem());
        PptCategoryFragment page = (PptCategoryFragment) ((FragmentPagerAdapter) b.viewPager.getAdapter()).getItem(i);
        return page.getBinding().recyclerView;
    }

    @Test
    public void eachTitleShowsItsListAndOpensItsTargets() {
        // Row i holds the items expected on page i, in display order.
        String[][] lists = {
            {"幼儿园课件", "小学课件", "初高中课件", "大学课件", "职业培训"},
            {"毕业答辩", "开题报告", "课程汇报", "课题申报"},
            {"工作总结", "项目汇报", "述职报告", "教学培训", "活动策划", "政策宣讲"},
            {"假期生活", "读书分享", "宠物护理", "传统节日"},
            {"护理培训", "疾病诊疗", "健康宣教", "医护汇报"},
        };
        SceneCategoryFragment scenes = openScenes();
        for (int i = 0; i < lists.length; i++) {
            RecyclerView list = showPage(scenes, i);
            List<String> shown = new ArrayList<>();
            for (int j = 0; j < list.getAdapter().getItemCount(); j++) {
                // Like the titles, every item of a page must be laid out at once for its view
                // holder to exist.
                shown.add(((TextView) list.findViewHolderForAdapterPosition(j).itemView.findViewById(R.id.m_title_tv))
                        .getText().toString());
            }
            assertEquals(Arrays.asList(lists[i]), shown);
            for (int j = 0; j < shown.size(); j++) {
                list.findViewHolderForAdapterPosition(j).itemView.performClick();
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // against the intent it started itself.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Page 1's first three items open PaperToPptActivity. Page 0's first four open
                // CoursewareToPptActivity. Everything else opens PromptToPptActivity, for example
                // page 0 item 4 ("职业培训") and page 1 item 3 ("课题申报").
                Class<?> expected = i == 1 && j < 3 ? PaperToPptActivity.class
                        : i == 0 && j < 4 ? CoursewareToPptActivity.class : PromptToPptActivity.class;
                // The item text is the failure message, so a wrong target names the item that
                // opened it.
                assertEquals(shown.get(j), expected.getName(), next.getComponent().getClassName());
                assertEquals(shown.get(j), next.getStringExtra("title"));
            }
        }
    }
}
