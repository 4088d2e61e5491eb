/*
 * Binds a phone number to the user: the number is checked, an SMS request returns a code, and that
 * code is compared with the one the user types before the number is saved locally and sent to the
 * server. Request callbacks pass results to countdownHandler, which shows toasts and runs a
 * 60-second countdown on the send-code text by reposting countdownTask each second. The phone and
 * authCode fields link the send and bind steps, so a send must succeed before a bind can pass.
 * Leaving by close, skip or back cancels the pay flow through PayManager, and a successful bind
 * does the same after clearing the "isBind" flag and posting a refresh event.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.pay.PayManager;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.mine.BizSMSRequest;
import com.drariro.aizzppt.network.mine.BizUpdateUserInfoRequest;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.baseutils.utils.InputValidator;
import com.drariro.baseutils.utils.ToastUtils;

import app.binding.ActivityBindMobileBinding;

public class BindMobileActivity extends BaseVBActivity<ActivityBindMobileBinding> {

    /**
     * Both the send step and the bind step overwrite this from the input box, so the SMS goes to
     * the number typed at send time and the update saves the number typed at bind time.
     */
    String phone;
    /**
     * Set only when the SMS request succeeds and null before that, so validateAndBind rejects
     * every typed code until a send has succeeded.
     */
    String authCode;
    String verifyCode;
    String entryType;
    /**
     * Comes from the "status" intent extra and decides whether the close button shows; a
     * successful update sets it to "onSuccess".
     */
    String bindStatus;

    private static final int MSG_CODE_SENT = 0;
    private static final int MSG_SHOW_ERROR = 1;
    private static final int MSG_FINISH_ACTIVITY = 3;
    private static final int MSG_ERROR_AND_FINISH = 4;
    private final int COUNTDOWN_SECONDS = 60;
    /**
     * Seconds left on the resend countdown; it is set to COUNTDOWN_SECONDS in initView and again
     * when a countdown ends.
     */
    private int countdown;

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after finish() are dropped, so no toast or countdown starts on
            // a closing screen.
            if (isFinishing()) return;
            switch (msg.what) {
                case MSG_CODE_SENT:
                    ToastUtils.showToast(BindMobileActivity.this,
                            BindMobileActivity.this.getString(R.string.验证码已发送));
                    startCountdown();
                    break;
                case MSG_SHOW_ERROR:
                    String error = (String) msg.obj;
                    ToastUtils.showToast(BindMobileActivity.this, error);
                    break;
                case MSG_FINISH_ACTIVITY:
                    finish();
                    break;
                case MSG_ERROR_AND_FINISH:
                    String errorMsg = (String) msg.obj;
                    ToastUtils.showToast(BindMobileActivity.this, errorMsg);
                    finish();
                    break;
            }
        }
    };

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Example: startCountdown shows "(60s)", and the ticks then show 59 down to 0. At the
            // tick after that, countdown is -1, the label resets and the view can be clicked
            // again, so one countdown takes about 61 seconds.
            countdown--;
            if (countdown >= 0) {
                getBinding().mCodeTv.setText(
                        getString(R.string.获取验证码) + "(" + String.valueOf(countdown) + "s)");
                getBinding().mCodeTv.setTextColor(
                        getResources().getColor(R.color.third_color));
                // The task reposts itself while it runs, and onDestroy stops the chain by clearing
                // the handler.
                countdownHandler.postDelayed(this, 1000);
            } else {
                getBinding().mCodeTv.setText(getString(R.string.获取验证码));
                // The reset makes the next send start from 60 again rather than from -1.
                countdown = COUNTDOWN_SECONDS;
                getBinding().mCodeTv.setClickable(true);
                getBinding().mCodeTv.setTextColor(
                        getResources().getColor(R.color.red));
            }
        }
    };

    private void startCountdown() {
        // Clicks stay off until the countdown ends, so a new SMS request cannot start mid-count.
        getBinding().mCodeTv.setClickable(false);
        getBinding().mCodeTv.setText(
                getString(R.string.获取验证码) + "(" + String.valueOf(countdown) + "s)");
        getBinding().mCodeTv.setTextColor(
                getResources().getColor(R.color.third_color));
        // The label already shows the full count, so the first decrement waits one second.
        countdownHandler.postDelayed(countdownTask, 1000);
    }

    private void onSkipClick(View v) {
        dismissAndFinish();
    }

    private void requestSmsCode() {
        BizSMSRequest request = new BizSMSRequest(this);
        request.start(new BizCallBackListener() {
            @Override
            public void onFailed(String errorMsg) {
                Message msg = new Message();
                msg.obj = errorMsg;
                msg.what = MSG_SHOW_ERROR;
                countdownHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String authcode) {
                // The returned code is kept for the local check in validateAndBind.
                authCode = authcode;
                countdownHandler.sendEmptyMessage(MSG_CODE_SENT);
            }
        }, phone);
    }

    private void onBindButtonClick(View v) {
        validateAndBind();
    }

    private void updateUserPhone() {
        // The previous number is kept so a failed server update can put it back.
        String oldPhone = UserManager.getInstance().userPhone;
        UserManager.getInstance().userPhone = phone;
        // The local user is changed and committed before the server replies.
        UserManager.getInstance().commitUser();
        BizUpdateUserInfoRequest request = new BizUpdateUserInfoRequest(this);
        request.start(new BizUpdateUserInfoRequest.BizUpdateUserInfoListener() {
            @Override
            public void onFailed(String errorMsg) {
                // The server kept the old number, so the account here keeps it too.
                UserManager.getInstance().userPhone = oldPhone;
                UserManager.getInstance().commitUser();
                Message msg = new Message();
                msg.what = MSG_SHOW_ERROR;
                msg.obj = errorMsg;
                countdownHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String msg) {
                bindStatus = "onSuccess";
                // The flag goes back to false here; initView sets it to true when the screen opens
                // with a status.
                SPUtils.put("isBind", false);
                PayManager.getInstance(BindMobileActivity.this).cancelPay("", null);
                // Subscribers on the "refresh" tag receive a "login_complete" event.
                RxBus.get().post("refresh", new RefreshEvent("login_complete"));
                finish();
            }

        });
    }

    private void bindClickListeners() {
        getBinding().mCloseIv.setOnClickListener(this::onCloseClick);
        getBinding().includeTitle.rightText.setOnClickListener(this::onSkipClick);
        getBinding().mCodeTv.setOnClickListener(this::onSendCodeClick);
        getBinding().mBindTv.setOnClickListener(this::onBindButtonClick);
    }

    private void onCloseClick(View v) {
        dismissAndFinish();
    }

    private void dismissAndFinish() {
        PayManager.getInstance(BindMobileActivity.this).cancelPay("", null);
        finish();
    }



    private void validateAndBind() {
        // The checks run in order: empty phone, phone format, empty code, then code match. Only
        // the first failure shows a toast, and only full success calls updateUserPhone.
        phone = getBinding().mPhoneEt.getText().toString();
        verifyCode = getBinding().mCodeEt.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.请输入手机号));
        } else if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showToast(this, getString(R.string.手机号格式不正确));
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(this, getString(R.string.请输入验证码));
        } else if (!verifyCode.equals(authCode)) {
            ToastUtils.showToast(this, getString(R.string.验证码不正确));
        } else {
            updateUserPhone();
        }
    }

    private void onSendCodeClick(View v) {
        checkPhoneAndRequestCode();
    }

    private void checkPhoneAndRequestCode() {
        phone = getBinding().mPhoneEt.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.请输入手机号));
        } else if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.showToast(this, getString(R.string.手机号格式不正确));
        } else {
            requestSmsCode();
        }
    }

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().includeTitle.statusBar);
        setTitleText(getString(R.string.手机绑定));
        entryType = getIntent().getStringExtra("type");
        bindStatus = getIntent().getStringExtra("status");
        countdown = COUNTDOWN_SECONDS;

        // With no status extra the user can close the screen. With a status the close button is
        // hidden and "isBind" is set to true.
        if (StringUtil.isEmpty(bindStatus)) {
            getBinding().mCloseIv.setVisibility(View.VISIBLE);
        } else {
            SPUtils.put("isBind", true);
            getBinding().mCloseIv.setVisibility(View.GONE);
        }
        bindClickListeners();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed, so the pay flow is cancelled as the screen closes.
        PayManager.getInstance(BindMobileActivity.this).cancelPay("", null);
    }
    @Override
    protected void onDestroy() {
        // Pending countdown ticks and queued messages are removed so none of them run against a
        // destroyed activity.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
