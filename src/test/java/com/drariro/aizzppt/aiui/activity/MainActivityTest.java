/*
 * Drives the main screen through AppTestSupport and checks several behaviours: tab switching by
 * click and by bus event, the launcher's consent dialog, the daily retain popup, exit on a double
 * back press, and loading a cached config. Icons are compared by the resource id their drawable
 * was loaded from, which the drawable's shadow records, rather than by pixels. Tests that need the
 * server start it through AppTestSupport before building screens.
 */
package com.drariro.aizzppt.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.fragment.main.CreateCategoryFragment;
import com.drariro.aizzppt.aiui.fragment.main.MineFragment;
import com.drariro.aizzppt.aiui.fragment.main.PptInputFragment;
import com.drariro.aizzppt.aiui.fragment.main.PptTemplateFragment;
import com.drariro.aizzppt.aiui.fragment.main.SceneCategoryFragment;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.CommonConfig;
import com.drariro.aizzppt.utils.CommonSetting;
import com.drariro.aizzppt.utils.SPUtils;
import com.hwangjr.rxbus.RxBus;

import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.binding.MainBinding;

/** The launcher asks for consent, then leads to the main screen; its five tabs switch pages; back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity open() {
        return AppTestSupport.openMain();
    }

    /**
     * Which mipmap the view shows, as recorded by the drawable's shadow when the drawable was
     * loaded.
     */
    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchThePageAndTheCheckedIcon() {
        MainActivity main = open();
        MainBinding b = main.getBinding();
        assertEquals(0, b.viewPager.getCurrentItem());
        assertEquals(R.mipmap.icon_home_checked, iconOf(b.homeIcon));

        // Each row holds the tab to click, the pager index expected, the icon view, its checked
        // mipmap, and the fragment class at that index. Home comes last, so the loop also checks
        // the way back to page 0 from the last tab.
        Object[][] tabs = {
            {b.templateLayout, 1, b.templateIcon, R.mipmap.icon_template_checked, PptTemplateFragment.class},
            {b.createLayout, 2, b.createIcon, R.mipmap.icon_create_checked, CreateCategoryFragment.class},
            {b.columnLayout, 3, b.columnIcon, R.mipmap.icon_column_checked, SceneCategoryFragment.class},
            {b.mineLayout, 4, b.mineIcon, R.mipmap.icon_mine_checked, MineFragment.class},
            {b.homeLayout, 0, b.homeIcon, R.mipmap.icon_home_checked, PptInputFragment.class},
        };
        for (Object[] tab : tabs) {
            ((android.view.View) tab[0]).performClick();
            // Clicks are handled and the pager moves on the main looper; settle lets that work
            // finish.
            AppTestSupport.settle(100);
            assertEquals(tab[1], b.viewPager.getCurrentItem());
            assertEquals(tab[3], iconOf((ImageView) tab[2]));
            // The adapter's getItem at the index shows which fragment class sits on that page.
            assertTrue(((Class<?>) tab[4]).isInstance(
                    ((FragmentPagerAdapter) b.viewPager.getAdapter()).getItem((int) tab[1])));
        }
        // After the loop only home is checked, so the template tab shows its unchecked icon again.
        assertEquals(R.mipmap.icon_template_unchecked, iconOf(b.templateIcon));

        // The same switch made through the bus, the way other screens ask for a tab. Index 1
        // selects the template page.
        RefreshEvent more = new RefreshEvent("HOME_INDEX");
        more.tabIndex = 1;
        RxBus.get().post("refresh", more);
        AppTestSupport.settle(100);
        assertEquals(1, b.viewPager.getCurrentItem());
    }

    @Test
    public void theLauncherAsksForConsentFirst() {
        AppTestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refusing consent finishes the launcher, and the assertion below shows that nothing was
        // started.
        ShadowDialog.getLatestDialog().findViewById(R.id.disagreement).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A new launcher shows the dialog again. Agreeing this time leads on to the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement).performClick();
        MainActivity main = AppTestSupport.startNext(MainActivity.class);
        // Gives the main screen's start-up requests time to finish, so their dialogs are among
        // those shown.
        AppTestSupport.settle(300);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(AppTestSupport.visibleTexts(dialog.getWindow().getDecorView())
                    .contains(main.getString(R.string.invalid_version)));
        }
        // A fresh install: the first-install popup shows.
        assertTrue(AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.开通会员尊享高级特权)));
    }

    /** A user back on a later day sees the retain popup, once that day; it leads to the VIP center. */
    @Test
    public void theRetainPopupShowsOnceADay() {
        // Makes the config folder first, so the setting below has somewhere to be stored.
        new File(CommonConfig.getConfPath()).mkdirs();
        // A date long past makes today a later day than the one stored.
        CommonSetting.instance().setIsRetainFirst("2000-01-01");
        open();
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "会员中心");
        AppTestSupport.startNext(VipCenterActivity.class);
        // Counts the dialogs shown so far. Opening the screen a second time the same day must add
        // none.
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = open();
        // The first back press only shows a hint toast and keeps the screen open.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCachedConfigWithARefreshTimeOfZeroStillLoads() {
        // A cached config whose RefreshTime is "0". The manager must fall back to 60000 rather
        // than use zero.
        SPUtils.put("graycontrol.data", "{\"RefreshTime\":\"0\"}");
        assertEquals(60000, new AppConfigManager(RuntimeEnvironment.getApplication()).getRefreshTime());
    }
}
