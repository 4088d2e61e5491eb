/*
 * Builds small files in the app's external "picked" folder and returns them to an activity as the
 * answer to its ACTION_GET_CONTENT request, the way a documents provider would. A test first calls
 * create to write the file and may call grantStorage. It then calls answer once the activity has
 * started its pick. answer registers this class as the content provider for the authority and
 * files the file and MIME type under a numeric id. It makes the content Uri readable through the
 * shadow resolver and sends RESULT_OK back. The app's later query and getType calls look that id
 * up in two static maps that every answer shares and that are never emptied.
 */
package com.drariro.aizzppt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * The system's file picker as the app sees its answer: a content:// Uri of a documents provider
 * that tells the file's name, size and type, and the file's content behind it.
 */
public class PickedFiles extends ContentProvider {
    private static final String AUTHORITY = "com.android.providers.downloads.documents";
    /**
     * Keyed by the Uri's last path segment. Ids come from the map's size, so the first answer gets
     * "1" and the next gets "2".
     */
    private static final Map<String, File> FILES = new HashMap<>();
    /**
     * MIME types filed under the same ids; getType reads them.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    /** A small document on the device: .docx, .pdf or .pptx holding the text, else a file of that many bytes. */
    public static File create(String name, String text, long size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("picked"), name);
        // Creates the folder if it is missing. A false result for a folder that already exists is
        // ignored.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Only these three suffixes get real document content. Any other name leaves an empty
            // file, which the size step below then pads.
            if (name.endsWith(".docx")) {
                try (XWPFDocument doc = new XWPFDocument()) {
                    doc.createParagraph().createRun().setText(text);
                    doc.write(out);
                }
            } else if (name.endsWith(".pdf")) {
                try (PDDocument doc = new PDDocument()) {
                    PDPage page = new PDPage();
                    doc.addPage(page);
                    try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                        cs.beginText();
                        cs.setFont(PDType1Font.HELVETICA, 12);
                        // Starts the text 50 points from the left and 700 up on a default page,
                        // which is near its top.
                        cs.newLineAtOffset(50, 700);
                        cs.showText(text);
                        cs.endText();
                    }
                    doc.save(out);
                }
            } else if (name.endsWith(".pptx")) {
                try (XMLSlideShow ppt = new XMLSlideShow()) {
                    ppt.createSlide().createTextBox().setText(text);
                    ppt.write(out);
                }
            }
        }
        // Padding only ever grows the file. A size of 0, or one smaller than the written document,
        // keeps the file as written. Example: create("a.bin", "", 1024) writes 0 bytes, then
        // setLength makes the file 1024 bytes long.
        if (size > file.length()) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(size);
            }
        }
        return file;
    }

    /** Storage access as the user gave it in the system settings. */
    public static void grantStorage() {
        // Grants the permission on the shadow application, so the app's storage check passes
        // without a settings screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** Answers the ACTION_GET_CONTENT the activity started with this file, as the picker would. */
    public static void answer(Activity activity, File file, String mimeType) {
        // Takes the pending request. The assertion below fails if the activity asked for anything
        // other than a content pick.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // Also takes the same intent off the plain started-activities queue, so a later
        // getNextStartedActivity in the test sees what comes after the pick.
        assertEquals(asked.intent, shadowOf(activity).getNextStartedActivity());
        // Registered again on each answer. Because the maps are static, ids from earlier answers
        // still resolve.
        Robolectric.setupContentProvider(PickedFiles.class, AUTHORITY);
        // After two earlier answers the size is 2, so this id is "3".
        String id = String.valueOf(FILES.size() + 1);
        FILES.put(id, file);
        TYPES.put(id, mimeType);
        Uri uri = Uri.parse("content://" + AUTHORITY + "/document/" + id);
        // The shadow resolver opens streams through this supplier, so each open gets a fresh
        // FileInputStream. A file removed in the meantime surfaces as IllegalStateException.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // Hands RESULT_OK with the Uri as data to the activity, tied to its original request.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Override
    public boolean onCreate() {
        // No set-up is needed, because all state lives in the static maps.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The projection, selection and order are ignored. An id that was never answered leaves
        // file null, so the next lines throw.
        File file = FILES.get(uri.getLastPathSegment());
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // One row holding the name and the length at query time, so padding added by create shows
        // up in SIZE.
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Null for an id that was never answered.
        return TYPES.get(uri.getLastPathSegment());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts, deletes and updates change nothing here; the provider only answers reads.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
