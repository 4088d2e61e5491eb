/*
 * Sends app API requests as JSON POSTs through RxHttp and reports each outcome to a
 * BizCallBackListener on the Android main thread. extractRequest screens the parameters against
 * the first configured sensitive word, posts to a tools endpoint on the stream domain, and reads
 * the parsed ChatInfo for illegal texts, a 406 ban, an exhausted quota or an unknown user id.
 * httpRequest posts to a ppt endpoint and judges success by the response's "status" field, except
 * for code 1106. On transport errors it calls itself again with a higher attempt count until
 * MAX_REPEAT_TIMES is reached. Both methods fail at once with code "500" when there is no network.
 */
package com.drariro.aizzppt.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.manager.bean.BanInfo;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.AccountBanManager;
import com.drariro.aizzppt.network.bean.ChatInfo;
import com.drariro.aizzppt.network.bean.ppt.IllegalBean;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.Utils;
import com.mingyang.common.utils.TimeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttp;

public class NetRequestUtil {
    /**
     * The public overload starts at 0 and a retry happens while times is below 5, so up to six
     * requests go out (times 0 to 5) before the "999" failure.
     */
    private static final int MAX_REPEAT_TIMES = 5;
    /**
     * Static, so it holds only the parameters of the latest extractRequest call, shared across all
     * callers.
     */
    private static String OLD_PARAMS = "";

    /**
     * Results reach the listener on the main thread. context must be an Activity when a 406 ban or
     * an unknown user id comes back, because it is cast for the ban dialog and the login screen.
     * The subscription is not kept, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    public static void extractRequest(Context context, String requestCode, String jsonParams, int times, BizCallBackListener listener) {
        OLD_PARAMS = jsonParams;
        if (Utils.isHasNet(context)) {
            //有敏感词弹窗
            if (AccountBanManager.getInstance().isBanCheckEnabled() &&  !AccountBanManager.getInstance().getSensitiveWords().isEmpty() && jsonParams.contains(AccountBanManager.getInstance().getSensitiveWords().get(0)) ) {
                // Only the first sensitive word is checked, as a plain substring of the raw JSON
                // text. A match anywhere, keys included, stops the request before it is sent and
                // fails with an empty message.
                Toaster.show(String.format("请检查敏感词[%s]", AccountBanManager.getInstance().getSensitiveWords().get(0)));
                listener.onFailed("");
                return;
            }

            // requestCode and the server time go into the path. For example, code "12" gives
            // "/tools/api/c=12&v=3.0&t=<time>&a=andaizzppt".
            String url = "/tools/api/c=" + requestCode + "&v=3.0&t=" + TimeUtils.getServerTime() + "&a=andaizzppt";
            // The params string is parsed into a HashMap, so it is sent as a nested JSON object
            // under "param" rather than as a quoted string.
            Observable<String> request = RxHttp.postJson(url)
                    .setDomainToStreamUrlIfAbsent()
                    .add("cmd", RxHttpUtils.getPptCmdStr(requestCode))
                    .add("param", GsonUtils.jsonToBean(jsonParams, HashMap.class))
                    .toObservableString();
            // Switching to the main thread lets the handlers below show toasts, dialogs and
            // activities.
            request.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responses->{
                        try {
                            // A null parse result is not an error; it takes the else branch
                            // further down.
                            ChatInfo chatInfo = GsonUtils.jsonToBean(responses, ChatInfo.class);
                            if (chatInfo != null) {
                                //属于敏感词接口
                                if( chatInfo.message != null && chatInfo.message.contains("illegalTexts")  ){
                                    // Here the message field itself holds JSON, which is parsed as
                                    // IllegalBean. The texts are stored and reported through
                                    // onFailed with code "200" so the caller can show them.
                                    List<String> list = GsonUtils.jsonToBean(chatInfo.message, IllegalBean.class).getIllegalTexts();
                                    AccountBanManager.getInstance().setIllegalTexts(list);
                                    listener.onFailed("200", list);
                                }else if( chatInfo.data != null && chatInfo.data.getIllegalTexts() != null && !chatInfo.data.getIllegalTexts().isEmpty()){
                                    // This is the second place illegal texts can arrive: inside
                                    // the data object rather than the message.
                                    AccountBanManager.getInstance().setIllegalTexts(chatInfo.data.getIllegalTexts());
                                    listener.onFailed("200",  chatInfo.data.getIllegalTexts());
                                } else {
                                    // Clears the stored list when none are reported, so texts from
                                    // an earlier request don't linger.
                                    AccountBanManager.getInstance().setIllegalTexts(new ArrayList<String>());
                                    //处理ban号逻辑
                                    if (chatInfo.code == 406) {
                                        // The return skips the code check below, so a banned user
                                        // gets exactly one onFailed call, followed by the dialog.
                                        listener.onFailed("");
                                        //封号提示
                                        AccountBanManager.getInstance().showBanDialog((Activity) context, UserManager.getInstance().userId);
                                        return;
                                    } else if ("次数已用完".equals(chatInfo.message)) {
                                        //限次用完
                                        if (!VipManager.getInstance().isVip()) {
                                            // Non-VIP users get a toast and the VIP center.
                                            // Control then falls through to the code check, so the
                                            // listener still gets a result; a non-200 code yields
                                            // onFailed carrying the same message.
                                            Toaster.show(R.string.trial_procedure);
                                            context.startActivity(new Intent(context, VipCenterActivity.class));
                                        } else {
                                            Toaster.show(chatInfo.message);
                                        }
                                    } else if ("用户id不存在".equals(chatInfo.message)) {
                                        //用户未登录，去登录
                                        Utils.goLogin((Activity) context);
                                        // Returns so the login redirect is not followed by a
                                        // second listener call.
                                        listener.onFailed("您尚未登录，请先登录!");
                                        return;
                                    }
                                    // Only code 200 passes the whole raw response on; any other
                                    // code passes only the server message.
                                    if (chatInfo.code == 200) {
                                        listener.onSuccess(responses);
                                    } else {
                                        listener.onFailed(chatInfo.message);
                                    }
                                }
                            } else {
                                //有封禁记录时保存，并通知刷新用户信息
                                if (AppSettings.banCheckPending) {
                                    // banCheckPending makes this ban check run once; it is cleared
                                    // whether or not ban info is found.
                                    BanInfo banInfo = AccountBanManager.getInstance().getBanInfo(UserManager.getInstance().userId);
                                    AppSettings.banCheckPending = false;
                                    if (banInfo != null) {
                                        // Saves the ban record, then posts a "refresh" event
                                        // tagged "userinfo" so that subscribers reload the user
                                        // info.
                                        AccountBanManager.getInstance().saveBanInfo(UserManager.getInstance().userId);
                                        RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                                    }
                                }
                                // A response that isn't ChatInfo-shaped is still reported as a
                                // success, with the raw text.
                                listener.onSuccess(responses);
                            }

                        }catch (Exception e){
                            // Any failure in handling ends here with an empty message, including a
                            // ClassCastException when context is not an Activity.
                            listener.onFailed("");
                            e.printStackTrace();
                        }
                    },throwable -> {
                        // Unlike httpRequest, a transport error is not retried here.
                        listener.onFailed("不支持此平台,数据获取失败");
                    });
        } else {
            // Uses the two-argument form so that the caller receives the "500" code.
            listener.onFailed("500","没有网络,请联网");
        }
    }

    /**
     * Convenience overload that starts the attempt count at 0.
     */
    public static void httpRequest(Context context, String requestCode, String jsonParams, BizCallBackListener listener) {
        httpRequest(context, requestCode, jsonParams, 0, listener);
    }

