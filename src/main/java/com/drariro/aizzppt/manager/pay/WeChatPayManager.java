/*
 * Starts WeChat payments through one shared instance and reacts to their result. pay stores the
 * order's type and amounts, shows a progress dialog and requests an order from the server; on
 * success it sends a PayReq built from the reply to the WeChat API, and on failure it shows the
 * error as a toast. handlePayResult reads the payType left by the latest pay call, so it must
 * follow that call.
 */
package com.drariro.aizzppt.manager.pay;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.network.bean.mine.WXPayData;
import com.drariro.aizzppt.network.pay.BizWXPayOrderRequest;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.CommonSetting;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayManager {
    private Context context;
    private double fee;
    String vipType;
    private double originPrice;
    /**
     * Type from the latest pay call; handlePayResult gives 0, 3, 4 and 5 their own events and
     * treats any other value, such as 1, as a delayed VIP refresh.
     */
    private int payType = 0;
    String productName ;
    /**
     * Bound to the thread that builds the singleton; onFailed uses it to show msg.obj, which must
     * be a String, as a long toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
        }
    };
    private PayReq payReq = null;

    // IWXAPI 是第三方app和微信通信的接口
    private IWXAPI wxApi = null;



    private static WeChatPayManager sInstance;

    private WeChatPayManager(Context context) {
        this.context = context;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    }
    public void handlePayResult() {
        if(payType == 0)  {
            CommonSetting.instance().setConsumeNums(0);
            RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));
            PayManager.getInstance(context).query("payCoin", null);
        }else if(payType == 3) {
            RxBus.get().post("refresh", new RefreshEvent("pay_real_success"));
        } else if(payType == 4) {
            RxBus.get().post("refresh", new RefreshEvent("pay_export_success"));
        }
         else if(payType == 5) {
        RxBus.get().post("refresh", new RefreshEvent("pay_char_success"));
        PayManager.getInstance(context).query("", null);
        } else {
            // Only this fallback branch waits 2000 ms before posting the VIP event, resetting the
            // consume count and querying payVip.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));
                    CommonSetting.instance().setConsumeNums(0);
                    PayManager.getInstance(context).query("payVip", null);
                }
            }, 2000);
        }
        // Runs for every type: the app channel fills an empty cached server before
        // MiPayManager.pay is called.
        if(StringUtil.isEmpty(AppSettings.cachedServer)) {
            AppSettings.cachedServer = Utils.getAppChannel();
        }
        MiPayManager.getInstance().pay(BaseApplication.getContext(), null);
    }

    /**
     * Synchronized lazy creation; only the first caller's context builds the API object, and later
     * contexts arrive through pay.
     */
    public static synchronized WeChatPayManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeChatPayManager(context);
        }
        return sInstance;
    }
    /**
     * 微信支付
     *
     */
    public void pay(final String productName,final String vipType,final double fee, final double originPrice, final int type, String couponId, String productId, Context context) {
        // Overwrites the shared fields, so a second pay before handlePayResult changes which
        // branch that method takes.
        this.context = context;
        payType = type;
        this.fee = fee;
        this.vipType = vipType;
        this.originPrice = originPrice;

        final ProgressDialog progressDialog = ProgressDialog.show(context,
                null, "获取订单中...");

              new BizWXPayOrderRequest(this.context).payVipV2 (new BizWXPayOrderRequest.BizWXPayOrderListener() {
                    @Override
                    public void onSuccess(WXPayData wxPayData) {
                        // prepayId stays unset when the reply has no paydata; packageValue is
                        // always the fixed Sign=WXPay.
                        payReq = new PayReq();
                        payReq.appId = "YOUR_WX_APP_ID";
                        payReq.partnerId = wxPayData.getMchId();
                        if(wxPayData.getPaydata() != null)
                            payReq.prepayId = wxPayData.getPaydata().getPrepayId();
                        payReq.nonceStr = wxPayData.getNonceStr();
                        payReq.timeStamp = wxPayData.getTimestamp();
                        payReq.packageValue = "Sign=WXPay";
                        payReq.sign = wxPayData.getSign();
                        payReq.extData = "app data";
                        Log.d("PAY_GET", "PayReq end");

                        // The app id is registered before every send, and the dialog closes only
                        // after the request is sent.
                        wxApi.registerApp("YOUR_WX_APP_ID");
                        wxApi.sendReq(payReq);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String msg) {

                    }
                    @Override
                    public void onFailed(String msg) {
                        progressDialog.dismiss();
                        // The error text goes through the handler so the toast appears on that
                        // handler's thread.
                        Message message = new Message();
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                }, couponId, productId, fee, productName);

    }


}
