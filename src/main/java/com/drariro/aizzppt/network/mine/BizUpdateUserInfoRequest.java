/*
 * Sends the current user's phone, nick name and avatar URL to the user endpoint under this class's
 * code. It uses its own two-method listener, which receives the raw response text on success.
 */
package com.drariro.aizzppt.network.mine;

import android.content.Context;

import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.RightsInterestsRequest;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;

import java.util.HashMap;

/**
 * Sends the logged-in user's phone, nick name and avatar to the server.
 */
public class BizUpdateUserInfoRequest {
    public static final String CODE = "10102";
    private final Context context;

    public interface BizUpdateUserInfoListener {
        void onSuccess(String msg);

        void onFailed(String errorMsg);
    }

    public BizUpdateUserInfoRequest(Context context) {
        this.context = context;
    }

    public void start(BizUpdateUserInfoListener listener) {
        // All three values are read from UserManager when start runs, so UserManager must be
        // updated before calling it.
        UserManager user = UserManager.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("telephone", user.userPhone);
        params.put("nickname", user.nickName);
        params.put("headimgurl", user.avatarUrl);
        // The method references resolve against BizUpdateUserInfoListener's own onSuccess(String)
        // and onFailed(String).
        RightsInterestsRequest.http(context, BizPath.USER.getPath(), CODE, params, BizCallBackListener.of(listener::onSuccess, listener::onFailed));
    }
}
