/*
 * Fills the shared base block from the current user, the app settings and the device. Every field
 * is read again on each call, so a change in login or settings shows up on the next request.
 * RxHttpUtils.getBaseV9 uses it for every streamed and assembled request.
 */
package com.drariro.aizzppt.network.ppt;

import android.os.Build;
import android.text.TextUtils;

import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.PptConfig;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.mine.EventCallRequest;

/**
 * Common parts of the PPT requests.
 */
public class PPTRequest {

    /**
     * Fills the base block the same way the document requests do: empty model, oaid, unionid and
     * adtrackerid are sent as "0".
     */
    public static void fillBaseParams(EventCallRequest.BaseInfo baseInfo) {
        baseInfo.df = AppSettings.cachedServer;
        baseInfo.userid = UserManager.getInstance().userId;
        baseInfo.sid = UserManager.getInstance().sid;
        String osid = PptConfig.getInstance().getOsid();
        // Keeps at most the first three characters, so "abcdef" becomes "abc". Values of three
        // characters or fewer, and null, pass through unchanged.
        baseInfo.osid = osid != null && osid.length() > 3 ? osid.substring(0, 3) : osid;
        baseInfo.lg = "zh_hans";
        baseInfo.version = PptConfig.getInstance().getVersion();
        // Each empty-or-null source is replaced by "0" here and in the lines below, so those
        // fields are never sent empty.
        baseInfo.model = TextUtils.isEmpty(Build.MODEL) ? "0" : Build.MODEL;
        baseInfo.deviceid = BaseApplication.getDeviceIdentifier();
        baseInfo.ua = PptConfig.getInstance().getUa();
        baseInfo.oaid = TextUtils.isEmpty(PptConfig.getInstance().getOaid()) ? "0" : PptConfig.getInstance().getOaid();
        baseInfo.unionid = TextUtils.isEmpty(UserManager.getInstance().unionId) ? "0" : UserManager.getInstance().unionId;
        baseInfo.adtrackerid = !TextUtils.isEmpty(AppSettings.adTrackerId) ? AppSettings.adTrackerId : "0";
        baseInfo.pid = "ppt";
    }
}
