/*
 * Creates a WeChat pay order for a product on the pay endpoint and parses the response's data
 * object into WXPayData. A parse failure, or a null bean, becomes a failure with a fixed message.
 * Server-side failures reach the listener's onFailed unchanged. This class never calls the
 * listener's string onSuccess.
 */
package com.drariro.aizzppt.network.pay;

import android.content.Context;

import com.drariro.aizzppt.network.RightsInterestsRequest;
import com.drariro.aizzppt.network.bean.mine.WXPayData;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.mine.BizPath;
import com.drariro.aizzppt.utils.GsonUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Creates a WeChat pay order for a VIP product; the listener gets the order's pay data.
 */
public class BizWXPayOrderRequest {
    public static final String CODE = "10202";
    private final Context context;

    public interface BizWXPayOrderListener {
        void onSuccess(WXPayData wxPayData);

        void onSuccess(String msg);

        void onFailed(String msg);
    }

    public BizWXPayOrderRequest(Context context) {
        this.context = context;
    }

    public void payVipV2(BizWXPayOrderListener listener, String couponId, String productId, double fee, String productName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("paytype", "wxpay");
        params.put("couponid", couponId);
        params.put("productid", productId);
        // fee goes in as a double, exactly as the caller passed it.
        params.put("fee", fee);
        params.put("productname", productName);
        RightsInterestsRequest.http(context, BizPath.PAY.getPath(), CODE, params, BizCallBackListener.of(result -> {
            WXPayData data = null;
            try {
                data = GsonUtils.jsonToBean(new JSONObject(result).getJSONObject("data").toString(), WXPayData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (data == null) {
                listener.onFailed("获取订单失败");
            } else {
                listener.onSuccess(data);
            }
        }, listener::onFailed));
    }
}
