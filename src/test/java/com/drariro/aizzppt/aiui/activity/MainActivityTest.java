package com.drariro.aizzppt.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.fragment.main.CreateCategoryFragment;
import com.drariro.aizzppt.aiui.fragment.main.MineFragment;
import com.drariro.aizzppt.aiui.fragment.main.PptInputFragment;
import com.drariro.aizzppt.aiui.fragment.main.PptTemplateFragment;
import com.drariro.aizzppt.aiui.fragment.main.SceneCategoryFragment;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.hwangjr.rxbus.RxBus;

import androidx.fragment.app.FragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.binding.MainBinding;

/** J01: the launcher leads to the main screen; its five tabs switch pages; back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity open() {
        AppTestSupport.server();
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppTestSupport.startNext(MainActivity.class);
        AppTestSupport.settle(300);
        return main;
    }

    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchThePageAndTheCheckedIcon() {
        MainActivity main = open();
        MainBinding b = main.getBinding();
        assertEquals(0, b.viewPager.getCurrentItem());
        assertEquals(R.mipmap.icon_home_checked, iconOf(b.homeIcon));

        Object[][] tabs = {
            {b.templateLayout, 1, b.templateIcon, R.mipmap.icon_template_checked, PptTemplateFragment.class},
            {b.createLayout, 2, b.createIcon, R.mipmap.icon_create_checked, CreateCategoryFragment.class},
            {b.columnLayout, 3, b.columnIcon, R.mipmap.icon_column_checked, SceneCategoryFragment.class},
            {b.mineLayout, 4, b.mineIcon, R.mipmap.icon_mine_checked, MineFragment.class},
            {b.homeLayout, 0, b.homeIcon, R.mipmap.icon_home_checked, PptInputFragment.class},
        };
        for (Object[] tab : tabs) {
            ((android.view.View) tab[0]).performClick();
            AppTestSupport.settle(100);
            assertEquals(tab[1], b.viewPager.getCurrentItem());
            assertEquals(tab[3], iconOf((ImageView) tab[2]));
            assertTrue(((Class<?>) tab[4]).isInstance(
                    ((FragmentPagerAdapter) b.viewPager.getAdapter()).getItem((int) tab[1])));
        }
        assertEquals(R.mipmap.icon_template_unchecked, iconOf(b.templateIcon));

        RefreshEvent more = new RefreshEvent("HOME_INDEX");
        more.tabIndex = 1;
        RxBus.get().post("refresh", more);
        AppTestSupport.settle(100);
        assertEquals(1, b.viewPager.getCurrentItem());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = open();
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
