/*
 * Tests the courseware form opened from the first scene page's second row. Its input container
 * holds a grade grid first and a topic field second. Choosing the last grade opens a custom text
 * box, and leaving that box empty is refused with a toast. A normal grade and a topic reach the
 * outline screen as a map. When the model list has not loaded, the stored model code is sent
 * instead.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.fragment.main.SceneCategoryFragment;
import com.drariro.aizzppt.aiui.fragment.main.SceneCategoryFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;

import app.binding.ActivityCoursewareToPptBinding;

/** A courseware stage's form (grade grid and text fields) leads to the outline screen with the choices; an empty custom grade is refused. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareToPptActivityTest {

    @Test
    public void theChosenGradeAndTypedTopicReachTheOutlineScreen() {
        SceneCategoryFragment scenes = SceneCategoryFragmentTest.openScenes();
        // Row 1 of scene page 0 opens the courseware form.
        SceneCategoryFragmentTest.showPage(scenes, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        CoursewareToPptActivity form = AppTestSupport.startNext(CoursewareToPptActivity.class);
        AppTestSupport.settle(300);
        // Login and VIP come after the form has opened. Only the next button checks them.
        AppTestSupport.login("13800138082");
        AppTestSupport.payVip();
        ActivityCoursewareToPptBinding b = form.getBinding();

        GridView grades = b.inputContainer.getChildAt(0).findViewById(R.id.m_table_gv);
        ((EditText) b.inputContainer.getChildAt(1).findViewById(R.id.m_input_et)).setText("认识钟表");
        // 自定义 opens the grade's own text box; left empty, the grade is a missing required value.
        int custom = grades.getCount() - 1;
        // The last grid item is the custom entry, so its position is count − 1.
        grades.performItemClick(grades.getAdapter().getView(custom, null, grades), custom, custom);
        assertEquals(View.VISIBLE, b.inputContainer.getChildAt(0).findViewById(R.id.custom_cl).getVisibility());
        b.nextButton.performClick();
        assertEquals("请输入你想输入的内容！", ShadowToast.getTextOfLatestToast());

        // Grid position 2 must give the grade 三年级, with period primary in the values below.
        grades.performItemClick(grades.getAdapter().getView(2, null, grades), 2, 2);
        b.nextButton.performClick();

        PPTOutlineStreamActivity outline = AppTestSupport.startNext(PPTOutlineStreamActivity.class);
        // The form's choices travel as a HashMap in the CoursewareToPpt extra.
        HashMap<?, ?> values = (HashMap<?, ?>) outline.getIntent().getSerializableExtra("CoursewareToPpt");
        assertEquals("三年级", values.get("grade"));
        assertEquals("认识钟表", values.get("topic"));
        assertEquals("primary", values.get("period"));
    }

    @Test
    public void nextBeforeTheModelListLoadsSendsTheStoredModel() throws Exception {
        SceneCategoryFragment scenes = SceneCategoryFragmentTest.openScenes();
        AppTestSupport.login("13803200012");
        AppTestSupport.payVip();
        // From here the model list request gets no answer, so the form opens without a loaded
        // model list.
        ServerSocket silent = LongTextToPPTActivityTest.modelsNotLoaded();
        SceneCategoryFragmentTest.showPage(scenes, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityCoursewareToPptBinding b = AppTestSupport.startNext(CoursewareToPptActivity.class).getBinding();
        // The server is started only after the form has opened.
        AppTestSupport.server();
        ((EditText) b.inputContainer.getChildAt(1).findViewById(R.id.m_input_et)).setText("认识钟表");
        b.nextButton.performClick();
        // With no list loaded, next must send the stored model code 10002.
        assertEquals("10002", AppTestSupport.startNext(PPTOutlineStreamActivity.class).getIntent().getStringExtra("ModelCode"));
        // Lets the list load afterwards and checks the recycler with silent.
        LongTextToPPTActivityTest.modelsLoaded(silent, b.modelRecycler);
    }
}
