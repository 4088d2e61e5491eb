/*
 * Downloads one URL into a file, using a shared OkHttp client and an asynchronous call. The
 * response is streamed to disk in 8 KB chunks, with a percentage reported after each chunk when
 * the size is known. Every listener call comes from OkHttp's thread. The returned Call lets the
 * caller cancel, which arrives as a failure.
 */
package com.drariro.aizzppt.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file with OkHttp, reporting progress, success and failure on the
 * download thread.
 */
public class DownloadUtil {

    private static final OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * Optional, and never called when the server gives no content length.
         */
        default void onDownloading(int progress) {
        }

        default void onDownloadFailed(String msg) {
        }
    }

    public static Call download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status becomes the message "HTTP " plus the code, for example
                        // "HTTP 404".
                        listener.onDownloadFailed("HTTP " + response.code());
                        return;
                    }
                    File dir = new File(saveDir);
                    // The result is ignored. If the folder still cannot be made, opening the file
                    // throws and the failure is reported below.
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    // contentLength is -1 when the size is unknown, which turns off progress
                    // reporting.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            if (total > 0) {
                                // done is multiplied first, in long arithmetic: 50000 of 200000
                                // bytes gives 5000000 / 200000 = 25.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    // Called only after both streams are closed, so the file is complete when the
                    // listener reads it.
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    listener.onDownloadFailed(e.getMessage());
                }
            }
        });
        return call;
    }
}
