/*
 * Stand-in for the Xiaomi game SDK's MiCommplatform (not served here). Sign-in reports no
 * signed-in Xiaomi account unless a test has set one with setTestAccount; billing always answers
 * unpaid (pay failed). Result codes are the SDK's: init done -2001, login done -3007, login
 * failed -102, pay failed -4000.
 */
package com.xiaomi.gamecenter.appjoint;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static MiAccountInfo testAccount;

    private MiAccountInfo loginInfo;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests: the Xiaomi account that signing in yields (null for none); the earlier sign-in ends. */
    public static void setTestAccount(MiAccountInfo account) {
        testAccount = account;
        INSTANCE.loginInfo = null;
    }

    public static void setApplication(Application application) {
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        listener.finishInitProcess(-2001, "init finished");
    }

    public void setToastDisplay(boolean display) {
    }

    public void setAlertDialogDisplay(boolean display) {
    }

    public void setOnAlertListener(OnAlertListener listener) {
    }

    public MiAccountInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Answers at once, inside this call and with no sign-in screen; the SDK answers only after its
     * login UI.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener, int type, String ext, String uid) {
        if (testAccount != null) {
            loginInfo = testAccount;
            listener.finishLoginProcess(-3007, loginInfo);
        } else {
            listener.finishLoginProcess(-102, null);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener, String ext, Object extra) {
        listener.finishPayProcess(-4000, "unpaid");
    }
}
