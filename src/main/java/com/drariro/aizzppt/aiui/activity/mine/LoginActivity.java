/*
 * Offers several ways to log in: one-key phone-number auth through PhoneNumberAuthHelper, WEIXIN
 * and QQ through UMShareAPI, MiCommplatform login, and a jump to MobileLoginActivity. Every
 * third-party route is gated by the agreement checkbox, and a confirm dialog stands in for ticking
 * it. WEIXIN, QQ and MiCommplatform results become a ParamsInfos for LoginManager.thirdPartyLogin.
 * The one-key route first trades its token with the server for a telephone, then calls
 * LoginManager.loginWithPhone. LoginManager answers through onSuccess or onFailed, which only post
 * to the main-thread handler that closes the dialog and the screen, while RxBus "refresh" events
 * mark login start and stop.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.dialog.ConfirmDialog;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.manager.mine.LoginManager;
import com.drariro.aizzppt.manager.mine.ThreadHelper;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.bean.ParamsInfos;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.ToastUtils;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.binding.ActivityLoginBinding;

/**
 * Serves as both the LoginManager callback and the MiCommplatform login listener, so every login
 * result comes back to this instance.
 */
public class LoginActivity extends BaseVBActivity<ActivityLoginBinding> implements LoginManager.LoginCallback, OnLoginProcessListener {

    /**
     * Obtained in initView and used for the WEIXIN and QQ profile requests.
     */
    UMShareAPI shareApi;
    /**
     * 是否同意用户协议
     */
    boolean agreementChecked = false;

    /**
     * 是否是主页的登录
     */
    boolean isMainEntry = false;
    /**
     * 上次返回的时间戳
     */
    private long lastBackPressTime = 0;

    /**
     * Created on first use and reused, so the one-key flow and doPhoneLogin share one dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Set once in initAuthHelper and reused by startOneKeyLogin, so initAuthHelper must run first.
     */
    private TokenResultListener tokenResultListener;
    /**
     * Assigned in initAuthHelper and assigned again on each startOneKeyLogin.
     */
    private PhoneNumberAuthHelper authHelper;


