/*
 * Streams a writing answer as server-sent events. stream builds a JSON body from the command, the
 * caller's params and a fresh base block, then posts it asynchronously. It returns a Responder at
 * once so the caller can cancel. The OkHttp callback reads the body line by line and sends each
 * payload to the listener. The reading stops at "[DONE]", at the end of the body or on
 * cancellation. Once cancelled, the listener gets no failure or close event, so a cancel is never
 * reported as an error. The shared client is reused with no read timeout.
 */
package com.drariro.aizzppt.service;

import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.manager.pay.PayManager;
import com.drariro.aizzppt.network.interfaces.chat.OnStreamChatListener;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;
import com.drariro.aizzppt.stream.Responder;
import com.drariro.aizzppt.utils.GsonUtils;
import com.mingyang.common.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Streamed writing results: posts a writing request to /tools/api/c=CODE on the stream domain
 * and reads the answer as server-sent events ("data: {json}" lines). Each chunk goes to the
 * listener's onSuccess with the stream's Responder; the end of the stream is onClose, a failure
 * onFailed. Listener calls come from the reading thread.
 */
public class StreamChatService {
    public static final String CODE_CREATE = "14012";
    public static final String CODE_CONTINUE = "14019";
    public static final String CODE_REWRITE = "14038";
    private static volatile StreamChatService instance;
    private final OkHttpClient client;

    private StreamChatService() {
        // A read timeout of 0 means no limit, so long pauses between events do not end the stream.
        // newBuilder shares the base client's connection pool and dispatcher.
        client = RxHttpUtils.getOkHttpClientV9().newBuilder()
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
    }

    public static StreamChatService getInstance() {
        // Double-checked locking: the volatile field makes the second check see a fully built
        // instance.
        if (instance == null) {
            synchronized (StreamChatService.class) {
                if (instance == null) {
                    instance = new StreamChatService();
                }
            }
        }
        return instance;
    }

    /** Writes a text on the user's request (ArticleCreateActivity). */
    public Responder streamCreate(HashMap<String, Object> params, OnStreamChatListener listener) {
        return stream(CODE_CREATE, params, listener);
    }

    /** Polishes or rewrites a given text (ArticleOriginalActivity). */
    public Responder streamContinue(HashMap<String, Object> params, OnStreamChatListener listener) {
        return stream(CODE_CONTINUE, params, listener);
    }

    /** Writes a text from a prompt form's answers (PromptToCreateActivity). */
    public Responder streamRewrite(HashMap<String, Object> params, OnStreamChatListener listener) {
        return stream(CODE_REWRITE, params, listener);
    }

    private Responder stream(String code, HashMap<String, Object> params, OnStreamChatListener listener) {
        // Each stream gets a random id, which reaches the listener with every chunk.
        Responder responder = new Responder(UUID.randomUUID().toString());
        HashMap<String, Object> body = new HashMap<>();
        body.put("cmd", RxHttpUtils.getPptCmdStr(code));
        body.put("param", params);
        // The base block is built here, when the call starts, so it reflects the user and settings
        // at that moment.
        body.put("base", RxHttpUtils.getBaseV9());
        String url = RxHttpUtils.getStreamUrl() + "/tools/api/c=" + code + "&v=3.0&t=" + TimeUtils.getServerTime() + "&a=andaizzppt";
        Request request = new Request.Builder()
                .url(url)
                .header("Accept", "text/event-stream")
                .post(RequestBody.create(GsonUtils.beanToJson(body), MediaType.parse("application/json; charset=utf-8")))
                .build();
        Call call = client.newCall(request);
        // The call is attached before it is enqueued, so a cancel from another thread can always
        // reach the call.
        responder.attach(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelling the call ends in onFailure, and this check keeps that from reaching
                // the listener as a failure.
                if (!responder.isCancelled()) listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    // A non-2xx status, or a missing body, is treated as a failure without reading
                    // any lines.
                    if (!response.isSuccessful() || responseBody == null) {
                        if (!responder.isCancelled()) listener.onFailed();
                        return;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(responseBody.byteStream(), StandardCharsets.UTF_8));
                    String line;
                    // Cancellation is checked before each line, so after cancel() at most the line
                    // already being handled is delivered.
                    while (!responder.isCancelled() && (line = reader.readLine()) != null) {
                        String data = eventData(line);
                        if (data == null) continue;
                        // "[DONE]" ends the loop early. The code after the loop still runs, so
                        // onClose follows.
                        if ("[DONE]".equals(data)) break;
                        listener.onSuccess(responder, responder.getId(), data);
                    }
                    // A served writing may have used a trial: VipManager takes the count from the server again.
                    PayManager.getInstance(BaseApplication.getAppContext()).refreshVipInfo("", null);
                    if (!responder.isCancelled()) listener.onClose();
                } catch (IOException e) {
                    // A read error is reported only if the stream was not cancelled, since
                    // cancelling also makes the read throw.
                    if (!responder.isCancelled()) listener.onFailed();
                }
            }
        });
        return responder;
    }

    /** The payload of an event line ("data: x" or a bare JSON line), or null for other lines. */
    private static String eventData(String line) {
        // "data: {\"k\":1}" gives "{\"k\":1}", and a bare "{...}" line is returned whole. "event:
        // x", ": ping", "data:" and blank lines give null and are skipped.
        String text = line.trim();
        if (text.startsWith("data:")) {
            text = text.substring(5).trim();
        } else if (!text.startsWith("{")) {
            return null;
        }
        return text.isEmpty() ? null : text;
    }
}