    /**
     * No sensitive-word screen is done here. The URL uses a "?c=" query, and the status field
     * decides success.
     */
    @SuppressLint("CheckResult")
    public static void httpRequest(Context context, String requestCode, String params, int times, BizCallBackListener listener) {
        if (Utils.isHasNet(context)) {
            // For example, code "1106" gives "/ppt/api.php?c=1106&v=3.0&a=andaizzppt&t=<time>".
            String url = "/ppt/api.php?c=" + requestCode + "&v=3.0&a=andaizzppt" + "&t=" + TimeUtils.getServerTime();
            Observable<String> request = RxHttp.postJson(url)
                    .add("cmd", RxHttpUtils.getBaseCmdStr(requestCode))
                    .add("param", GsonUtils.jsonToBean(params, HashMap.class))
                    .toObservableString();
            request.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responses->{
                        try {
                            //1106 不判断 status
                            if (requestCode.equals("1106")) {
                                // The 1106 response is passed on as-is without being parsed.
                                listener.onSuccess(responses);
                            } else {
                                JSONObject object = new JSONObject(responses);
                                // A missing "status" or "descinfo" key throws JSONException, which
                                // ends in the generic "数据获取失败" failure below.
                                if (object.getString("status").equals("0")) {
                                    listener.onSuccess(responses);
                                } else {
                                    listener.onFailed(object.getString("descinfo"));
                                }

                            }
                        } catch (JSONException e) {
                            listener.onFailed("数据获取失败");
                            e.printStackTrace();
                        }
                    },throwable -> {
                        // Each retry goes out at once with no delay, as a new recursive call with
                        // its own subscription.
                        if (times < MAX_REPEAT_TIMES) {
                            httpRequest(context, requestCode, params, times+1, listener);
                            return;
                        }
                        // Reached only after every retry has failed.
                        listener.onFailed("999","数据获取失败");
                    });
        } else {
            // The no-network case is not retried.
            listener.onFailed("500","没有网络,请联网");
        }
    }

}
