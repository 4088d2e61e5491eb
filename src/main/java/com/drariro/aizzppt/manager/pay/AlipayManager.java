/*
 * pay posts the order parameters under 1127, takes orderInfo from the reply and hands it to
 * PayTask.payV2 on a new thread. The resultStatus is posted back to the main looper, where
 * handlePayResult maps it to a message. Only the 9000 branch asks PayManager.query to reload the
 * account. On success it resets the consume count, posts "pay_vip_success" and shows the success
 * string. The singleton keeps the most recent context, and PayTask needs that context to be an
 * Activity.
 */
package com.drariro.aizzppt.manager.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.CommonSetting;
import com.drariro.aizzppt.utils.GsonUtils;
import com.hwangjr.rxbus.RxBus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay payment of a VIP product. The order is created on the server (1127, paytype alipay),
 * whose answer holds the order string that the Alipay SDK's PayTask pays. A paid answer (9000)
 * is checked with the server (PayManager.query), which keeps the paid state; any other result
 * code is told to the user.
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
        // Every call replaces the kept context, which stays referenced until the next call.
        instance.context = context;
        return instance;
    }

    public void pay(String productName, String vipType, double fee, double originPrice, int type,
                    String couponId, String productId, Context context) {
        // The cast in the reply handler reads this field, so the context passed here has to be an
        // Activity.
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
                String orderInfo = "";
                try {
                    // A reply that is not JSON leaves orderInfo empty, and PayTask is still called
                    // with the empty string.
                    orderInfo = new JSONObject(result).optString("orderInfo");
                } catch (Exception ignored) {
                }
                String order = orderInfo;
                // The field is read when the reply arrives, so a later getInstance or pay call
                // from another activity changes which activity pays.
                Activity activity = (Activity) AlipayManager.this.context;
                Handler main = new Handler(Looper.getMainLooper());
                // PayTask waits for the payment to end, so it runs off the main thread.
                new Thread(() -> {
                    Map<String, String> payResult = new PayTask(activity).payV2(order, true);
                    main.post(() -> handlePayResult(payResult.get("resultStatus"), type));
                }).start();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(AlipayManager.this.context, message == null || message.isEmpty() ? "获取订单失败" : message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void handlePayResult(String resultStatus, int type) {
        // String.valueOf turns a null status into "null", which falls to the default failure toast
        // instead of throwing in the switch.
        switch (String.valueOf(resultStatus)) {
            case "9000":
                // Type 1 queries with "payVip" and any other type with "". query reports success
                // only when the reloaded state is VIP, so any other outcome shows the pending
                // text.
                PayManager.getInstance(context).query(type == 1 ? "payVip" : "", (success, message) -> {
                    if (success) {
                        CommonSetting.instance().setConsumeNums(0);
                        RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));
                        toast(context.getString(R.string.支付成功));
                    } else {
                        toast("支付结果确认中");
                    }
                });
                break;
            case "8000":
            // These two codes show the same pending text as a failed server confirmation.
            case "6004":
                toast("支付结果确认中");
                break;
            case "6001":
                toast(context.getString(R.string.支付取消));
                break;
            case "6002":
                toast("网络连接出错");
                break;
            default:
                toast(context.getString(R.string.支付失败));
        }
    }

    private void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
