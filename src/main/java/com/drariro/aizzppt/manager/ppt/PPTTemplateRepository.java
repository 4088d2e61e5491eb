/*
 * Every public method delegates to send. send checks connectivity, then posts a JSON body with
 * "cmd" from RxHttpUtils.getPptCmdStr(code) and "param" to a path that carries the code, version,
 * server time and app tag. The response string is delivered on the main thread. Only modify
 * returns its RequestHandle; the others drop it, so their requests cannot be cancelled. getResult
 * reuses requestSpeech's code, and queryUserTask reuses the task-status code.
 */
package com.drariro.aizzppt.manager.ppt;

import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;
import com.drariro.aizzppt.utils.Utils;
import com.mingyang.common.utils.TimeUtils;

import java.util.HashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import rxhttp.RxHttp;

/**
 * The PPT requests on the tools api (/tools/api/c=CODE): template categories and lists,
 * collections, works, outline and generation tasks and speech scripts. Each answer is handed on
 * raw (OnPPTListener.onSuccess), whatever its code; only an unreachable server is a failure.
 */
public class PPTTemplateRepository {
    public static final String CODE_CATEGORIES = "1101";
    public static final String CODE_TEMPLATES = "1102";
    public static final String CODE_COLLECTED = "1103";
    public static final String CODE_USER_TEMPLATES = "1104";
    public static final String CODE_COLLECT = "1105";
    public static final String CODE_WORKS = "1107";
    public static final String CODE_MODIFY = "1108";
    public static final String CODE_TASK_STATUS = "1109";
    public static final String CODE_GENERATE = "1112";
    public static final String CODE_CHECK_SPEECH = "1113";
    public static final String CODE_REQUEST_SPEECH = "1114";

    private static volatile PPTTemplateRepository instance;

    /** A request that can be dropped: after cancel() its answer reaches nobody. */
    public interface RequestHandle {
        void cancel();
    }

    private PPTTemplateRepository() {
    }

    public static PPTTemplateRepository getInstance() {
        if (instance == null) {
            synchronized (PPTTemplateRepository.class) {
                if (instance == null) {
                    instance = new PPTTemplateRepository();
                }
            }
        }
        return instance;
    }

    public void requestTemplateCategories(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_CATEGORIES, params, listener);
    }

    /** The template list: one page, optionally of a category (classifyCode) or a search (keywords). */
    public void getTemplates(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_TEMPLATES, params, listener);
    }

    public void getCollectedTemplates(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_COLLECTED, params, listener);
    }

    public void getUserTemplates(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_USER_TEMPLATES, params, listener);
    }

    /** Collects (status "0") or uncollects a template (templateId). */
    public void collectTemplate(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_COLLECT, params, listener);
    }

    /** The user's works, one page. */
    public void queryList(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_WORKS, params, listener);
    }

    /** Renames (pptName) or deletes (delFlag) a work (id). */
    public RequestHandle modify(HashMap<String, Object> params, OnPPTListener listener) {
        return send(CODE_MODIFY, params, listener);
    }

    public void queryTaskStatus(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_TASK_STATUS, params, listener);
    }

    /** The preview's speech script (traceId, userId, taskId): the same task request as requestSpeech. */
    public void getResult(HashMap<String, Object> params, OnPPTListener listener) {
        requestSpeech(params, listener);
    }

    /** Whether the user (userId) already has a task running: data true/false, as queryTaskStatus. */
    public void queryUserTask(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_TASK_STATUS, params, listener);
    }

    public void generatePpt(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_GENERATE, params, listener);
    }

    public void checkSpeech(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_CHECK_SPEECH, params, listener);
    }

    public void requestSpeech(HashMap<String, Object> params, OnPPTListener listener) {
        send(CODE_REQUEST_SPEECH, params, listener);
    }

    /**
     * Posts the request as NetRequestUtil.extractRequest does, but hands every answer on raw: the
     * callers read its code and message themselves (417 refused text, "SUCCESS", illegalTexts).
     */
    private RequestHandle send(String code, HashMap<String, Object> params, OnPPTListener listener) {
        // Without a network, onFailed runs at once on the caller's thread, and a no-op handle is
        // returned so callers can cancel without a null check.
        if (!Utils.isHasNet(BaseApplication.getContext())) {
            if (listener != null) listener.onFailed();
            return () -> { };
        }
        // Example: code "1102" gives "/tools/api/c=1102&v=3.0&t=" plus the current server time and
        // "&a=andaizzppt", so each call carries a fresh time.
        Disposable request = RxHttp.postJson("/tools/api/c=" + code + "&v=3.0&t=" + TimeUtils.getServerTime() + "&a=andaizzppt")
                .setDomainToStreamUrlIfAbsent()
                .add("cmd", RxHttpUtils.getPptCmdStr(code))
                .add("param", params == null ? new HashMap<String, Object>() : params)
                .toObservableString()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The raw string is passed on whatever code it holds; callers decide what
                    // counts as success.
                    if (listener != null) listener.onSuccess(result);
                }, error -> {
                    // Any error the observable signals reaches the listener as a bare onFailed,
                    // with no detail.
                    if (listener != null) listener.onFailed();
                });
        // Cancelling disposes the subscription, so neither listener method runs afterwards.
        return request::dispose;
    }
}
