/*
 * Requests an SMS code for a phone number and unwraps the code from the response's data.authcode
 * field. The listener receives only that code, never the full response text.
 */
package com.drariro.aizzppt.network.mine;

import android.content.Context;

import com.drariro.aizzppt.network.RightsInterestsRequest;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the server to send an SMS code to a phone number; on success the listener gets the code
 * the server sent, so the screen can compare the typed one with it.
 */
public class BizSMSRequest {
    public static final String CODE = "10101";
    private final Context context;

    public BizSMSRequest(Context context) {
        this.context = context;
    }

    public void start(BizCallBackListener listener, String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("telephone", phone);
        RightsInterestsRequest.http(context, BizPath.USER.getPath(), CODE, params, BizCallBackListener.of(result -> {
            try {
                // Any parse problem goes to onFailed with a fixed message instead of throwing,
                // such as text that is not JSON or a missing data object or authcode key.
                listener.onSuccess(new JSONObject(result).getJSONObject("data").getString("authcode"));
            } catch (Exception e) {
                listener.onFailed("获取验证码失败");
            }
        }, listener::onFailed));
    }
}
