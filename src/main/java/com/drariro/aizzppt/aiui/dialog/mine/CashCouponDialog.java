/*
 * Shows a full-width sheet at the bottom of the screen where the user types a redemption code and
 * submits it. A tap on the pay button checks the input and the login state. exchangeCoupon then
 * sends the code as JSON through NetRequestUtil while a ProgressDialog covers the screen. Each
 * callback shows a toast, closes the progress dialog and dismisses this sheet. Views are bound in
 * onCreate, so the click handlers depend on it having run.
 */
package com.drariro.aizzppt.aiui.dialog.mine;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.manager.pay.PayManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.ToastUtils;

import java.util.HashMap;

import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig.DialogCallback;

/**
 * info    兑换码兑换
 */

public class CashCouponDialog extends Dialog implements DialogCallback {
    ImageView closeButton;
    TextView payButton;
    EditText couponInput;
    /**
     * Kept from the constructor for toasts, the progress dialog, the login redirect and
     * PayManager. The login path casts it to Activity, so that path needs an Activity context.
     */
    Context context;

    public CashCouponDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cash_coupon);
        Window window = getWindow();
        if (window != null) {
            // A full-width sheet anchored at the bottom.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
        }

        couponInput = findViewById(R.id.m_coupon_et);
        closeButton = findViewById(R.id.m_close_iv);
        payButton = findViewById(R.id.m_pay_tv);

        payButton.setOnClickListener(this::onPayClicked);
        closeButton.setOnClickListener(this::dismissOnClick);
    }

    private void onPayClicked(View view) {
        if (StringUtil.isEmpty(couponInput.getText().toString())) {
            ToastUtils.showToast(context, "请输入兑换码号");
            return;
        }
        // A logged-out user is sent to login instead. The typed code stays in the field and
        // nothing is sent.
        if (UserManager.getInstance().isLogin()) {
            exchangeCoupon();
        } else {
            Utils.goLogin((Activity) context);
        }

    }

    /**
     * Held as a field so the asynchronous callbacks can close it; it stays null until the first
     * exchange starts.
     */
    ProgressDialog progressDialog;

    private void exchangeCoupon() {
        String code = couponInput.getText().toString();
        if (StringUtil.isEmpty(code)) {
            showToast("请输入兑换码！");
            return;
        }
        // Shown before the request goes out, and dismissed by whichever callback fires.
        progressDialog = ProgressDialog.show(context, null, "兑换中，请稍候...");
        HashMap<String, Object> request = new HashMap<>();
        request.put("code", code);
        // The body is a JSON object with one key, e.g. the code ABC123 becomes {"code":"ABC123"},
        // sent together with the string 1140.
        NetRequestUtil.httpRequest(getContext(), "1140", new Gson().toJson(request), new BizCallBackListener() {
            @Override
            public void onSuccess(String data) {
                // Only after the server accepts the code does PayManager.consumeCoupon run, here
                // with an empty string and null.
                PayManager.getInstance(context).consumeCoupon("", null);
                showToast("兑换成功");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                dismiss();
            }

            @Override
            public void onFailed(String error) {
                // A non-empty server message is shown as it is; otherwise a generic failure toast
                // is shown. The sheet closes on failure too, so the user must reopen it to retry.
                if (!StringUtil.isEmpty(error)) {
                    showToast(error);
                } else {
                    showToast("兑换失败");
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                dismiss();
            }

        });
    }

    private void dismissOnClick(View view) {
        this.dismiss();
    }

}
