/*
 * Signs the user in with a Google account, then passes the account details to the app's own
 * third-party login. initView builds the GoogleSignInClient, and the button launches its sign-in
 * intent. onActivityResult turns the result into a ParamsInfos and hands it to LoginManager.
 * LoginManager reports back through onSuccess or onFailed; these post messages to a handler, which
 * finishes the screen in both cases and shows the error text on failure.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.binding.AbroadLoginBinding;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.LoginManager;
import com.drariro.aizzppt.network.bean.ParamsInfos;
import com.drariro.baseutils.utils.ToastUtils;

public class AbroadLoginActivity extends BaseVBActivity<AbroadLoginBinding> implements LoginManager.LoginCallback{
    /**
     * Created in initView; startGoogleSignIn depends on it, so sign-in can only start after
     * initView has run.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Request code that onActivityResult matches to recognise the returned sign-in result.
     */
    int signInRequestCode = 1000;

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        getBinding().googleLoginButton.setOnClickListener(this::onGoogleLoginClick);
    }

    /**
     * 登录结果
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            ParamsInfos bean = new ParamsInfos();
            bean.authtype = "google";
            bean.authname = account.getDisplayName();
            bean.authpassword = account.getId();
            bean.authunionid = account.getId();
            bean.name = account.getDisplayName();
            bean.sex = "m";
            bean.qq = "";
            bean.telephone = "";
            bean.weixin = "";
            bean.email = account.getEmail();
            bean.photo = "";
            loginWithParams(bean);
        } catch (ApiException e) {
            // Sign-in failed
            e.printStackTrace();
            // The toast appends the Google status code to the failure text; the screen stays open
            // so the user can retry.
            ToastUtils.showToast(this, getString(R.string.登录失败_) + e.getStatusCode());
        }
    }

    /**
     * 登录
     */
    private void loginWithParams(ParamsInfos paramInfo) {
        // This activity is the callback, so the result comes back through onSuccess or onFailed
        // below.
        LoginManager.getInstance(this).thirdPartyLogin(paramInfo, this);
    }

    /**
     * 开始登录
     */
    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, signInRequestCode);
    }

    /**
     * 谷歌登录点击事件
     */
    private void onGoogleLoginClick(View view) {
        // Start Google Sign-In
        startGoogleSignIn();
    }

    @Override
    protected void initView() {
        getBinding().titleText.setText(getString(R.string.app_name));
        getBinding().googleLoginButton.setText(getString(R.string.谷歌登录));

        // Configure Google Sign-In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        bindClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle Google Sign-In result
        if (requestCode == signInRequestCode) {
            // The returned task is parsed here even when data carries a failure; the error only
            // surfaces when handleSignInResult calls getResult.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued login messages, so none of them runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFailed(String info) {
        // Login callbacks are routed through the handler, which runs on the thread that created
        // the activity; what 1 carries the error text in obj.
        Message message = new Message();
        message.what = 1;
        message.obj = info;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess() {
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Handles what 0 (login succeeded) and what 1 (login failed, with a message); both outcomes
     * close the screen.
     */
    private final  Handler handler  = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Ignores messages once the activity is already finishing, so finish and the toast are
            // not repeated.
            if (isFinishing()) {
                return false;
            }
            switch (msg.what) {
                case 0:
                    finish();
                    break;
                case 1:
                    String info = (String) msg.obj;
                    ToastUtils.showToast(AbroadLoginActivity.this, info);
                    finish();
                    break;
            }
            return false;
        }
    });

}
