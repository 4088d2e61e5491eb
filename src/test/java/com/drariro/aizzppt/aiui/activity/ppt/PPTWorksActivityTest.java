/*
 * Drives the works screen end to end on Robolectric against the test server behind AppTestSupport.
 * generate creates works through PPTTemplateRepository, and openWorks reaches PPTWorksActivity
 * from the mine tab and waits for a first page. The remaining helpers read the adapter's data, tap
 * views in the latest dialog and simulate pull gestures on the refresh layout. Each test logs in
 * first, and the After method clears the login so no session carries into the next test. Every
 * step that needs a server round trip is awaited with a polling timeout rather than a fixed pause.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptWorkAdapter;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.ppt.PPTWorkItemBean;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.hwangjr.rxbus.RxBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** My works from the mine tab: list, open, rename (and a refused name), speech script, delete, paging, export. */
@RunWith(RobolectricTestRunner.class)
public class PPTWorksActivityTest {

    @After
    public void logOut() {
        // UserManager is a singleton, so without this a login from one test would still be active
        // in the next.
        UserManager.getInstance().clearLogin();
    }

    /** A PPT generated through the app's own request, as the template screen sends it. */
    static void generate(String content) {
        // A one-element array lets the anonymous listener set a flag that the lambda below can
        // read, because captured locals must be effectively final.
        boolean[] done = new boolean[1];
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        // Every work generated here uses the same fixed template id.
        params.put("templateId", "101");
        PPTTemplateRepository.getInstance().generatePpt(params, new OnPPTListener() {
            @Override
            public void onSuccess(String result) {
                done[0] = true;
            }

            @Override
            public void onFailed() {
                // A failure is raised from the callback as an AssertionError instead of only
                // surfacing as the 10-second wait running out.
                throw new AssertionError("generate failed");
            }
        });
        // Polls for up to 10 seconds until onSuccess has run, so callers can count on the work
        // already existing on the server.
        AppTestSupport.waitUntil(() -> done[0], 10000);
    }

    /** Mine tab -> 我的作品, until the first page is shown. */
    static PPTWorksActivity openWorks(MainActivity main) {
        // Tapping the mine tab and settling lets its service list render; the first row of
        // m_service_rv is the entry that opens PPTWorksActivity.
        main.getBinding().mineLayout.performClick();
        AppTestSupport.settle(200);
        ViewGroup rows = main.findViewById(R.id.m_service_rv);
        rows.getChildAt(0).performClick();
        PPTWorksActivity works = AppTestSupport.startNext(PPTWorksActivity.class);
        // Both conditions are required: the empty view is hidden and the adapter holds data. An
        // account with no works never satisfies this, which is why the empty-list test opens the
        // screen by hand.
        AppTestSupport.waitUntil(() -> !works.getBinding().emptyLayout.emptyView.isShown()
                && adapter(works).getData().size() > 0, 10000);
        return works;
    }

    static PptWorkAdapter adapter(PPTWorksActivity works) {
        // getData on this adapter is the backing list the tests compare against, which can be
        // longer than the rows currently on screen.
        return (PptWorkAdapter) works.getBinding().recyclerView.getAdapter();
    }

    /**
     * Names are collected in adapter order, the order the paging test compares with its
     * newest-first expected list.
     */
    private static List<String> names(PPTWorksActivity works) {
        List<String> out = new ArrayList<>();
        for (PPTWorkItemBean item : adapter(works).getData()) {
            out.add(item.getPptName());
        }
        return out;
    }

    /** Taps a view of the latest dialog. */
    private static Dialog tapInDialog(int id) {
        // This always acts on the most recently shown dialog, so it must follow the click that
        // opened that dialog. The 100 ms settle gives any follow-up dialog time to appear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        AppTestSupport.settle(100);
        return dialog;
    }

