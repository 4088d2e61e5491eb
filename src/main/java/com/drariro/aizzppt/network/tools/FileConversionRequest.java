/*
 * Sends document conversion jobs to a remote service and downloads the resulting files. Each
 * public conversion method puts its own keys into a map and passes it to executeConversionRequest.
 * That method wraps the map in an EventCallRequest with the device and user fields from
 * fillBaseParams. It then encrypts the JSON with values cut from the service URL and posts it
 * asynchronously on the shared client from getHttpClient. handleResponse turns the reply into
 * listener callbacks. download is separate: it fetches a URL into a local file and reports through
 * OnDownloadListener, and all callbacks arrive on OkHttp worker threads, not the Android main
 * thread.
 */
package com.drariro.aizzppt.network.tools;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.mine.EventCallRequest;
import com.drariro.aizzppt.network.rxhttp.CatEncryptionUtil;
import com.drariro.aizzppt.PptConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.AppLogger;

public class FileConversionRequest {
    /**
     * Shared by all conversion requests; it is created on first use by getHttpClient and then
     * reused.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Receives the result of one conversion call. onSuccess gets the file URL, which may be empty.
     * onDefeat gets the server's non-zero code and its msg. onFailure gets a fixed local message
     * for network, HTTP or parse errors.
     */
    public interface FileConversionRequestCallback {
        void onSuccess(String url);

        void onDefeat(String errorCode, String message);

        void onFailure(String errorMessage);

        /**
         * A default no-op, so implementers need not handle progress.
         */
        default void onProgress(double progress) {
        }
    }

