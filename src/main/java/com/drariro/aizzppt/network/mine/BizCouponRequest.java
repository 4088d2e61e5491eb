/*
 * Fetches the current user's coupons from the coupon endpoint, sending no parameters of its own.
 * The raw response reaches the caller's listener.
 */
package com.drariro.aizzppt.network.mine;

import android.content.Context;

import com.drariro.aizzppt.network.RightsInterestsRequest;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;

import java.util.HashMap;

/**
 * Fetches the user's coupons; the listener gets the response, whose "coupo" list holds them.
 */
public class BizCouponRequest {
    public static final String CODE = "10301";
    private final Context context;

    public BizCouponRequest(Context context) {
        this.context = context;
    }

    public void start(BizCallBackListener listener) {
        // The success and message-failure methods are bound here; any other failure form the
        // request uses falls back to the message form through the interface defaults.
        RightsInterestsRequest.http(context, BizPath.COUPON.getPath(), CODE, new HashMap<>(), BizCallBackListener.of(listener::onSuccess, listener::onFailed));
    }
}