    private static void rename(PPTWorksActivity works, int row, String name) {
        // row is a child index of the RecyclerView, meaning an on-screen position. The steps are:
        // open the row's more menu, choose rename, fill input_cet in the new dialog, then submit.
        works.getBinding().recyclerView.getChildAt(row).findViewById(R.id.m_more_iv).performClick();
        tapInDialog(R.id.m_rename_tv);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.input_cet)).setText(name);
        tapInDialog(R.id.submit_tv);
    }

    /** A finger drag over the refresh layout (down to refresh, up to load more). */
    static void drag(View view, float fromY, float toY) {
        // All events share the down time t. Moves follow at 16 ms intervals and the up event comes
        // at t + 200.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // The drag is split into ten even steps. For example, from 50 to 400 the moves land at
            // 85, 120 and so on up to 400. A fromY below toY pulls down to refresh; a fromY above
            // toY pushes up to load more.
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        // The 300 ms settle lets a refresh or load-more request start before the caller checks the
        // result.
        AppTestSupport.settle(300);
    }

    @Test
    public void listOpenRenameRefusedNameSpeechAndDelete() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800000010");
        generate("# 年度工作总结\n## 成果\n- 销售增长三成\n");
        PPTWorksActivity works = openWorks(main);
        View row = works.getBinding().recyclerView.getChildAt(0);
        // A fresh work's row shows its status text first, then the title taken from the first
        // heading of the generated markdown.
        assertEquals(List.of("已完成", "年度工作总结"), AppTestSupport.visibleTexts(row));

        row.performClick();
        Intent open = shadowOf(works).getNextStartedActivity();
        assertEquals(PPTPreviewActivity.class.getName(), open.getComponent().getClassName());
        PPTWorkItemBean item = adapter(works).getItem(0);
        // The preview intent carries the clicked item's TaskId and OutlineId, plus a RemarkStage
        // of "0" because no speech script has been made yet.
        assertEquals(item.getTaskId(), open.getStringExtra("TaskId"));
        assertEquals(item.getOutlineId(), open.getStringExtra("OutlineId"));
        assertEquals("0", open.getStringExtra("RemarkStage"));

        rename(works, 0, "年度总结定稿");
        // A rename goes through the server, so the list is polled until the new name appears.
        AppTestSupport.waitUntil(() -> names(works).equals(List.of("年度总结定稿")), 10000);
        rename(works, 0, "赌博总结");
        // A name the server refuses produces a toast quoting the offending word, and the list
        // keeps the previously accepted name.
        AppTestSupport.waitUntil(() -> "检测到敏感词[赌博]，请修改后重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(List.of("年度总结定稿"), names(works));

        // Reloaded from the server: the new name stayed there.
        RxBus.get().post("refresh", new RefreshEvent("SHOW_MY_WORK"));
        // Posting a SHOW_MY_WORK event on the "refresh" tag reloads the list from the server. This
        // shows the accepted rename was stored and the refused one was not.
        AppTestSupport.settle(500);
        AppTestSupport.waitUntil(() -> names(works).equals(List.of("年度总结定稿")), 10000);

        // Speech script: asked for, confirmed, and the reloaded work shows its finished stage.
        works.getBinding().recyclerView.getChildAt(0).findViewById(R.id.m_more_iv).performClick();
        // The menu dialog is kept so the wait below can tell the confirmation dialog that follows
        // apart from it.
        Dialog menu = tapInDialog(R.id.m_do_speech_tv);
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing(), 10000);
        tapInDialog(R.id.tv_ok);
        // Once the request is confirmed, the reloaded item's remark stage goes from "0" to "2".
        AppTestSupport.waitUntil(() -> "2".equals(adapter(works).getItem(0).getRemarkStage()), 10000);

        works.getBinding().recyclerView.getChildAt(0).findViewById(R.id.m_more_iv).performClick();
        tapInDialog(R.id.m_delete_tv);
        // Deleting the only work must both empty the data and bring back the empty view.
        AppTestSupport.waitUntil(() -> names(works).isEmpty() && works.getBinding().emptyLayout.emptyView.isShown(), 10000);
        // A pull-down refresh after the delete must not bring the work back.
        drag(works.getBinding().refreshLayout, 50, 400);
        AppTestSupport.settle(500);
        assertTrue(names(works).isEmpty());
    }

    @Test
    public void pagesLoadWithoutGapOrRepeatAndAFailedPageIsAskedAgain() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800000011");
        AppTestSupport.payVip();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            generate("# 作品" + i + "\n## 章节\n- 要点\n");
            // Inserting each name at index 0 builds the expected list newest first, e.g. 作品45,
            // 作品44 … 作品1, matching the order the list shows.
            expected.add(0, "作品" + i);
        }
        PPTWorksActivity works = openWorks(main);
        // The first page holds 20 works, 作品45 down to 作品26.
        assertEquals(expected.subList(0, 20), names(works));

        // Logged out, the next page fails; after logging in again it is the page asked for next.
        String phone = UserManager.getInstance().userPhone;
        // The phone number is saved before logging out so the same account can log back in. The
        // load-more attempted while logged out must fail and leave 20 items.
        UserManager.getInstance().clearLogin();
        works.getBinding().recyclerView.scrollToPosition(19);
        drag(works.getBinding().refreshLayout, 400, 50);
        assertEquals(20, names(works).size());
        AppTestSupport.login(phone);
        // After logging back in, each push must request the page that failed: 20 + 20 gives 40,
        // then the last 5 give 45. The final list must equal expected, with no gap and no repeat.
        for (int size : new int[]{40, 45}) {
            // Scrolling to the last loaded item first makes the push start at the end of the list.
            works.getBinding().recyclerView.scrollToPosition(names(works).size() - 1);
            AppTestSupport.settle(100);
            drag(works.getBinding().refreshLayout, 400, 50);
            AppTestSupport.waitUntil(() -> names(works).size() == size, 10000);
        }
        assertEquals(expected, names(works));
    }

    @Test
    public void anUploadedWorkExportsItsPptx() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13800000012");
        AppTestSupport.payVip();
        // The content uses the file-and-url tag form produced for uploaded documents. The url
        // points at a pptx served by the test server.
        generate("< file>季度汇报.pptx< /file><url>" + AppTestSupport.server().root() + "/files/up.pptx</url>");
        PPTWorksActivity works = openWorks(main);
        assertTrue(AppTestSupport.visibleTexts(works.getBinding().recyclerView).contains("已完成"));

        works.getBinding().recyclerView.getChildAt(0).performClick();
        // Tapping a finished uploaded work opens a confirmation dialog, and confirming it starts
        // the export.
        tapInDialog(R.id.tv_ok);
        String name = adapter(works).getItem(0).getPptName();
        AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"), 10000);
        // The toast is a success prefix followed by the saved path. Removing everything before the
        // first slash leaves the absolute path, so "prefix/x/y.pptx" becomes "/x/y.pptx".
        File saved = new File(ShadowToast.getTextOfLatestToast().replaceFirst("^[^/]*", ""));
        // The saved file is named after the work with a .pptx extension. The size check above 1000
        // bytes shows that real content was written.
        assertEquals(name + ".pptx", saved.getName());
        assertTrue(saved.length() > 1000);
    }

    @Test
    public void anEmptyListShowsWorksMadeLaterAndARenameShowsItsWait() {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login("13803200018");
        main.getBinding().mineLayout.performClick();
        AppTestSupport.settle(200);
        ((ViewGroup) main.findViewById(R.id.m_service_rv)).getChildAt(0).performClick();
        PPTWorksActivity works = AppTestSupport.startNext(PPTWorksActivity.class);
        // A fresh account must show the empty view, so the screen is opened by hand rather than
        // through openWorks.
        AppTestSupport.waitUntil(() -> works.getBinding().emptyLayout.emptyView.isShown(), 10000);
        generate("# 社团招新\n## 开放日\n- 周五晚上\n");
        // A pull-down after generating must replace the empty view with the new work.
        drag(works.getBinding().refreshLayout, 50, 400);
        AppTestSupport.waitUntil(() -> names(works).equals(List.of("社团招新")), 10000);
        assertFalse(works.getBinding().emptyLayout.emptyView.isShown());

        works.getBinding().recyclerView.getChildAt(0).findViewById(R.id.m_more_iv).performClick();
        tapInDialog(R.id.m_rename_tv);
        Dialog rename = ShadowDialog.getLatestDialog();
        // Submitting the rename dialog without typing anything opens another dialog. That dialog
        // must close on its own within 10 seconds.
        rename.findViewById(R.id.submit_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != rename && ShadowDialog.getLatestDialog().isShowing());
        AppTestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }
}