    /**
     * Lazily builds the client with 60-second connect, read and write timeouts and returns the
     * same instance on later calls.
     */
    public static OkHttpClient getHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * cmd names the server command and serviceCode becomes the c value in the converter URL. The
     * param entries are merged into the request's param map after the base fields are filled.
     */
    private static void executeConversionRequest(String cmd, int serviceCode, HashMap<String, Object> param, FileConversionRequestCallback listener) {
        OkHttpClient httpClient = getHttpClient();
        EventCallRequest baseRequest = new EventCallRequest();
        baseRequest.setCmd(cmd);
        fillBaseParams(baseRequest.getBase());
        baseRequest.getParam().putAll(param);
        String contentUrl = FileConversionService.getConverterUrl(serviceCode);

        // The encryption inputs come from the same URL the request is posted to, so c, a and t in
        // the body match the request line. A key that is not found yields an empty string rather
        // than an exception.
        String c = extractParamFromUrl(contentUrl, "c");
        String a = extractParamFromUrl(contentUrl, "a");
        String t = extractParamFromUrl(contentUrl, "t");
        String baseRequestJson = new Gson().toJson(baseRequest);
        String encodeBase64 = CatEncryptionUtil.encrypt(baseRequestJson, c, a, t);
        AppLogger.debug(contentUrl);
        AppLogger.debug(baseRequestJson);
        AppLogger.debug(encodeBase64);

        // The body is the encrypted string, labelled application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), encodeBase64);

        Request request = new Request.Builder()
                .url(contentUrl)
                .post(body)
                .build();

        // enqueue returns at once; the listener is called later from an OkHttp worker thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.debug("错误" + e.toString());
                // Connection-level failures such as timeouts or no network end here with a fixed
                // message.
                listener.onFailure("网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses are parsed; any other status closes the response and reports
                // a fixed server-error message.
                if (null != response && response.isSuccessful()) {
                    String jsonString = response.body().string();
                    handleResponse(jsonString, listener);
                } else {
                    response.close();
                    listener.onFailure("服务器异常");
                }
            }
        });
    }

    /**
     * 从URL提取指定参数值
     * @param url 待解析的URL字符串
     * @param paramName 需要提取的参数键名
     * @return 参数值（可能为空字符串），异常情况返回空字符串
     * @note 该方法不会抛出异常，始终返回非null值
     */
    private static String extractParamFromUrl(String url, String paramName) {
        // 输入校验
        if (url == null || paramName == null || url.isEmpty() || paramName.isEmpty()) {
            AppLogger.error("Invalid input parameters for extractParamFromUrl: url=" + url + ", param=" + paramName);
            return "";
        }

        // For url "/api/c=17400&v=9.0&a=X&t=5" and name "c", the identifier "c=" is found at index
        // 5. The value starts at 7 and ends at the next '&' at 12, which gives "17400".
        try {
            // 构建参数标识符（避免重复字符串拼接）
            String paramIdentifier = paramName + "=";
            // 查找参数起始位置
            int startIndex = url.indexOf(paramIdentifier);
            if (startIndex == -1) {
                AppLogger.warn("Parameter " + paramName + " not found in URL: " + url);
                return "";
            }

            // 计算值起始位置
            int valueStart = startIndex + paramIdentifier.length();
            // 查找参数结束位置（& 或 URL 结尾）
            int valueEnd = url.indexOf("&", valueStart);
            // The last parameter has no trailing '&', so its value runs to the end of the string.
            if (valueEnd == -1) {
                valueEnd = url.length();
            }

            String paramValue = url.substring(valueStart, valueEnd);
            AppLogger.debug("Extracted parameter " + paramName + "=" + paramValue);
            return paramValue;
        } catch (Exception e) {
            AppLogger.errorWithArgs("Failed to extract parameter " + paramName + " from URL: " + url, new Object[]{e});
            return "";
        }
    }

    /**
     * Fills the base fields in place. An empty model, oaid, unionId or adTrackerId is sent as "0",
     * and lg and pid are fixed.
     */
    private static void fillBaseParams(EventCallRequest.BaseInfo baseInfo) {
        baseInfo.df = AppSettings.cachedServer;
        baseInfo.userid = UserManager.getInstance().userId;
        baseInfo.sid = UserManager.getInstance().sid;
        // getOsid() must have at least three characters, or substring throws to the caller before
        // any request is queued; only the first three are sent.
        baseInfo.osid = PptConfig.getInstance().getOsid().substring(0, 3);
        baseInfo.lg = "zh_hans";
        baseInfo.version = PptConfig.getInstance().getVersion();
        String model = Build.MODEL;
        model = TextUtils.isEmpty(model) ? "0" : model;
        baseInfo.model = model;
        baseInfo.deviceid = BaseApplication.getDeviceIdentifier();
        baseInfo.ua = PptConfig.getInstance().getUa();
        baseInfo.oaid = TextUtils.isEmpty(PptConfig.getInstance().getOaid()) ? "0" : PptConfig.getInstance().getOaid();
        baseInfo.unionid = TextUtils.isEmpty(UserManager.getInstance().unionId) ? "0" : UserManager.getInstance().unionId;
        baseInfo.adtrackerid = !TextUtils.isEmpty(AppSettings.adTrackerId) ? AppSettings.adTrackerId : "0";
        baseInfo.pid = "ppt";
    }

    /**
     * A missing key, malformed JSON, or an exception thrown from the listener's onSuccess or
     * onDefeat all land in the catch and are reported through onFailure.
     */
    private static void handleResponse(String jsonString, FileConversionRequestCallback listener) {
        AppLogger.debug(jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String code = jsonObject.getString("code");
            // code is compared as text, so only the exact string "0" counts as success.
            if (code.equals("0")) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                // 处理转换成功后的结果
                String fileUrl = "";
                // The first key present wins, in the order pdfurl, fileurl, imageurls. For an
                // image list only the first entry is returned; an empty list, or none of the keys,
                // gives an empty URL.
                if (jsonObjectData.has("pdfurl")) {
                    fileUrl = jsonObjectData.getString("pdfurl");
                } else if (jsonObjectData.has("fileurl")) {
                    fileUrl = jsonObjectData.getString("fileurl");
                } else if (jsonObjectData.has("imageurls")) {
                    JSONArray imageArray = jsonObjectData.getJSONArray("imageurls");
                    if (imageArray.length() > 0) {
                        fileUrl = imageArray.getString(0);
                    }
                }
                listener.onSuccess(fileUrl);
            } else {
                // A non-zero code must come with msg; without it, the parse error goes to
                // onFailure instead of onDefeat.
                String message = jsonObject.getString("msg");
                listener.onDefeat(code, message);
            }

        } catch (Exception e) {
            listener.onFailure("数据解析失败");
        }
    }

    /**
     * 将pdf转换到其他格式
     *
     * @param toFileType 目标文件类型
     * @param url        pdf文件
     */
    public static void pdfConverterToOther(int toFileType, String url, String form, FileConversionRequestCallback listener) {
        // Sends the file url, the target type taken from form, and ocr fixed to "1".
        HashMap<String, Object> param = new HashMap<>();
        param.put("url", url);
        param.put("type", form);
        param.put("ocr", "1");
        executeConversionRequest("pdfConvert", 17400, param, listener);
    }

    /**
     * 文件转pdf
     *
     * @param url   其他格式文件
     * @param form  文件后缀指定
     * @param listener 回调
     */
    public static void otherConverterToPdf(String url, String form, FileConversionRequestCallback listener) {
        // The source file's type goes under the key "filetype".
        HashMap<String, Object> param = new HashMap<>();
        param.put("url", url);
        param.put("filetype", form);
        executeConversionRequest("wordConvert", 17402, param, listener);
    }

    /**
     * 文件转图片
     * @param url 待转换文件
     * @param fileType 文件后缀
     */
    public static void otherConverterToPic(String url, String fileType, FileConversionRequestCallback listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("url", url);
        // This command uses the key "fileType", with a capital T, unlike the "filetype" key in
        // otherConverterToPdf.
        param.put("fileType", fileType);
        executeConversionRequest("wordToImgConvert", 17403, param, listener);
    }

    /**
     * 下载
     * @param url 下载地址
     * @param destFileDir 本地存储文件夹
     * @param destFileName 文件名
     * @param listener 返回监听
     */
    public static void download(final URL url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // Uses a new client with OkHttp's default timeouts rather than the shared one from
        // getHttpClient.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                byte[] buf = new byte[2048];
                int len ;
                FileOutputStream fileOutputStream = null;
                try {
                    File dir = new File(destFileDir);
                    if (!dir.exists()) {
                        // If the folder cannot be created, opening the FileOutputStream below
                        // throws and the catch reports onDownloadFailed.
                        dir.mkdirs();
                    }
                    File file = new File(dir, destFileName);
                    inputStream = response.body().byteStream();
                    // An error status carries the server's error page, not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    fileOutputStream = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                        sum += len;
                        // Gives the percentage of bytes written so far: 1024 of 4096 bytes gives
                        // 25.
                        int progress = (int) (sum * 1.0f / total * 100);

                        listener.onDownloading(progress);
                    }
                    fileOutputStream.flush();
                    // flush runs before the success callback, so the bytes have been handed to the
                    // OS by the time the listener sees the file.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Errors from creating the file, reading, writing or the listener callbacks
                    // all end here.
                    listener.onDownloadFailed(e);
                } finally {
                    // Both streams are closed whatever happened, and errors while closing are
                    // ignored.
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fileOutputStream != null) fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }

            }
        });
    }

    /**
     * Receives download results; like the conversion callbacks, these run on an OkHttp worker
     * thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
