/*
 * upload checks the path, renames the file to the given uuid plus its original extension and
 * delegates to uploadFile. uploadFile builds a multipart POST on RxHttpUtils' OkHttp client and
 * parses the JSON answer. ProgressBody streams the file in 8192-byte reads and reports the
 * fraction written. Because uploadFile's callbacks arrive on OkHttp's thread, upload wraps them in
 * runOnUiThread before they reach the BizCallBackListener.
 */
package com.drariro.aizzppt.manager.mine;

import android.app.Activity;
import android.content.Context;

import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads a local file to the server (POST multipart /upload, field "file") and reports the
 * file's url from the answer {"code":"0","data":{"url":".."}}.
 */
public class UploadManager {
    public static final String UPLOAD_URL = "https://api.example/upload";
    private static volatile UploadManager instance;

    /** Upload progress, 0..1. */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    /** The upload's end: the url, or a failure message. */
    public interface UploadCallback {
        void onSuccess(String url);

        void onFailed(String message);
    }

    private UploadManager() {
    }

    /**
     * The context is not used; the instance holds no state.
     */
    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads path under the name uuid + its extension; the listener is called on the activity's
     * main thread.
     */
    public void upload(Activity activity, String path, String uuid, BizCallBackListener listener) {
        // A null path, a directory or a missing file fails at once on the caller's thread, not
        // through runOnUiThread.
        if (path == null || !new File(path).isFile()) {
            listener.onFailed("文件不存在");
            return;
        }
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Example: uuid "abc" with "report.final.pptx" takes the last dot, giving "abc.pptx". A
        // name without a dot gives "abc", and ".hidden" (dot at 0) gives "abc.hidden".
        String uploadName = uuid + (dot >= 0 ? name.substring(dot) : "");
        // A null listener makes ProgressBody skip every progress report.
        uploadFile(file, uploadName, null, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                activity.runOnUiThread(() -> listener.onSuccess(url));
            }

            @Override
            public void onFailed(String message) {
                activity.runOnUiThread(() -> listener.onFailed(message));
            }
        });
    }

    /** Posts the file; callbacks run on OkHttp's thread. */
    public static void uploadFile(File file, String fileName, ProgressListener progress, UploadCallback callback) {
        RequestBody fileBody = new ProgressBody(file, progress);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody)
                .build();
        Request request = new Request.Builder()
                .url(RxHttpUtils.toServer(UPLOAD_URL))
                .post(body)
                .build();
        Call call = RxHttpUtils.getOkHttpClientV9().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure gets the same fixed text, and the exception's detail is
                // dropped.
                callback.onFailed("上传失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body can be read only once. An empty body makes the JSONObject
                    // constructor throw, which lands in the catch below.
                    String text = response.body() == null ? "" : response.body().string();
                    JSONObject json = new JSONObject(text);
                    JSONObject data = json.optJSONObject("data");
                    String url = data == null ? "" : data.optString("url");
                    // Success needs code "0" (optString also turns a numeric 0 into "0") and a
                    // non-empty url. A reply with code "0" but no url still fails.
                    if ("0".equals(json.optString("code")) && !url.isEmpty()) {
                        callback.onSuccess(url);
                    } else {
                        // The message falls back from "msg" to "message" and then to the generic
                        // failure text.
                        String msg = json.optString("msg", json.optString("message"));
                        callback.onFailed(msg.isEmpty() ? "上传失败" : msg);
                    }
                } catch (Exception e) {
                    callback.onFailed("上传失败");
                } finally {
                    // Closing in finally frees the connection whether parsing worked or threw.
                    response.close();
                }
            }
        });
    }

    /** A file body that reports how much of it has been written. */
    private static class ProgressBody extends RequestBody {
        private final File file;
        private final ProgressListener progress;

        ProgressBody(File file, ProgressListener progress) {
            this.file = file;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            // Every file is sent as octet-stream, whatever its type.
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // The length is taken when OkHttp asks for it, so the file must not grow or shrink
            // while it is being sent.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long written = 0;
            try (Source source = Okio.source(file)) {
                long read;
                // Each read moves up to 8192 bytes into the sink's buffer, and the flush pushes
                // them on, so progress follows bytes handed off rather than bytes buffered.
                // Example: a 20000-byte file reports about 0.41, 0.82 and then 1.0.
                while ((read = source.read(sink.getBuffer(), 8192)) != -1) {
                    written += read;
                    sink.flush();
                    // A total of 0 is skipped to avoid dividing by zero, so an empty file never
                    // reports progress.
                    if (progress != null && total > 0) {
                        progress.onProgress((float) written / total);
                    }
                }
            }
        }
    }
}
