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
        RightsInterestsRequest.http(context, BizPath.COUPON.getPath(), CODE, new HashMap<>(), new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(String message) {
                listener.onFailed(message);
            }

            @Override
            public void onFailed(String code, String message) {
                // RightsInterestsRequest also reports the same failure with one argument.
            }
        });
    }
}
