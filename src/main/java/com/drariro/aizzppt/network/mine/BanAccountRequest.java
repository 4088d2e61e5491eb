/*
 * Asks the user endpoint for the ban state of the current user, using the shared rights request
 * with this class's code. The response text goes through to the caller's listener unparsed.
 */
package com.drariro.aizzppt.network.mine;

import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.RightsInterestsRequest;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;

import java.util.HashMap;

/**
 * Reads the ban state of the logged-in user; the response's "users" list holds one entry with
 * its "status" ("0" = not banned).
 */
public class BanAccountRequest {
    public static final String CODE = "10103";

    public void startRefresh(BizCallBackListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // The user id is read at call time, so the login has to be in place before refreshing.
        params.put("userids", UserManager.getInstance().userId);
        // Uses the application context, so callers do not need to pass one.
        RightsInterestsRequest.http(BaseApplication.getContext(), BizPath.USER.getPath(), CODE, params, BizCallBackListener.of(listener::onSuccess, listener::onFailed));
    }
}
