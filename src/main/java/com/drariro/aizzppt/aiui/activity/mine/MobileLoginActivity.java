/*
 * Phone login screen: the code button validates the number and asks BizSMSRequest for a code,
 * stores the code the server returns and starts a 60-second countdown that disables the button.
 * The login button checks the input against that stored code, then asks LoginManager to log in,
 * with this activity as its LoginCallback. On success it stores the version code, posts a
 * "login_complete" refresh event and closes. Back either closes the screen or, in main-entry mode,
 * needs a second press.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.LoginManager;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.mine.BizSMSRequest;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.InputValidator;
import com.drariro.baseutils.utils.ToastUtils;
import com.hwangjr.rxbus.RxBus;

import app.binding.ActivityMobileLoginBinding;

/**
 * Logs in with a phone number and the SMS code the server sends for it. Opened from LoginActivity,
 * which passes its main-entry flag as "key".
 */
public class MobileLoginActivity extends BaseVBActivity<ActivityMobileLoginBinding> implements LoginManager.LoginCallback {
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread and can update the button.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 是否是主页的登录
     */
    boolean isMainEntry = false;
    /**
     * Zero means no earlier back press has been recorded.
     */
    private long lastBackPressTime = 0;
    /**
     * The code the server answered with; null until one is requested.
     */
    String authCode;
    private int countdown;

    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Trace: startCountdown shows 60s; each tick decrements and shows 59 down to 0, one
            // second apart, and the tick after 0 reaches -1, restores the plain label and makes
            // the button clickable again, about 61 seconds after the request.
            countdown--;
            if (countdown >= 0) {
                getBinding().getCodeButton.setText(getString(R.string.获取验证码) + "(" + countdown + "s)");
                handler.postDelayed(this, 1000);
            } else {
                getBinding().getCodeButton.setText(getString(R.string.获取验证码));
                getBinding().getCodeButton.setClickable(true);
            }
        }
    };

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText(getString(R.string.手机号) + getString(R.string.登录));
        // Defaults to false, so without the extra, back simply closes the screen.
        isMainEntry = getIntent().getBooleanExtra("key", false);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // As on LoginActivity: in main-entry mode a second back within 2 s leaves the app.
                if (isMainEntry) {
                    long now = System.currentTimeMillis();
                    // E.g. presses at 1000 and 2500 ms are 1500 ms apart and exit the app; at 1000
                    // and 3500 ms the gap is 2500 ms, so the second press only restarts the window
                    // and shows the toast again.
                    if (0 != lastBackPressTime && now - lastBackPressTime <= 2 * 1000L) {
                        BaseApplication.getInstance().exitApp();
                    } else {
                        lastBackPressTime = now;
                        showToast("再按一次退出程序");
                    }
                } else {
                    finish();
                }
            }
        });
        getBinding().getCodeButton.setOnClickListener(this::onGetCodeClick);
        getBinding().loginButton.setOnClickListener(this::onLoginClick);
    }

    private void onGetCodeClick(View view) {
        String phone = getBinding().phoneInput.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.请输入手机号));
        } else if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showToast(this, getString(R.string.手机号格式不正确));
        } else {
            // The phone is passed after the listener; the callbacks post their UI work through
            // runOnUiThread.
            new BizSMSRequest(this).start(new BizCallBackListener() {
                @Override
                public void onSuccess(String code) {
                    // Stored before switching threads, so the code is set before the countdown
                    // starts.
                    authCode = code;
                    runOnUiThread(() -> {
                        ToastUtils.showToast(MobileLoginActivity.this, getString(R.string.验证码已发送));
                        startCountdown();
                    });
                }

                @Override
                public void onFailed(String errorMsg) {
                    runOnUiThread(() -> ToastUtils.showToast(MobileLoginActivity.this, errorMsg));
                }
            }, phone);
        }
    }

    private void startCountdown() {
        countdown = COUNTDOWN_SECONDS;
        // Unclickable while counting, so no second request can start until the countdown ends.
        getBinding().getCodeButton.setClickable(false);
        getBinding().getCodeButton.setText(getString(R.string.获取验证码) + "(" + countdown + "s)");
        handler.postDelayed(countdownTask, 1000);
    }

    private void onLoginClick(View view) {
        String phone = getBinding().phoneInput.getText().toString();
        String code = getBinding().codeInput.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.请输入手机号));
        } else if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showToast(this, getString(R.string.手机号格式不正确));
        } else if (StringUtil.isEmpty(code)) {
            ToastUtils.showToast(this, getString(R.string.请输入验证码));
        } else if (!code.equals(authCode)) {
            ToastUtils.showToast(this, getString(R.string.验证码不正确));
        } else {
            showLoadingDialog(getString(R.string.登录中_));
            LoginManager.getInstance(this).loginWithPhone(phone, this);
        }
    }

    @Override
    public void onSuccess() {
        runOnUiThread(() -> {
            refreshLoadingDialog();
            // Stores the current version code under "version" after each successful login.
            SPUtils.put("version", Utils.getVersionCode());
            RxBus.get().post("refresh", new RefreshEvent("login_complete"));
            finish();
        });
    }

    @Override
    public void onFailed(String info) {
        runOnUiThread(() -> {
            refreshLoadingDialog();
            ToastUtils.showToast(this, info);
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so that none runs against this screen after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
