/*
 * Opens About from the mine tab and checks its rows. It covers the version text, a toast with the
 * install channel after three taps on the version row, the up-to-date toast, and the screen each
 * row opens. The channel is written into the package metadata before the main screen opens, so
 * About reads the value set here. The privacy and ICP rows both open HelpActivity. The first loads
 * a page under the stub server's root; the second loads its own fixed address.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.activity.personal.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.binding.AboutBinding;

/** About: version and channel, its rows open their screens, the privacy link opens the web page screen from the app's server, the ICP row its own address. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutRowsOpenTheirScreens() {
        // Writes the channel into the app's own package info metadata, where the screen reads it.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
            .applicationInfo.metaData.putString("UMENG_CHANNEL", "oppo");
        MainActivity main = MineTab.open();
        MineTab.tap(main, "关于我们");
        AboutActivity about = AppTestSupport.startNext(AboutActivity.class);
        AboutBinding b = about.getBinding();
        assertEquals("版本号：1.0.0", b.versionText.getText().toString());
        // Three taps on the version row make the screen show the channel toast.
        for (int i = 0; i < 3; i++) {
            b.versionRow.performClick();
        }
        assertEquals("oppo", ShadowToast.getTextOfLatestToast());
        b.latestVersionRow.performClick();
        assertEquals("已是最新版", ShadowToast.getTextOfLatestToast());

        b.contactLayout.performClick();
        ContactActivity contact = AppTestSupport.startNext(ContactActivity.class);
        // The contact screen must show the service phone number among its texts.
        assertTrue(AppTestSupport.visibleTexts(contact.getBinding().getRoot()).contains("400-800-1234"));
        Object[][] rows = {{b.evaLayout, EvaActivity.class}, {b.feedbackLayout, FeedBackActivity.class},
            {b.logLayout, LogActivity.class}, {b.personalInfoLayout, PersonalActivity.class},
            {b.publicityLayout, PublicityActivity.class}};
        // Each row is clicked, and startNext takes the screen of the given class that the click
        // started.
        for (Object[] row : rows) {
            ((View) row[0]).performClick();
            AppTestSupport.startNext((Class<? extends android.app.Activity>) row[1]);
        }

        b.privacyLayout.performClick();
        HelpActivity help = AppTestSupport.startNext(HelpActivity.class);
        // The title joins the app name with the privacy-policy text.
        assertEquals(about.getString(com.drariro.aizzppt.R.string.app_name) + "隐私政策",
            help.getBinding().titleBar.titleText.getText().toString());
        // The page path is appended to the stub server's root, so the web view loads from the test
        // server.
        assertEquals(AppTestSupport.server().root() + "/app/android/privacy_policy.html",
            shadowOf(help.getBinding().webView).getLastLoadedUrl());
        // The ICP register is a third party's page: it loads as given, not from the app's server.
        b.icpText.performClick();
        help = AppTestSupport.startNext(HelpActivity.class);
        assertEquals("https://beian.miit.gov.cn/#", shadowOf(help.getBinding().webView).getLastLoadedUrl());
    }
}
