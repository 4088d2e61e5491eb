package com.drariro.aizzppt.manager.pay;

import android.content.Context;
import android.widget.Toast;

import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.utils.GsonUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Alipay payment of a VIP product. The order is created on the server (1127, paytype alipay);
 * the Alipay client (its SDK is not in this build) is not there to pay it, so the payment stays
 * unpaid and the paid state is taken from the server afterwards (PayManager.query).
 */
public class AlipayManager {
    public static final String CODE_ORDER = "1127";
    private static volatile AlipayManager instance;
    private Context context;

    private AlipayManager(Context context) {
        this.context = context;
    }

    public static AlipayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AlipayManager.class) {
                if (instance == null) {
                    instance = new AlipayManager(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    public void pay(String productName, String vipType, double fee, double originPrice, int type,
                    String couponId, String productId, Context context) {
        this.context = context;
        HashMap<String, Object> params = new HashMap<>();
        params.put("paytype", "alipay");
        params.put("productName", productName);
        params.put("productid", productId);
        params.put("couponid", couponId);
        params.put("vipType", vipType);
        params.put("fee", fee);
        params.put("originPrice", originPrice);
        NetRequestUtil.httpRequest(context, CODE_ORDER, GsonUtils.beanToJson(params), new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                String outTradeNo = "";
                try {
                    outTradeNo = new JSONObject(result).optString("out_trade_no");
                } catch (Exception ignored) {
                }
                Toast.makeText(AlipayManager.this.context, "支付未完成" + (outTradeNo.isEmpty() ? "" : "：" + outTradeNo), Toast.LENGTH_LONG).show();
                PayManager.getInstance(AlipayManager.this.context).query(type == 1 ? "payVip" : "", null);
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(AlipayManager.this.context, message == null || message.isEmpty() ? "获取订单失败" : message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
