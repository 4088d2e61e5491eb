/*
 * Exercises MaterialTemplateSearchActivity, opened from the templates tab's search button. A query
 * fills commonRv with matching templates. A query with no match empties the list and shows the
 * empty view. A next page that fails keeps the rows already loaded and can be asked for again.
 * PptTemplateFragmentTest.names reads the row names, and PPTWorksActivityTest.drag pulls the
 * refresh layout up.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.aiui.fragment.main.PptTemplateFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

import app.binding.ActivityMaterialTemplaterSearchBinding;

/** A search from the templates tab finds templates by a word of their names; no match shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTemplateSearchActivityTest {

    @Test
    public void aWordFindsItsTemplatesAndNoMatchShowsTheEmptyView() {
        PptTemplateFragmentTest.openTemplates(AppTestSupport.openMain()).getBinding().searchButton.performClick();
        MaterialTemplateSearchActivity search = AppTestSupport.startNext(MaterialTemplateSearchActivity.class);
        ActivityMaterialTemplaterSearchBinding b = search.getBinding();

        b.searchEt.setText("商业计划");
        b.submitGv.performClick();
        // Waiting on the count of eight rather than a fixed delay covers the network round trip.
        AppTestSupport.waitUntil(() -> PptTemplateFragmentTest.names(b.commonRv).size() == 8, 10000);
        assertEquals("商业计划模板1", PptTemplateFragmentTest.names(b.commonRv).get(0));
        assertEquals(View.GONE, b.commonEmpty.emptyView.getVisibility());

        b.searchEt.setText("没有这个词");
        b.submitGv.performClick();
        AppTestSupport.waitUntil(() -> b.commonEmpty.emptyView.getVisibility() == View.VISIBLE, 10000);
        // The list is emptied, not left showing the previous eight rows.
        assertEquals(List.of(), PptTemplateFragmentTest.names(b.commonRv));
    }

    @Test
    public void aNextPageThatFailsEndsItsSpinnerAndIsAskedForAgain() {
        PptTemplateFragmentTest.openTemplates(AppTestSupport.openMain()).getBinding().searchButton.performClick();
        ActivityMaterialTemplaterSearchBinding b = AppTestSupport.startNext(MaterialTemplateSearchActivity.class).getBinding();
        b.searchEt.setText("模板");
        b.submitGv.performClick();
        // Twenty rows fill one page, so the next pull asks for page two.
        AppTestSupport.waitUntil(() -> PptTemplateFragmentTest.names(b.commonRv).size() == 20, 10000);

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Empty network capabilities make the device look offline, so the next-page request fails.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // Scrolling to the last row puts the list at its end, so the upward drag asks for more.
        b.commonRv.scrollToPosition(19);
        PPTWorksActivityTest.drag(b.commonSl, 400, 50);
        assertEquals("获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The failed page adds nothing and ends its spinner, so the list stays at 20 rows.
        assertEquals(20, PptTemplateFragmentTest.names(b.commonRv).size());

        AppTestSupport.server();    // online again
        // The pull must send the request again. Forty distinct names show that page two was
        // appended and page one was not repeated.
        PPTWorksActivityTest.drag(b.commonSl, 400, 50);
        AppTestSupport.waitUntil(() -> PptTemplateFragmentTest.names(b.commonRv).size() == 40, 10000);
        assertEquals(40, new HashSet<>(PptTemplateFragmentTest.names(b.commonRv)).size());
    }
}
