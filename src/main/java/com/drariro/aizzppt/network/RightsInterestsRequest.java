/*
 * Posts a version-9 JSON request to the business domain, using its own OkHttp client and a "base"
 * block, and reports to a BizCallBackListener on the main thread. Success means the response
 * parses as CheckRsp with code "0".
 */
package com.drariro.aizzppt.network;

import android.content.Context;
import android.text.TextUtils;

import com.mingyang.common.utils.TimeUtils;
import com.drariro.aizzppt.network.bean.mine.CheckRsp;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.LogUtils;
import com.drariro.aizzppt.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

/**
 * @description: 权益公用接口请求
 */
public class RightsInterestsRequest {
  /**
   * Returns the subscription so the caller can cancel it, or null when offline. On a transport
   * error or no network, onFailed is called twice: first with a code, then with the message alone.
   */
  public static Disposable http(Context context, String url, String code, Map<String,Object> params, BizCallBackListener listener) {
    if (Utils.isHasNet(context)) {
      // url is a prefix supplied by the caller. For example, "/api" with code "5" gives
      // "/api/c=5&v=9.1&a=andaizzppt&t=<time>".
      String path = url + "/c=" + code + "&v=9.1&a=andaizzppt" + "&t=" + TimeUtils.getServerTime();

      // Turns off RxHttp's common-parameter assembly for this request, because its base and cmd
      // are set here.
      RxHttpJsonParam request = RxHttp.postJson(path)
              .setAssemblyEnabled(false)
              .setDomainToBizUrlIfAbsent()
              .setOkClient(RxHttpUtils.getOkHttpClientV9())
              .add("base", RxHttpUtils.getBaseV9())
              .add("cmd", RxHttpUtils.getBaseCmdStr(code));
      request.add("param", params);
      return request.toObservableString()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(response -> {
                try {
                  if (TextUtils.isEmpty(response)) {
                    listener.onFailed("获取数据失败");
                    return;
                  }
                  // The raw response is logged to file before it is parsed.
                  LogUtils.saveLogFile("V9.0接口----\n"+response);
                  CheckRsp checkRsp = GsonUtils.jsonToBean(response, CheckRsp.class);
                  if (checkRsp != null && "0".equals(checkRsp.getCode())) {
                    listener.onSuccess(response);
                  } else {
                    // A null parse result gets a generic message; otherwise the server's msg is
                    // passed on.
                    listener.onFailed(checkRsp == null ? "获取数据失败" : checkRsp.getMsg());
                  }
                } catch (Exception e) {
                  try {
                    // The exception message may be null. If this callback throws, the listener is
                    // called again with an empty string.
                    listener.onFailed(e.getMessage());
                  } catch (Exception exception) {
                    listener.onFailed("");
                    exception.printStackTrace();
                  }
                }
              }, throwable -> {
                listener.onFailed("999","数据获取失败");
                listener.onFailed("数据获取失败");
              });
    } else {
      listener.onFailed("500","没有网络,请联网");
      listener.onFailed("没有网络,请联网");
    }
    return null;
  }
}
