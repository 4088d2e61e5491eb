/*
 * Submits one feedback entry to the feedback endpoint. It sends the caller's five strings as
 * parameters and hands the raw response to the listener.
 */
package com.drariro.aizzppt.network.mine;

import android.content.Context;

import com.drariro.aizzppt.network.RightsInterestsRequest;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;

import java.util.HashMap;

/**
 * Sends a feedback entry (title, type, content, contact, picture URLs).
 */
public class BizFeedBackRequest {
    public static final String CODE = "10401";
    private final Context context;

    public BizFeedBackRequest(Context context) {
        this.context = context;
    }

    public void start(String title, String type, String content, String contact, String pics, BizCallBackListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("type", type);
        params.put("content", content);
        params.put("contact", contact);
        // pics is a single string passed through exactly as the caller joined it. Nothing here
        // splits or checks it.
        params.put("pics", pics);
        RightsInterestsRequest.http(context, BizPath.FEEDBACK.getPath(), CODE, params, BizCallBackListener.of(listener::onSuccess, listener::onFailed));
    }
}