    /**
     * Receives the profile map from getPlatformInfo; error and cancel only post "hide_logining" to
     * undo the "logining" posted when the request began.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // WEIXIN is matched by any platform name containing "wx", QQ only by the exact name
            // "qq"; any other name falls through with no action.
            if (share_media.getName().contains("wx")) {
                ParamsInfos paramInfo = new ParamsInfos();
                paramInfo.authtype = "weixin";
                paramInfo.authname = map.get("name");
                // The WEIXIN password is the unionid plus a fixed suffix, and the same unionid
                // fills authunionid.
                paramInfo.authpassword = map.get("unionid") + "mige";
                paramInfo.authunionid = map.get("unionid");
                paramInfo.name = map.get("name");
                // Only the exact value "男" gives "m"; anything else, including a missing gender
                // (equals on null is false), gives "f".
                paramInfo.sex = "男".equals(map.get("gender")) ? "m" : "f";
                paramInfo.qq = "";
                paramInfo.telephone = "";
                paramInfo.weixin = "";
                paramInfo.email = "";
                paramInfo.photo = map.get("iconurl");
                // Written only after a WEIXIN auth has completed.
                SPUtils.put("isWeixinInstalled", true);
                thirdPartyLogin(paramInfo);
            } else if (share_media.getName().equals("qq")) {
                ParamsInfos paramInfo = new ParamsInfos();
                paramInfo.authtype = "qq";
                paramInfo.authname = map.get("name");
                // Unlike the WEIXIN branch, QQ uses uid as the password and keeps unionid
                // separate.
                paramInfo.authpassword = map.get("uid");
                paramInfo.authunionid = map.get("unionid");
                paramInfo.name = map.get("name");
                paramInfo.sex = "男".equals(map.get("gender")) ? "m" : "f";
                paramInfo.qq = "";
                paramInfo.telephone = "";
                paramInfo.weixin = "";
                paramInfo.email = "";
                paramInfo.photo = map.get("iconurl");
                thirdPartyLogin(paramInfo);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // The install hint appears only when the error text contains that phrase; every error
            // still posts "hide_logining" below.
            if (throwable.getMessage().contains("没有安装应用")) {
                if (share_media.getName().contains("wx")) {
                    ToastUtils.showToast(LoginActivity.this, getString(R.string.请先安装微信));
                } else if (share_media.getName().equals("qq")) {
                    ToastUtils.showToast(LoginActivity.this, getString(R.string.请先安装QQ));
                }
            }
            RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
        }
    };
    MiAccountInfo miAccountInfo;
    String telephone;
    /**
     * Created on the main thread with its looper, so LoginManager and network callbacks reach the
     * UI through these messages; the isFinishing check stops a closing activity from touching its
     * dialog or calling finish again.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (isFinishing())
                return false;
            switch (message.what) {
                case 0:
                    // On success the current version code is saved before the screen closes.
                    SPUtils.put("version", Utils.getVersionCode());
                    dismissProgress();
                    finish();
                    break;
                case 1:
                    String info = (String) message.obj;
                    dismissProgress();
                    // A failure toasts the reason, then still closes the screen.
                    showToast(info);
                    finish();
                    break;
                case 2000:
                    // Sent by fetchUserInfo only after telephone is set, so doPhoneLogin always
                    // reads the fetched number.
                    doPhoneLogin();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // A true "key" extra marks entry from the main screen, which changes back-press
            // handling below.
            isMainEntry = intent.getBooleanExtra("key", false);
        }
        // Has to run before any one-key attempt, because it creates the token listener that
        // startOneKeyLogin reuses.
        initAuthHelper("YOUR_AUTH_SDK_SECRET");
        shareApi = UMShareAPI.get(this);
        Utils.UMInit(this);

        // The MiCommplatform login row is shown only when the cached server equals "xiaomi2".
        if ("xiaomi2".equals(AppSettings.cachedServer)) {
            findViewById(R.id.m_xiaomi_ll).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.m_xiaomi_ll).setVisibility(View.GONE);
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                // From the main screen, two presses within 2000 ms exit the app: a press at 10000
                // then 11500 (gap 1500) exits, while 10000 then 12500 (gap 2500) stores 12500 and
                // toasts again.
                if (isMainEntry) {
                    long currentTimestamp = System.currentTimeMillis();
                    if (0 != lastBackPressTime && currentTimestamp - lastBackPressTime <= 2 * 1000L) {
                        BaseApplication.getInstance().exitApp();
                    } else {
                        lastBackPressTime = currentTimestamp;
                        showToast("再按一次退出程序");
                    }
                } else {
                    finish();
                }
            }
        });
        bindClickListeners();
    }

    private void bindClickListeners() {
        getBinding().btnOneKeyLogin.setOnClickListener(this::onOneKeyLoginClicked);
        getBinding().ivAgreement.setOnClickListener(this::onAgreementCheckClicked);
        getBinding().tvUserAgreement.setOnClickListener(this::onUserAgreementClicked);
        getBinding().tvPrivacy.setOnClickListener(this::onPrivacyClicked);
        getBinding().btnMobileLogin.setOnClickListener(this::onMobileLoginClicked);
        getBinding().llWeixin.setOnClickListener(this::onWeixinClicked);
        getBinding().llQq.setOnClickListener(this::onQqClicked);
        getBinding().llXiaomi.setOnClickListener(this::onXiaomiClicked);
    }

    private void onOneKeyLoginClicked(View view) {
        tryOneKeyLogin();
    }

    private void onAgreementCheckClicked(View view) {
        toggleAgreement();
    }

    private void onUserAgreementClicked(View view) {
        openUserAgreement();
    }

    private void onPrivacyClicked(View view) {
        openPrivacyPolicy();
    }

    private void onMobileLoginClicked(View view) {
        goToMobileLogin();
    }

    private void onWeixinClicked(View view) {
        loginWithWeixin();
    }

    private void onQqClicked(View view) {
        loginWithQq();
    }

    private void onXiaomiClicked(View view) {
        loginWithXiaomi();
    }

    private void tryOneKeyLogin() {
        // Confirming the dialog counts as agreeing: the flag and icon are set before one-key login
        // starts.
        if (!agreementChecked) {
            DialogUtils.showConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog, View view) {
                    agreementChecked = true;
                    getBinding().ivAgreement.setImageResource(R.mipmap.icon_agreement_selected);
                    startOneKeyLogin();
                }
            });
        } else {
            startOneKeyLogin();
        }
    }

    private void startOneKeyLogin() {
        // Fetches the helper again with the shared listener and checks that login service is
        // available before requesting a token.
        authHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), tokenResultListener);
        authHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        authHelper.keepAuthPageLandscapeFullSreen(true);
        // The token request uses a 5000 timeout and shows the progress dialog.
        getLoginToken(5000);
    }

    private void toggleAgreement() {
        // Keeps the flag and the checkbox icon in step; every login route reads only the flag.
        if (agreementChecked) {
            agreementChecked = false;
            getBinding().ivAgreement.setImageResource(R.mipmap.icon_agreement_unselected);
        } else {
            agreementChecked = true;
            getBinding().ivAgreement.setImageResource(R.mipmap.icon_agreement_selected);
        }
    }

    private void openUserAgreement() {
        HelpActivity.openWebPage(this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
    }

    private void openPrivacyPolicy() {
        HelpActivity.openWebPage(this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPrivacyUrl());
    }

    private void goToMobileLogin() {
        Intent mobileIntent = new Intent();
        mobileIntent.setClass(this, MobileLoginActivity.class);
        // Passes isMainEntry on under the same "key" extra, then finishes so this screen is not
        // left behind it.
        mobileIntent.putExtra("key", isMainEntry);
        startActivity(mobileIntent);
        finish();
    }

    private void loginWithWeixin() {
        if (!agreementChecked) {
            DialogUtils.showConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog, View view) {
                    // As with one-key login, confirming ticks the agreement, then requests the
                    // WEIXIN profile and posts "logining".
                    agreementChecked = true;
                    getBinding().ivAgreement.setImageResource(R.mipmap.icon_agreement_selected);
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    RxBus.get().post("refresh", new RefreshEvent("logining"));
                }
            });
        } else {
            shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
            RxBus.get().post("refresh", new RefreshEvent("logining"));
        }
    }

    private void loginWithQq() {
        if (!agreementChecked) {
            DialogUtils.showConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog, View view) {
                    // Same gating as WEIXIN, but requests the QQ profile.
                    agreementChecked = true;
                    getBinding().ivAgreement.setImageResource(R.mipmap.icon_agreement_selected);
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                    RxBus.get().post("refresh", new RefreshEvent("logining"));
                }
            });
        } else {
            shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
            RxBus.get().post("refresh", new RefreshEvent("logining"));
        }
    }

    private void loginWithXiaomi() {
        if (!agreementChecked) {
            DialogUtils.showConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog, View view) {
                    // Same gating; the result arrives in finishLoginProcess because this activity
                    // is passed as the listener.
                    agreementChecked = true;
                    getBinding().ivAgreement.setImageResource(R.mipmap.icon_agreement_selected);
                    MiCommplatform.getInstance().miLogin(LoginActivity.this, LoginActivity.this, 0,
                            "mi_sdk", null);
                }
            });
        } else {
            MiCommplatform.getInstance().miLogin(this, this, 0,
                    "mi_sdk", null);
        }
    }

    private void initAuthHelper(String authsecret) {
        // 获取授权SDK入口 PhoneNumberAuthHelper 实例
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600001 needs no action; only 600000 carries a token to act on, and
                    // parse errors are just printed.
                    if ("600001".equals(tokenRet.getCode())) {
                        // 调起授权页成功
                    } else if ("600000".equals(tokenRet.getCode())) {
                        // The token moves on to the server step and the helper's listener is then
                        // detached.
                        finishOneKeyLogin(tokenRet.getToken());
                        authHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Any failure hides the loading state and progress; 700000 and 700001 only close
                // the auth page, every other code toasts the fallback hint, and the listener is
                // always detached afterwards.
                authHelper.hideLoginLoading();
                dismissProgress();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("700000".equals(tokenRet.getCode())) {
                        authHelper.quitLoginPage();
                    } else if ("700001".equals(tokenRet.getCode())) {
                        authHelper.quitLoginPage();
                    } else {
                        ToastUtils.showToast(LoginActivity.this, "一键登录失败请使用其他登录方式");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                authHelper.setAuthListener(null);
            }
        });
        // Logging and the secret are set before the auth page style is applied.
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(authsecret);
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setLogBtnText("⼀键登录")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogoHidden(false)
                .setNavColor(0xFF026ED2)
                .setStatusBarColor(0xFF026ED2)
                /* 页面标题文字设置 */
                .setNavText("免密登录")
                .setNavTextColor(0xFFFFFFFF)
                /*页面号码栏配置设置*/
                .setNumberColor(0xFFFFFFFF)
                .setNumberSize(28)
                .setNumberColor(0xFF000000)
                .create();
        authHelper.setAuthUIConfig(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so WEIXIN and QQ auth outcomes reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void thirdPartyLogin(ParamsInfos paramInfo) {
        // LoginManager reports back through onSuccess or onFailed of this activity.
        LoginManager.getInstance(this).thirdPartyLogin(paramInfo, this);
    }

    @Override
    public void onSuccess() {
        // Only queues message 0, so the dialog and finish run on the main thread in the handler.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailed(String info) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = info;
        handler.sendMessage(msg);
        // Also posts "hide_logining" to clear the "logining" state posted when WEIXIN or QQ auth
        // began.
        RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
    }

    @Subscribe(tags = {
            @Tag("refresh")
    }, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refresh) {
        // Any other refresh action is ignored here.
        if (refresh.action.equals("login_complete")) {
            finish();
        }
    }

    private void doPhoneLogin() {
        // Runs from handler message 2000 with the telephone from fetchUserInfo; its dialog closes
        // in handler case 0 or 1.
        showProgress(getString(R.string.登录中_));
        LoginManager.getInstance(this).loginWithPhone(telephone, this);
    }

    @Override
    public void finishLoginProcess(int errCode, @Nullable MiAccountInfo miAccountInfo) {
        // Only code -3007 builds a login request; -4002, -1001 and all other codes just toast, the
        // last showing the raw code.
        switch (errCode) {
            case -3007:
                this.miAccountInfo = miAccountInfo;
                ParamsInfos paramInfo = new ParamsInfos();
                paramInfo.authtype = "xiaomi";
                paramInfo.authname = this.miAccountInfo.getNickName();
                paramInfo.authpassword = this.miAccountInfo.getSessionId();
                paramInfo.authunionid = this.miAccountInfo.getUid();
                paramInfo.name = this.miAccountInfo.getNickName();
                // Sex is always "m" on this route.
                paramInfo.sex = "m";
                paramInfo.qq = "";
                paramInfo.telephone = "";
                paramInfo.weixin = "";
                paramInfo.email = "";
                paramInfo.photo = this.miAccountInfo.getHeadImg();
                thirdPartyLogin(paramInfo);
                // The uid is saved right after the request goes to LoginManager, whatever that
                // request returns.
                SPUtils.put("xiaomi_uid", this.miAccountInfo.getUid());
                break;
            case -4002:
                Toast.makeText(this, getString(R.string.参数错误), Toast.LENGTH_SHORT).show();
                break;
            case -1001:
                Toast.makeText(this, getString(R.string.点太快了_), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, getString(R.string.返回码) + (errCode), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void showProgress(String str) {
        // The dialog is built once; later calls just change the message and show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(str);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    public void getLoginToken(int timeOut) {
        // The progress shown here is dismissed by finishOneKeyLogin or onTokenFailed.
        authHelper.getLoginToken(this, timeOut);
        showProgress(getString(R.string.正在唤起授权页));
    }

    public void finishOneKeyLogin(final String token) {
        // Starts the async server request first, then drops the progress and closes the auth page;
        // doPhoneLogin later shows its own progress.
        fetchUserInfo(token);

        dismissProgress();
        // The background hop only posts quitLoginPage back to the UI thread, so the page closes
        // after this call returns.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        authHelper.quitLoginPage();
                    }
                });
            }
        });
    }

    private void fetchUserInfo(String accessToken) {
        Map<String, Object> requestInfo = new HashMap<>();
        requestInfo.put("accessToken", accessToken);

        // Sends the token to the server under request code "1092" and expects a JSON reply with a
        // "telephone" field.
        NetRequestUtil.httpRequest(this, "1092", new Gson().toJson(requestInfo), new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    telephone = jsonObject.getString("telephone");
                    // The message moves phone login onto the handler's thread.
                    handler.sendEmptyMessage(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Inside this listener onFailed("") resolves to the listener's own onFailed,
                    // so a missing or unparsable telephone shows the fallback toast rather than
                    // reaching the activity's onFailed.
                    onFailed("");
                }
            }

            @Override
            public void onFailed(String s) {
                // A failed request only toasts: message 2000 is never sent, so LoginManager is not
                // called and the screen stays open.
                ToastUtils.showToast(LoginActivity.this, "一键登录失败请使用其他登录方式");
            }
        });
    }
}
