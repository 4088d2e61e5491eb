/*
 * Fed by PdfConverter: upload progress, then one result whose url is null on failure.
 */
package com.drariro.aizzppt.export;

/**
 * Progress (0..1) and end of a file's upload for conversion: on success the uploaded url.
 */
public interface ConverterCallback {
    void onProgress(float progress);

    void onResult(boolean success, String message, String url);
}
