/*
 * Stand-in for the Aliyun one-key login SDK's PhoneNumberAuthHelper (not served here). There is
 * no carrier gateway: getLoginToken reports that no number is available ("600011") unless a test
 * has set the token with setTestToken, which is then handed out as a success ("600000"). As the
 * SDK does, it answers later, on the main looper.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    public static final int SERVICE_TYPE_LOGIN = 2;

    private static final PhoneNumberAuthHelper INSTANCE = new PhoneNumberAuthHelper();
    private static String testToken;

    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        INSTANCE.listener = listener;
        return INSTANCE;
    }

    /** For tests: the login token the gateway hands out (null for no number). */
    public static void setTestToken(String token) {
        testToken = token;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    /**
     * Does nothing here, so no callback follows; in the SDK this check answers through the
     * TokenResultListener.
     */
    public void checkEnvAvailable(int type) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    /**
     * The timeout is ignored and no login page is shown; unlike the SDK, the answer just comes on
     * a later main-looper turn.
     */
    public void getLoginToken(Context context, int timeout) {
        new Handler(Looper.getMainLooper()).post(this::answerToken);
    }

    private void answerToken() {
        if (listener == null) {
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            if (testToken != null) {
                ret.put("code", "600000").put("msg", "success").put("token", testToken);
                listener.onTokenSuccess(ret.toString());
            } else {
                ret.put("code", "600011").put("msg", "no phone number available");
                listener.onTokenFailed(ret.toString());
            }
        } catch (JSONException e) {
            listener.onTokenFailed("{\"code\":\"600011\"}");
        }
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
