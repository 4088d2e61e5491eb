/*
 * Checks a local path, builds the upload name and hands the file to UploadManager, turning its
 * progress and its success or failure into one ConverterCallback. A single shared instance is
 * kept, and it holds no state, so calls may overlap.
 */
package com.drariro.aizzppt.export;

import android.content.Context;

import com.drariro.aizzppt.manager.mine.UploadManager;

import java.io.File;

/**
 * First step of a file conversion: uploads the local file (through UploadManager) and reports
 * its url, which the conversion request then names.
 */
public class PdfConverter {
    private static volatile PdfConverter instance;

    private PdfConverter() {
    }

    public static PdfConverter getInstance(Context context) {
        if (instance == null) {
            synchronized (PdfConverter.class) {
                if (instance == null) {
                    instance = new PdfConverter();
                }
            }
        }
        return instance;
    }

    /** Uploads path as name.extension; the callback runs on the upload's thread. */
    public void convert(String path, String name, String extension, ConverterCallback callback) {
        File file = path == null ? null : new File(path);
        // A null path, a missing file or a directory ends here, on the caller's thread, before any
        // upload starts.
        if (file == null || !file.isFile()) {
            callback.onResult(false, "文件不存在", null);
            return;
        }
        // Example: name "report" and extension "pdf" give "report.pdf"; a null or empty extension
        // keeps "report".
        String fileName = extension == null || extension.isEmpty() ? name : name + "." + extension;
        UploadManager.uploadFile(file, fileName, callback::onProgress, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                callback.onResult(true, "", url);
            }

            @Override
            public void onFailed(String message) {
                callback.onResult(false, message, null);
            }
        });
    }
}
