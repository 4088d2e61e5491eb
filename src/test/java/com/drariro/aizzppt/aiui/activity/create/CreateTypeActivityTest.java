/*
 * Checks the create tab's category grid and two prompts in its official-documents category. The
 * grid test walks eight categories, opening each from the tab and comparing the shown prompt
 * titles in order. The other two tests log in with their own phone number, open the category, fill
 * the input and read the streamed answer through CreateTab.result. Each test's login is cleared
 * afterwards, so the next test starts logged out.
 */
package com.drariro.aizzppt.aiui.activity.create;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.manager.mine.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Each category of the grid lists its own prompts; 公文类: an official document from an example, and a polish of a pasted text. */
@RunWith(RobolectricTestRunner.class)
public class CreateTypeActivityTest {

    @After
    public void logOut() {
        UserManager.getInstance().clearLogin();
    }

    /**
     * Opens the main screen before logging in, then taps the category tile. The returned screen
     * lists its prompts in writeGv.
     */
    private static CreateTypeActivity openOfficialDocuments(String phone) {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login(phone);
        AppTestSupport.tap(CreateTab.open(main).getBinding().recyclerView, "公文类");
        return AppTestSupport.startNext(CreateTypeActivity.class);
    }

    @Test
    public void eachCategoryOfTheGridListsItsOwnPrompts() {
        MainActivity main = AppTestSupport.openMain();
        // The first entry of each row is the tile to tap; the rest are the prompt titles its
        // screen must show, in order.
        String[][] categories = {{"办公类", "工作总结", "会议纪要"}, {"职场类", "述职报告", "求职信"},
                {"新媒体", "小红书文案", "公众号文章"}, {"短视频", "短视频脚本", "口播稿"},
                {"公文类", "公文写作", "通知", "请示", "公文润色", "公文改写"}, {"作文类", "记叙文", "议论文"},
                {"小说类", "短篇小说", "故事续写"}, {"诗歌词赋", "现代诗", "古体诗词"}};
        for (String[] category : categories) {
            AppTestSupport.tap(CreateTab.open(main).getBinding().recyclerView, category[0]);
            CreateTypeActivity screen = AppTestSupport.startNext(CreateTypeActivity.class);
            // visibleTexts on the grid yields only the titles, so the list must match them
            // exactly.
            assertEquals(Arrays.asList(category).subList(1, category.length), AppTestSupport.visibleTexts(screen.getBinding().writeGv));
        }
    }

    @Test
    public void anOfficialDocumentStreamsFromTheRequest() {
        openOfficialDocuments("13800000030").getBinding().createLl.performClick();
        ArticleCreateActivity article = AppTestSupport.startNext(ArticleCreateActivity.class);
        article.getBinding().recyclerView.scrollToPosition(2);   // the third example, below the fold
        AppTestSupport.settle(100);
        AppTestSupport.tap(article.getBinding().recyclerView, "关于我市优化营商环境的工作汇报");
        // Tapping an example fills the input with its title plus a length hint. The 15-character
        // title, the comma, "1000" and three more characters make 23, which the counter shows out
        // of 200.
        assertEquals("关于我市优化营商环境的工作汇报，1000字左右", article.getBinding().inputEdit.getText().toString());
        assertEquals("23/200", article.getBinding().counterText.getText().toString());

        article.getBinding().submitButton.performClick();
        String answer = CreateTab.result().getBinding().answerText.getText().toString();
        // Only the first line is compared: a Markdown heading built from the request.
        assertEquals("# 关于我市优化营商环境的工作汇报", answer.split("\n")[0]);
    }

    @Test
    public void aPastedTextIsPolished() {
        GridView grid = openOfficialDocuments("13800000031").getBinding().writeGv;
        // Finds the 公文润色 item by its text and clicks it through the grid, as a touch would.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (AppTestSupport.visibleTexts(item).contains("公文润色")) {
                grid.performItemClick(item, i, grid.getItemIdAtPosition(i));
            }
        }
        ArticleOriginalActivity original = AppTestSupport.startNext(ArticleOriginalActivity.class);
        original.getBinding().inputEdit.setText("会议决定本周五开展消防演练。请各部门做好准备，按时参加。");
        original.getBinding().submitButton.performClick();
        CreateResultActivity result = CreateTab.result();
        // The expected answer is the pasted sentences in a new order, which ties the result to
        // this input.
        assertEquals("按时参加，请各部门做好准备，会议决定本周五开展消防演练。", result.getBinding().answerText.getText().toString());
        // The prompt title reaches the result screen in the "key3" extra.
        assertEquals("公文润色", result.getIntent().getStringExtra("key3"));
    }
}
