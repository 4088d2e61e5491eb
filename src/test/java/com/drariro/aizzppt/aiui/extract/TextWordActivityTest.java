/*
 * Checks the text import list of TextWordActivity against real files. The files are created as
 * empty-content files of set lengths with RandomAccessFile.setLength under external storage. names
 * reads the list's adapter data as Mp3Info names. The first test checks the size limit passed in
 * the "key" extra, the type and zero-length exclusions, the name filter typed into inputEdit, and
 * the picked item returned in the result intent. The second types a filter before the scan's
 * results arrive.
 */
package com.drariro.aizzppt.aiui.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.network.bean.Mp3Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.binding.TxtWordBinding;

/** Text import: the documents in storage within the size limit, filtered by name; the picked one goes back. */
@RunWith(RobolectricTestRunner.class)
public class TextWordActivityTest {

    /**
     * Reads the adapter's data rather than its child views, so items scrolled out of view still
     * count.
     */
    private static List<String> names(TxtWordBinding b) {
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) b.recyclerView.getAdapter()).getData()) {
            out.add(((Mp3Info) item).getFileName());
        }
        return out;
    }

    @Test
    public void listsDocumentsWithinTheLimitFiltersByNameAndReturnsThePickedOne() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents/import");
        dir.mkdirs();
        // Name and length in bytes. Under the 4096 limit, plan.txt (2000), plan.docx (500) and
        // notes.pdf (100) should show. photo.png should not show by type, blank.txt at 0 bytes
        // should not show, and huge.pdf at 5000 is over the limit.
        String[][] files = {{"plan.txt", "2000"}, {"plan.docx", "500"}, {"notes.pdf", "100"},
            {"photo.png", "100"}, {"blank.txt", "0"}, {"huge.pdf", "5000"}};
        for (String[] f : files) {
            try (RandomAccessFile raf = new RandomAccessFile(new File(dir, f[0]), "rw")) {
                raf.setLength(Long.parseLong(f[1]));
            }
        }
        // The long "key" extra, 4096 here, is the size limit the list is checked against.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TextWordActivity.class).putExtra("key", 4096L);
        TextWordActivity screen = Robolectric.buildActivity(TextWordActivity.class, open).setup().get();
        TxtWordBinding b = screen.getBinding();
        AppTestSupport.waitUntil(() -> names(b).contains("notes.pdf") && names(b).contains("plan.txt")
                && names(b).contains("plan.docx"), 10000);
        // Lets late scan results arrive before the exclusions are checked, so a file added after
        // the wait would still be caught.
        AppTestSupport.settle(200);
        assertTrue(names(b).toString(), !names(b).contains("photo.png") && !names(b).contains("blank.txt")
                && !names(b).contains("huge.pdf"));

        // "plan." matches plan.txt and plan.docx only. Their order is not fixed, so the test works
        // with whichever one is at index 1.
        b.inputEdit.setText("plan.");
        AppTestSupport.settle(100);
        List<String> shown = names(b);
        assertEquals(2, shown.size());
        // picked in the list, then a filter that keeps only it: the pick follows it to its new place
        b.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The filter becomes the exact name of the row just picked, which moves that row to a new
        // position.
        b.inputEdit.setText(shown.get(1));
        AppTestSupport.settle(100);
        b.nextText.performClick();
        // The result intent's "key" extra holds the picked Mp3Info, whose url is the file's
        // absolute path.
        Mp3Info picked = (Mp3Info) shadowOf(screen).getResultIntent().getSerializableExtra("key");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(new File(dir, shown.get(1)).getAbsolutePath(), picked.getUrl());
        // Expected size labels: 2000 bytes reads "1KB" and 500 bytes reads "500B".
        assertEquals(shown.get(1).equals("plan.txt") ? "1KB" : "500B", picked.getFileSize());
    }

    @Test
    public void filesFoundWhileAFilterIsTypedKeepToTheFilterAndAllShowWhenItIsCleared() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents/typed");
        dir.mkdirs();
        for (String name : new String[]{"budget.txt", "budget.pdf", "minutes.docx"}) {
            try (RandomAccessFile raf = new RandomAccessFile(new File(dir, name), "rw")) {
                raf.setLength(100);
            }
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TextWordActivity.class);
        // Only created, not set up, so the filter can be typed while the scan is still running.
        TextWordActivity screen = Robolectric.buildActivity(TextWordActivity.class, open).create().get();
        TxtWordBinding b = screen.getBinding();
        b.inputEdit.setText("budget");      // typed before the scan's first results come in
        // The loading icon turning GONE is taken as the end of the scan.
        AppTestSupport.waitUntil(() -> b.titleBinding.loadingIcon.getVisibility() == View.GONE, 10000);
        // Sorted because the scan's order is not fixed; minutes.docx must be kept out by the
        // filter even though it was found while the filter was set.
        assertEquals(List.of("budget.pdf", "budget.txt"), names(b).stream().sorted().toList());
        // Clearing the filter must bring back the file that was found but hidden.
        b.inputEdit.setText("");
        AppTestSupport.settle(100);
        assertTrue(names(b).toString(), names(b).containsAll(List.of("budget.pdf", "budget.txt", "minutes.docx")));
    }
}
