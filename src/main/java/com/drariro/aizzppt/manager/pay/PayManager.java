/*
 * Keeps the paid state in step with the server, and every path ends in report, which tolerates a
 * null callback. pay and consumeCoupon go straight to refreshVipInfo. query first loads user info
 * (1152), applying the account and any nested "vip" object, then chains into refreshVipInfo
 * (1154). Each server path checks the login first. The callback's success flag is VipManager.isVip
 * after the reload, not whether the request worked, and its message carries the type passed in.
 */
package com.drariro.aizzppt.manager.pay;

import android.content.Context;

import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.hwangjr.rxbus.RxBus;

import org.json.JSONObject;

/**
 * Keeps the account's paid state in step with the server: after a payment, a redeemed code or at
 * start it asks the server (1152 user info, 1154 rights) and takes what the server says. Nothing
 * here marks a user paid on its own.
 */
public class PayManager {
    public static final String CODE_USER_INFO = "1152";
    public static final String CODE_RIGHTS = "1154";
    private static volatile PayManager instance;
    private final Context context;

    public interface PayCallback {
        void onResult(boolean success, String message);
    }

    private PayManager(Context context) {
        // The application context is kept, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static PayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager(context);
                }
            }
        }
        return instance;
    }

    /** At start (or after a pay step): syncs the paid state of the logged-in user. */
    public void pay(String type, PayCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            report(callback, false, "未登录");
            return;
        }
        refreshVipInfo(type, callback);
    }

    /** Drops a pay flow that waited for the account. */
    public void cancelPay(String type, PayCallback callback) {
        // No request is sent: it always reports success, with the type as the message.
        report(callback, true, type);
    }

    /** After a payment ("payVip", "payCoin", ...): reloads the account and its rights. */
    public void query(String type, PayCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            report(callback, false, "未登录");
            return;
        }
        NetRequestUtil.httpRequest(context, CODE_USER_INFO, "{}", new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    UserManager.getInstance().setUser(json);
                    JSONObject vip = json.optJSONObject("vip");
                    if (vip != null) {
                        VipManager.getInstance().update(vip);
                    }
                    RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                } catch (Exception e) {
                    // Reached on a non-JSON reply or a failure while storing. Returning here skips
                    // the rights request.
                    report(callback, false, "数据获取失败");
                    return;
                }
                // Runs outside the try, so the rights request starts only after the account has
                // been applied.
                refreshVipInfo(type, callback);
            }

            @Override
            public void onFailed(String message) {
                report(callback, false, message);
            }
        });
    }

    /** Reloads the VIP rights (isvip, viptime, remaining) from the server. */
    public void refreshVipInfo(String type, PayCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            report(callback, false, "未登录");
            return;
        }
        NetRequestUtil.httpRequest(context, CODE_RIGHTS, "{}", new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The rights are read from the reply's top level. Missing keys reset the state
                    // to non-VIP with no remaining uses.
                    VipManager.getInstance().update(new JSONObject(result));
                } catch (Exception e) {
                    report(callback, false, "数据获取失败");
                    return;
                }
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                // Example: {"isvip":"0","remaining":3} is a working reply, yet the callback gets
                // false with the type as its message.
                report(callback, VipManager.getInstance().isVip(), type);
            }

            @Override
            public void onFailed(String message) {
                report(callback, false, message);
            }
        });
    }

    /** After a redeem code was accepted: the rights it gave come from the server. */
    public void consumeCoupon(String code, PayCallback callback) {
        // The code is only passed on as the callback's message; nothing is sent with it.
        refreshVipInfo(code, callback);
    }

    private static void report(PayCallback callback, boolean success, String message) {
        if (callback != null) {
            callback.onResult(success, message);
        }
    }
}
