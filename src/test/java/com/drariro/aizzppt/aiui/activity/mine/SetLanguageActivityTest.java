/*
 * Runs one long scenario on the settings screen on the "google" channel. It opens the subscription
 * record, clears the cache, then switches the language to English and back to Chinese. A language
 * choice finishes the main and language screens and starts the splash screen. openSettings follows
 * that restart to the new main screen, checks its texts in the chosen language and returns the
 * settings screen opened from it. The saved choice is read from SPUtils under "language".
 */
package com.drariro.aizzppt.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.activity.SplashActivity;
import com.drariro.aizzppt.utils.CommonConfig;
import com.drariro.aizzppt.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Settings: rows open their screens, clear cache empties its folders, a language choice is stored and takes effect through the restart. */
@RunWith(RobolectricTestRunner.class)
public class SetLanguageActivityTest {

    @Test
    public void settingsRowsClearCacheAndLanguage() throws Exception {
        MainActivity main = MineTab.open();
        AppTestSupport.login("13800000015");
        // The channel is set before settings open; the language row's visibility is checked on
        // that settings screen.
        AppSettings.cachedServer = "google";
        MineTab.tap(main, "设置");
        SetActivity set = AppTestSupport.startNext(SetActivity.class);
        set.getBinding().subscribeRecordItem.performClick();
        AppTestSupport.startNext(SubscribeRecordActivity.class);

        // One file is written into each of the config, music, image and works folders; clearing
        // the cache must remove the first three and keep the works file.
        File[] cached = {new File(CommonConfig.getConfPath(), "c.json"), new File(CommonConfig.getMusicPath(), "m.mp3"),
            new File(CommonConfig.getImagePath(), "i.png"), new File(CommonConfig.getWorksPath(), "w.pptx")};
        for (File f : cached) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[]{1});
        }
        set.getBinding().clearCacheItem.performClick();
        // R.id.right confirms the clear-cache dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        for (int i = 0; i < 3; i++) {
            assertFalse(cached[i].getPath(), cached[i].exists());
        }
        assertTrue(cached[3].exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        assertEquals(View.VISIBLE, set.getBinding().languageItem.getVisibility());
        set.getBinding().languageItem.performClick();
        SetLanguageActivity language = AppTestSupport.startNext(SetLanguageActivity.class);
        // List position 2 selects English, stored as "en"; position 1, further down, selects
        // Chinese.
        language.getBinding().languageList.performItemClick(null, 2, 2);
        AppTestSupport.settle(100);
        assertEquals("en", SPUtils.get("language", ""));
        // The old main screen and the language screen both finish, and the splash screen started
        // next is the restart.
        assertTrue(main.isFinishing());
        assertTrue(language.isFinishing());
        AppTestSupport.startNext(SplashActivity.class);

        // Back through the restart, the settings and main screens show their resource texts in English; 中文 brings Chinese back.
        set = openSettings("Home", "Templates", "Create", "Scenes", "Me", "Make PPT", "PPT templates");
        assertTrue(AppTestSupport.visibleTexts(set.getBinding().getRoot()).containsAll(
            Arrays.asList("Settings", "Language", "English", "Clear cache", "Log out")));
        set.getBinding().languageItem.performClick();
        language = AppTestSupport.startNext(SetLanguageActivity.class);
        language.getBinding().languageList.performItemClick(null, 1, 1);
        AppTestSupport.settle(100);
        AppTestSupport.startNext(SplashActivity.class);
        set = openSettings("首页", "模板", "创作", "场景", "我的", "生成PPT", "PPT模板库");
        assertTrue(AppTestSupport.visibleTexts(set.getBinding().getRoot()).containsAll(
            Arrays.asList("设置", "语言设置", "中文", "清除缓存", "退出登录")));
    }

    /** The main screen that the restart brings up, showing these texts, and its settings screen. */
    private static SetActivity openSettings(String... mainTexts) {
        MainActivity main = AppTestSupport.startNext(MainActivity.class);
        // Settling lets the new main screen show its tab texts before they are compared.
        AppTestSupport.settle(300);
        // Passing the expected main-screen texts in, as English or Chinese, lets one helper check
        // either language before it opens settings.
        assertTrue(AppTestSupport.visibleTexts(main.getBinding().getRoot()).containsAll(Arrays.asList(mainTexts)));
        main.getBinding().mineLayout.performClick();
        AppTestSupport.settle(200);
        MineTab.tap(main, "设置");
        return AppTestSupport.startNext(SetActivity.class);
    }
}
