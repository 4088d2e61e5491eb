/*
 * Pre-login screen that offers WeChat sign-in, a switch to the regular login screen, and links to
 * the terms and privacy pages. WeChat sign-in starts only after the agreement box is ticked or
 * consent is confirmed. UMShareAPI then fetches the profile into authListener, which builds
 * ParamsInfos and passes it to LoginManager with this activity as the callback, so the result
 * comes back through onSuccess or onFailed. Progress is broadcast on the RxBus refresh tag as
 * logining, hide_logining and userinfo events. onRefresh closes the screen when it sees
 * hide_logining or login_complete.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.dialog.ConfirmDialog;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.manager.mine.LoginManager;
import com.drariro.aizzppt.network.bean.ParamsInfos;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import app.binding.PreLoginBinding;

public class PreLoginActivity extends BaseVBActivity<PreLoginBinding> implements LoginManager.LoginCallback {
    /**
     * Whether the agreement box is ticked; it starts false on every launch and gates WeChat login,
     * and the icon is always changed together with it so the two stay in step.
     */
    boolean agreed = false;
    UMShareAPI shareApi;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                //失败
                String tip = (String) msg.obj;
                Toast.makeText(PreLoginActivity.this,getString(R.string.登录失败_)+tip,Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };



    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refresh) {
        // Both the aborted-login and completed-login actions close this screen; any other action
        // on the refresh tag, such as userinfo, is ignored here.
        if ("hide_logining".equals(refresh.action)||"login_complete".equals(refresh.action)){
            finish();
        }
    }


    @Override
    public void onFailed(String info) {
        // The failure text goes through the handler so the toast is shown from its queue, while
        // hide_logining tells other subscribers to drop their in-progress state.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = info;
        handler.sendMessage(msg);
        RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
        finish();
    }

    @Override
    public void onSuccess() {
        Message msg = new Message();
        // A what of 0 takes the handler's silent branch, so the handler only finishes; a second
        // finish is also queued to run after 2000 ms.
        msg.what = 0;
        handler.sendMessage(msg);
        runDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },2000);
    }


    @Override
    protected boolean isPortraitLocked() {
        return false;
    }

    private void finishWithRefresh() {
        // Posts userinfo so subscribers reload user data, then closes with the exportclose exit
        // animation; the transition call has to follow finish to apply to this exit.
        RxBus.get().post("refresh", new RefreshEvent("userinfo"));
        finish();
        overridePendingTransition(R.anim.exportclose, 0);
    }

    private void toggleAgreement() {
        if (agreed) {
            agreed = false;
            getBinding().agreeIcon.setImageResource(R.mipmap.icon_unchoose);
        } else {
            agreed = true;
            getBinding().agreeIcon.setImageResource(R.mipmap.icon_choice_blue);
        }
    }

    private void openUserAgreement() {
        HelpActivity.openWebPage(this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
    }

    private void openPrivacyPolicy() {
        HelpActivity.openWebPage(this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPrivacyUrl());
    }

    private void loginWithWechat() {
        if (!agreed) {
            // Without consent, a confirm dialog takes the place of the checkbox: confirming ticks
            // it, starts WeChat authorization, announces logining on the bus and closes this
            // screen at once, leaving the result to authListener.
            DialogUtils.showConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog, View view) {
                    agreed = true;
                    getBinding().agreeIcon.setImageResource(R.mipmap.icon_choice_blue);
                    shareApi.getPlatformInfo(PreLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    RxBus.get().post("refresh", new RefreshEvent("logining"));
                    finish();
                }
            });
        } else {
            // When consent was already given, the screen stays open behind a loading dialog while
            // authorization runs.
            shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
            showLoadingDialog(getString(R.string.登录中_));
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Only responses whose platform name contains wx are handled; any other platform is
            // ignored and the screen stays open.
            if (share_media.getName().contains("wx")) {
                ParamsInfos paramInfo = new ParamsInfos();
                paramInfo.authtype = "weixin";
                paramInfo.authname = map.get("name");
                // The password is the union id with a fixed suffix appended, and the union id is
                // also sent on its own; a missing unionid key turns into the text null followed by
                // the suffix.
                paramInfo.authpassword = map.get("unionid") + "mige";
                paramInfo.authunionid = map.get("unionid");
                paramInfo.name = map.get("name");
                // Only a gender value equal to the literal maps to m; any other value, including a
                // missing key, becomes f.
                paramInfo.sex = "男".equals(map.get("gender")) ? "m" : "f";
                paramInfo.qq = "";
                paramInfo.telephone = "";
                paramInfo.weixin = "";
                paramInfo.email = "";
                paramInfo.photo = map.get("iconurl");
                loginWithInfos(paramInfo);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // The install prompt appears only when the error message contains the given text; in
            // every case hide_logining is posted and the screen closes.
            if (throwable.getMessage().contains("没有安装应用")){
                ToastUtils.showToast(PreLoginActivity.this,getString(R.string.请先安装微信));
            }
            RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
            finish();
        }
    };

    private void loginWithInfos(ParamsInfos paramInfo) {
        // This activity is the LoginCallback, so the outcome comes back through onSuccess or
        // onFailed.
        LoginManager.getInstance(this).thirdPartyLogin(paramInfo, PreLoginActivity.this);
    }

    public static void start(Activity activity) {
        try {
            Intent intent = new Intent(activity, PreLoginActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshLoadingDialog();
    }

    /************************* region : 点击事件 *********************************************************/
    private void onCloseClick(View v) {
        finishWithRefresh();
    }

    private void onWechatClick(View v) {
        loginWithWechat();
    }

    private void onAgreeClick(View v) {
        toggleAgreement();
    }

    private void onLoginClick(View v) {
        goToLogin();
    }

    private void onUserAgreementClick(View v) {
        openUserAgreement();
    }

    private void onPrivacyClick(View v) {
        openPrivacyPolicy();
    }

    /************************* endregion : 点击事件 *********************************************************/
    private void bindClickListeners() {
        getBinding().closeBtn.setOnClickListener(v -> onCloseClick(v));
        getBinding().wechatBtn.setOnClickListener(v -> onWechatClick(v));
        getBinding().agreeIcon.setOnClickListener(v -> onAgreeClick(v));
        getBinding().loginBtn.setOnClickListener(v -> onLoginClick(v));
        getBinding().userAgreement.setOnClickListener(v -> onUserAgreementClick(v));
        getBinding().privacyText.setOnClickListener(v -> onPrivacyClick(v));
    }

    @Override
    protected void initView() {
        // The share API and Umeng setup are done before the listeners are bound, because the
        // WeChat button needs shareApi to be set.
        shareApi = UMShareAPI.get(this);
        Utils.UMInit(PreLoginActivity.this);
        bindClickListeners();
    }
}
