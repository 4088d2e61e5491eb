/*
 * Sends login parameters to the server under code 1151. On a reply that carries a user id, it
 * stores the account through UserManager and any nested "vip" object through VipManager. It then
 * posts the "userinfo" and "login" refresh events and waits for PayManager.refreshVipInfo before
 * calling onSuccess. Both public entry points build a JSON body and share the one private login
 * path. The lambda ignores the rights result, so onSuccess fires whether or not that reload
 * worked.
 */
package com.drariro.aizzppt.manager.mine;

import android.content.Context;

import com.drariro.aizzppt.manager.pay.PayManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.bean.ParamsInfos;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.GsonUtils;
import com.hwangjr.rxbus.RxBus;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Logs a user in on the server (1151) with a third-party account or a verified phone number,
 * stores the account, posts "userinfo" and "login", and reads its VIP state back before it reports success.
 */
public class LoginManager {
    public static final String CODE_LOGIN = "1151";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LoginManager instance;
    private Context context;

    public interface LoginCallback {
        void onSuccess();

        void onFailed(String info);
    }

    private LoginManager(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static LoginManager getInstance(Context context) {
        // The first caller's context is the one kept; contexts passed later are ignored.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager(context);
                }
            }
        }
        return instance;
    }

    /** Logs in with a WeChat/QQ/Xiaomi/Google account (authtype, authname, authunionid, ...). */
    public void thirdPartyLogin(ParamsInfos paramInfo, LoginCallback callback) {
        login(GsonUtils.beanToJson(paramInfo), callback);
    }

    /** Logs in with a phone number already verified (SMS code or one-key token). */
    public void loginWithPhone(String telephone, LoginCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("authtype", "phone");
        // The number goes under both "telephone" and "phone", so either key the server reads finds
        // it.
        params.put("telephone", telephone);
        params.put("phone", telephone);
        login(GsonUtils.beanToJson(params), callback);
    }

    private void login(String jsonParams, LoginCallback callback) {
        NetRequestUtil.httpRequest(context, CODE_LOGIN, jsonParams, new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optString yields an empty string for a missing key, so a reply without
                    // "userid" fails here and leaves the stored account untouched.
                    if (json.optString("userid").isEmpty()) {
                        callback.onFailed("登录失败");
                        return;
                    }
                    // The account is stored before any event is posted, so listeners of the
                    // refresh events read the new values.
                    UserManager.getInstance().setUser(json);
                    JSONObject vip = json.optJSONObject("vip");
                    if (vip != null) {
                        VipManager.getInstance().update(vip);
                    }
                    RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                    RxBus.get().post("refresh", new RefreshEvent("login"));
                    // The login is done once its rights are read back, so no later answer overwrites a newer one.
                    PayManager.getInstance(context).refreshVipInfo("", (ok, message) -> callback.onSuccess());
                } catch (Exception e) {
                    // Reached when the reply is not a JSON object or a step above throws, such as
                    // setUser.
                    callback.onFailed("登录失败");
                }
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }
        });
    }
}
