/*
 * Turns paths and URLs into file names, extensions and sizes, copies and empties files, and builds
 * the works-file records whose files sit under the works folder. Content Uris become plain paths
 * by copying their bytes into the cache folder. Exports either copy a works file or write text
 * into the public Download folder, and images go through the media store. Failures are logged or
 * shown as a toast and come back as false, null, 0 or an empty result rather than being thrown.
 * Toasts are shown directly, except in saveImageToGallery, which posts its toast to the UI thread.
 */
package com.drariro.aizzppt.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.drariro.aizzppt.network.bean.WorksFileBean;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import logging.AppLogger;

/**
 * File name, path and size helpers, the works-file records, and the export of works, texts and
 * images to the device's public folders.
 */
public class FileUtil {

    /** "a/b/report.pptx?x=1" -> "report.pptx". */
    public static String getFileNameAndEx(String path) {
        // Null or "" gives "", so the other name helpers also return "" for them.
        if (StringUtil.isEmpty(path)) {
            return "";
        }
        // Everything from the first '?' on is dropped before the last '/' is searched for, so a
        // slash inside the query cannot cut the name.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // With no '/' lastIndexOf is -1 and the whole string is kept: "report.pptx" stays as it
        // is.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** "report.pptx" -> "pptx"; "" when there is no extension. */
    public static String getExtensionName(String fileName) {
        String name = getFileNameAndEx(fileName);
        // The last dot wins: "a.tar.gz" gives "gz", and ".hidden" gives "hidden".
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** "report.pptx" -> "report". */
    public static String getFileNameWithoutSuffix(String fileName) {
        String name = getFileNameAndEx(fileName);
        // Only the part after the last dot is dropped: "a.tar.gz" gives "a.tar"; with no dot the
        // whole name comes back.
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    /** Size in bytes; 0 for a missing file. */
    public static long getFileSize(String path) {
        if (StringUtil.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    public static boolean isExistFolder(String path) {
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void delAllFile(String path) {
        // listFiles returns null when the path is missing or is not a folder, and the call then
        // ends quietly.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A subfolder is emptied first, because File.delete fails on a folder that still has
            // entries.
            if (file.isDirectory()) {
                delAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * Copies fromPath to toPath in one channel transfer and reports success; an existing target is
     * overwritten, since FileOutputStream truncates it.
     */
    public static boolean fileChannelCopy(String fromPath, String toPath) {
        File to = new File(toPath);
        // Missing parent folders of the target are created first, so opening the output stream
        // does not fail on them.
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (FileChannel in = new FileInputStream(fromPath).getChannel();
             FileChannel out = new FileOutputStream(to).getChannel()) {
            in.transferTo(0, in.size(), out);
            return true;
        } catch (IOException e) {
            AppLogger.logError(e.getMessage());
            return false;
        }
    }

    /**
     * A file path for the picked Uri: the path itself for file Uris, else a copy of the content in
     * the cache folder under its display name. Null when the content cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already names a readable path, so it is returned without copying.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        // The display name is optional; a failed query is logged, and the name then comes from the
        // last segment of the Uri path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
        if (StringUtil.isEmpty(name)) {
            name = getFileNameAndEx(uri.getPath());
        }
        // The copy goes into the cache folder under that name and replaces an earlier copy with
        // the same name.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            AppLogger.logError(e.getMessage());
            return null;
        }
    }

    /** A new works record for a file named fileName in the works folder. */
    public static WorksFileBean creatMyWorksFileBean(String fileFormat, String fileName) {
        // Each call makes a new random id, so two records for the same file are still distinct;
        // the name is used as both file name and title, and no size is set here.
        WorksFileBean bean = new WorksFileBean();
        bean.setFileId(java.util.UUID.randomUUID().toString());
        bean.setFileName(fileName);
        bean.setFileTitle(fileName);
        bean.setFileFormat(fileFormat);
        bean.setCreateTime(System.currentTimeMillis());
        return bean;
    }

    /** A works record for an imported file, with the size of the source. */
    public static WorksFileBean saveImportFile(String path, String fileName) {
        // Only builds the record: the extension of fileName becomes the format, and the size is
        // read from path, or 0 if that file is missing.
        WorksFileBean bean = creatMyWorksFileBean(getExtensionName(fileName), fileName);
        bean.setFileSize(getFileSize(path));
        return bean;
    }

    public static String getFileSavePath(WorksFileBean bean) {
        // A plain string join of the works folder and the record's file name; no separator is
        // added here.
        return CommonConfig.getWorksPath() + bean.getFileName();
    }

    /** Asks where to export: 1 save on the device, 2 send to WeChat. */
    public static void exportPPT(Activity activity, OnItemsClickListener listener) {
        // setItems reports the 0-based row, so the listener gets which + 1: 1 for the first row
        // and 2 for the second.
        new AlertDialog.Builder(activity)
                .setTitle("选择导出方式")
                .setItems(new String[]{"保存到本地", "发送到微信"}, (dialog, which) -> listener.onItemsClick(which + 1))
                .show();
    }

    /** Copies the works file to the public Download folder. */
    public static void exportPPT(Activity activity, WorksFileBean bean) {
        // The target keeps the works file's name, so an earlier export with the same name is
        // overwritten.
        File target = new File(getExportDir(), bean.getFileName());
        boolean ok = fileChannelCopy(getFileSavePath(bean), target.getAbsolutePath());
        Toast.makeText(activity, ok ? "已导出到" + target.getAbsolutePath() : "导出失败", Toast.LENGTH_SHORT).show();
    }

    /** Writes the text to a .txt file in the public Download folder. */
    public static void exportTxt(String content, Activity activity) {
        // Named by the current time in milliseconds, so each export gets a new file.
        File target = new File(getExportDir(), System.currentTimeMillis() + ".txt");
        try (OutputStream out = new FileOutputStream(target)) {
            // Encoded as UTF-8 explicitly, so the bytes do not depend on the platform default.
            out.write(content.getBytes("UTF-8"));
            Toast.makeText(activity, "已导出到" + target.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "导出失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** Saves the bitmap as a PNG into the gallery (MediaStore). */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // Named by the current time in milliseconds; the media store entry is created before any
        // bytes are written.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean ok = false;
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // A null stream counts as a failure; the quality argument 100 is ignored for
                // lossless PNG.
                ok = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                AppLogger.logError(e.getMessage());
            }
        }
        String text = ok ? "已保存到相册" : "保存失败";
        // The toast is posted to the UI thread, so this method may be called from a worker thread;
        // with a non-Activity context no toast is shown.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    private static File getExportDir() {
        // mkdirs does nothing harmful when the folder already exists; its result is not used, so a
        // failure only shows up when writing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; the caller owns and closes both streams.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
