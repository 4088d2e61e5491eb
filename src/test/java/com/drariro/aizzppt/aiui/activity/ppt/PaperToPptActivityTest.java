/*
 * Opens the thesis item from the scene pages, picks a local document through PickedFiles, and
 * checks that submitting uploads it and starts SelectTemplateActivity with CONTENT pointing at the
 * uploaded copy. The second test holds back the model list using LongTextToPPTActivityTest's
 * helpers. It then checks which model code a submit sends before that list has loaded.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.PickedFiles;
import com.drariro.aizzppt.aiui.fragment.main.SceneCategoryFragment;
import com.drariro.aizzppt.aiui.fragment.main.SceneCategoryFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import app.binding.ActivityPaperToPptBinding;

/** A thesis item uploads the picked document and opens the template picker with it. */
@RunWith(RobolectricTestRunner.class)
public class PaperToPptActivityTest {

    @Test
    public void thePickedDocumentIsUploadedAndReachesTheTemplates() throws Exception {
        // Storage access is granted up front so picking a file goes straight to the picker's
        // answer.
        PickedFiles.grantStorage();
        SceneCategoryFragment scenes = SceneCategoryFragmentTest.openScenes();
        // Position 1 on scene page 1 opens PaperToPptActivity; the title assertion below confirms
        // the right item was tapped.
        SceneCategoryFragmentTest.showPage(scenes, 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        PaperToPptActivity paper = AppTestSupport.startNext(PaperToPptActivity.class);
        AppTestSupport.settle(300);
        assertEquals("开题报告PPT", ((TextView) paper.findViewById(R.id.m_title_tv)).getText().toString());
        AppTestSupport.login("13800138083");
        AppTestSupport.payVip();
        ActivityPaperToPptBinding b = paper.getBinding();

        // The picked file is 2048 bytes, so the byte comparison at the end checks a real upload.
        File doc = PickedFiles.create("proposal.txt", "", 2048);
        b.btnPickFile.performClick();
        PickedFiles.answer(paper, doc, "text/plain");
        AppTestSupport.settle(100);
        // Clearing the started activities drops the picker's intent, so the wait below only sees
        // what the submit starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals("proposal.txt", b.fileNameText.getText().toString());
        b.btnSubmit.performClick();

        AppTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        SelectTemplateActivity templates = AppTestSupport.startNext(SelectTemplateActivity.class);
        assertEquals("report", templates.getIntent().getStringExtra("TiradeType"));
        String content = templates.getIntent().getStringExtra("CONTENT");
        // The uploaded url sits between the url tags; adding 5 skips the opening tag itself.
        // Fetching it must return exactly the picked file's bytes.
        String url = content.substring(content.indexOf("<url>") + 5, content.indexOf("</url>"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(doc.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void anUploadBeforeTheModelListLoadsSendsTheStoredModel() throws Exception {
        PickedFiles.grantStorage();
        SceneCategoryFragment scenes = SceneCategoryFragmentTest.openScenes();
        AppTestSupport.login("13803200016");
        AppTestSupport.payVip();
        // The returned socket is kept until the end and handed to modelsLoaded, once the submit
        // has been checked.
        ServerSocket silent = LongTextToPPTActivityTest.modelsNotLoaded();
        SceneCategoryFragmentTest.showPage(scenes, 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        PaperToPptActivity paper = AppTestSupport.startNext(PaperToPptActivity.class);
        AppTestSupport.server();
        ActivityPaperToPptBinding b = paper.getBinding();
        b.btnPickFile.performClick();
        PickedFiles.answer(paper, PickedFiles.create("thesis.txt", "", 2048), "text/plain");
        AppTestSupport.settle(100);
        // The picker's intent is cleared here too, so the wait below sees only the template
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        b.btnSubmit.performClick();
        AppTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        // Even though the model list has not loaded, the intent carries model code 10002, the same
        // code the other prompt and upload tests expect.
        assertEquals("10002", AppTestSupport.startNext(SelectTemplateActivity.class).getIntent().getStringExtra("ModelCode"));
        LongTextToPPTActivityTest.modelsLoaded(silent, b.recyclerModels);
    }
}
