/*
 * Stand-in for the Umeng share SDK's UMShareAPI (not served here): third-party sign-in (WeChat,
 * QQ) reports no signed-in account unless a test has set one with setSignedInAccount. As the SDK
 * does, it answers later on the main looper, and without an account it reports that the
 * platform's app is not installed ("没有安装应用").
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests: the account the platform reports as signed in (null for none). */
    public static void setSignedInAccount(SHARE_MEDIA platform, Map<String, String> info) {
        if (info == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, info);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> info = accounts.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info != null) {
                listener.onComplete(platform, 2, info);
            } else {
                listener.onError(platform, 2, new IllegalStateException(platform + " 没有安装应用"));
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        accounts.remove(platform);
        if (listener != null) {
            listener.onComplete(platform, 1, null);
        }
    }

    /**
     * Empty here; in the SDK this passes the platform app's result on to the waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
