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

/** J11: the 公文类 category: an official document from an example, and a polish of a pasted text. */
@RunWith(RobolectricTestRunner.class)
public class CreateTypeActivityTest {

    @After
    public void logOut() {
        UserManager.getInstance().clearLogin();
    }

    private static CreateTypeActivity openOfficialDocuments(String phone) {
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.login(phone);
        AppTestSupport.tap(CreateTab.open(main).getBinding().recyclerView, "公文类");
        return AppTestSupport.startNext(CreateTypeActivity.class);
    }

    @Test
    public void anOfficialDocumentStreamsFromTheRequest() {
        openOfficialDocuments("13800000030").getBinding().createLl.performClick();
        ArticleCreateActivity article = AppTestSupport.startNext(ArticleCreateActivity.class);
        AppTestSupport.tap(article.getBinding().recyclerView, "关于我市优化营商环境的工作汇报");
        assertEquals("关于我市优化营商环境的工作汇报，1000字左右", article.getBinding().inputEdit.getText().toString());
        assertEquals("23/200", article.getBinding().counterText.getText().toString());

        article.getBinding().submitButton.performClick();
        String answer = CreateTab.result().getBinding().answerText.getText().toString();
        assertEquals("# 关于我市优化营商环境的工作汇报", answer.split("\n")[0]);
    }

    @Test
    public void aPastedTextIsPolished() {
        GridView grid = openOfficialDocuments("13800000031").getBinding().writeGv;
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
        assertEquals("按时参加，请各部门做好准备，会议决定本周五开展消防演练。", result.getBinding().answerText.getText().toString());
        assertEquals("公文润色", result.getIntent().getStringExtra("key3"));
    }
}
