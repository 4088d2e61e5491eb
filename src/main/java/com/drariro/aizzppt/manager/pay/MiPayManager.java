/*
 * Every public method funnels into report. report builds a JSON body of event, channel
 * (AppSettings.cachedServer), userid and any extra fields, and enqueues a POST to
 * AppConfigManager's ad URL on RxHttpUtils' OkHttp client. Failures are only logged, and responses
 * are closed unread. The three dialog methods report first and then show the same confirm dialog,
 * whose confirm action opens VipCenterActivity. showRetainDialog also stores today's date in
 * CommonSetting.
 */
package com.drariro.aizzppt.manager.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;
import com.drariro.aizzppt.utils.CommonSetting;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.baseutils.utils.DateUtils;

import java.io.IOException;
import java.util.HashMap;

import logging.AppLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Channel (Xiaomi) conversion events: first install, daily return, login and pay are reported to
 * the config's ad event address (getAdUrl) with the channel, so the channel's campaign can count
 * them. The report is fire-and-forget. The first-install, retain and login popups lead to the VIP
 * center.
 */
public class MiPayManager {
    private static volatile MiPayManager instance;

    private MiPayManager() {
    }

    public static MiPayManager getInstance() {
        if (instance == null) {
            synchronized (MiPayManager.class) {
                if (instance == null) {
                    instance = new MiPayManager();
                }
            }
        }
        return instance;
    }

    public void showFirstDialog(Activity activity) {
        report("first", null);
        showVipDialog(activity);
    }

    /** Records today as the retain day, so MainActivity shows it once a day. */
    public void showRetainDialog(Activity activity) {
        report("retain", null);
        showVipDialog(activity);
        // Dividing currentTimeMillis by 1000 gives seconds, passed as a string and formatted as
        // yyyy-MM-dd. The date is stored after the dialog is shown.
        CommonSetting.instance().setIsRetainFirst(DateUtils.formatTimestamp(System.currentTimeMillis() / 1000 + "", "yyyy-MM-dd"));
    }

    public void showLoginDialog(Activity activity) {
        report("login", null);
        showVipDialog(activity);
    }

    private void showVipDialog(Activity activity) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.温馨提示), activity.getString(R.string.开通会员尊享高级特权),
                activity.getString(R.string.会员中心), activity.getString(R.string.取消),
                () -> activity.startActivity(new Intent(activity, VipCenterActivity.class)));
    }

    /** A payment finished (its result comes from the server). */
    public void pay(Context context, HashMap<String, Object> extra) {
        // The context is not used; the extra fields are merged into the report body as given.
        report("pay", extra);
    }

    /** An order is about to be paid through the channel. */
    public void pay(Activity activity, String price, String outTradeNo, String productName) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("price", price);
        extra.put("out_trade_no", outTradeNo);
        extra.put("productName", productName);
        // This overload reports under "order", while the other pay reports under "pay".
        report("order", extra);
    }

    private void report(String event, HashMap<String, Object> extra) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", event);
        body.put("channel", AppSettings.cachedServer);
        // userid is null when nobody is logged in, and the event is still sent.
        body.put("userid", UserManager.getInstance().userId);
        // Extra fields are added last, so an extra key such as "event" or "channel" replaces the
        // base value.
        if (extra != null) body.putAll(extra);
        String url = RxHttpUtils.toServer(AppConfigManager.getInstance().getAdUrl());
        // The try catches exceptions thrown while building, such as OkHttp's
        // IllegalArgumentException for a malformed URL. Those are logged like network failures.
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(GsonUtils.beanToJson(body), MediaType.parse("application/json")))
                    .build();
            RxHttpUtils.getOkHttpClientV9().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLogger.log("event " + event + " not reported: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the unread response frees the connection.
                    response.close();
                }
            });
        } catch (Exception e) {
            AppLogger.log("event " + event + " not reported: " + e.getMessage());
        }
    }
}
