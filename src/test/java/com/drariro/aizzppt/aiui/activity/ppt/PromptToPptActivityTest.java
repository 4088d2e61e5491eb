/*
 * Opens prompt scene forms from the scene pages and checks what reaches PPTOutlineStreamActivity.
 * openForm taps the first item of a page, and field reads the input of one form row. The tests
 * cover three cases: typed values and the type key arriving in the PromptToPpt map along with a
 * model code; an empty or blank required field giving a toast and starting nothing; and a submit
 * made before the model list loads.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.fragment.main.SceneCategoryFragment;
import com.drariro.aizzppt.aiui.fragment.main.SceneCategoryFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;

import app.binding.ActivityPromptToPptBinding;

/** A prompt scene's form leads to the outline screen with what the user typed. */
@RunWith(RobolectricTestRunner.class)
public class PromptToPptActivityTest {

    /** Opens the form of the first item of scene page i (职场效率 = 2: 工作总结). */
    private static PromptToPptActivity openForm(int page) {
        SceneCategoryFragment scenes = SceneCategoryFragmentTest.openScenes();
        // Adapter position 0 of the given page is always the item tapped, so the page number alone
        // selects the form.
        SceneCategoryFragmentTest.showPage(scenes, page).findViewHolderForAdapterPosition(0).itemView.performClick();
        PromptToPptActivity form = AppTestSupport.startNext(PromptToPptActivity.class);
        AppTestSupport.settle(300);
        return form;
    }

    private static EditText field(ActivityPromptToPptBinding b, int i) {
        // Each child of contentLl is one form row with its input in m_input_et. Index 0 is the
        // first, required field and index 1 the second.
        return b.contentLl.getChildAt(i).findViewById(R.id.m_input_et);
    }

    @Test
    public void theTypedTopicReachesTheOutlineScreen() {
        PromptToPptActivity form = openForm(2);
        AppTestSupport.login("13800138081");
        AppTestSupport.payVip();
        ActivityPromptToPptBinding b = form.getBinding();
        // The first row is labelled 主题, the field whose text becomes "topic" in the map below.
        assertEquals("主题", ((TextView) b.contentLl.getChildAt(0).findViewById(R.id.m_name_tv)).getText().toString());
        field(b, 0).setText("2024年销售部年度工作总结");
        field(b, 1).setText("突出业绩增长");
        b.submitGv.performClick();

        PPTOutlineStreamActivity outline = AppTestSupport.startNext(PPTOutlineStreamActivity.class);
        // The form's values travel as a serializable HashMap under PromptToPpt. topic and desc
        // come from the two fields; type is "work" for this scene item.
        HashMap<?, ?> values = (HashMap<?, ?>) outline.getIntent().getSerializableExtra("PromptToPpt");
        assertEquals("2024年销售部年度工作总结", values.get("topic"));
        assertEquals("突出业绩增长", values.get("desc"));
        assertEquals("work", values.get("type"));
        // The outline screen also gets a model code, 10002, the same code expected when the model
        // list has not loaded.
        assertEquals("10002", outline.getIntent().getStringExtra("ModelCode"));
    }

    @Test
    public void aRequiredFieldLeftEmptyOrBlankShowsTheMessage() {
        PromptToPptActivity form = openForm(4);
        ActivityPromptToPptBinding b = form.getBinding();
        // Only the second field is filled and the required first field stays empty, so the submit
        // must show the message.
        field(b, 1).setText("只填了选填项");
        b.submitGv.performClick();
        assertEquals("\u8bf7\u8f93\u5165\u4f60\u60f3\u8f93\u5165\u7684\u5185\u5bb9\uff01", ShadowToast.getTextOfLatestToast());
        // Whitespace alone counts as empty: three spaces produce the same toast.
        field(b, 0).setText("   ");
        // Resetting toasts makes the second check see a new toast rather than the first one.
        ShadowToast.reset();
        b.submitGv.performClick();
        assertEquals("\u8bf7\u8f93\u5165\u4f60\u60f3\u8f93\u5165\u7684\u5185\u5bb9\uff01", ShadowToast.getTextOfLatestToast());
        // Neither refused submit may have started any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void submitBeforeTheModelListLoadsSendsTheStoredModel() throws Exception {
        SceneCategoryFragment scenes = SceneCategoryFragmentTest.openScenes();
        AppTestSupport.login("13803200013");
        AppTestSupport.payVip();
        // The socket is kept until modelsLoaded at the end, after the submit has been checked.
        ServerSocket silent = LongTextToPPTActivityTest.modelsNotLoaded();
        SceneCategoryFragmentTest.showPage(scenes, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityPromptToPptBinding b = AppTestSupport.startNext(PromptToPptActivity.class).getBinding();
        AppTestSupport.server();
        field(b, 0).setText("2024年销售部年度工作总结");
        b.submitGv.performClick();
        // With the model list not loaded, the intent still carries model code 10002.
        assertEquals("10002", AppTestSupport.startNext(PPTOutlineStreamActivity.class).getIntent().getStringExtra("ModelCode"));
        LongTextToPPTActivityTest.modelsLoaded(silent, b.modelRv);
    }
}
