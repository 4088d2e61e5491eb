/*
 * Presents a bottom sheet of payment channels and reports the choice as an int: 1 for WeChat, 2
 * for Alipay. `onCreate` hides the WeChat row when `isSubscribe` equals "1" or the app config
 * turns WeChat pay off, which leaves Alipay as the only choice. Choosing a channel closes the
 * sheet before calling the listener; the close icon just dismisses, with no callback.
 */
package com.drariro.aizzppt.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.manager.mine.AppConfigManager;

/**
 * Lets the user pick WeChat (1) or Alipay (2). Subscriptions ("1") and a config without WeChat
 * pay offer Alipay only.
 */
public class PayChannelDialog extends Dialog {

    public interface OnChannelChosenListener {
        void onChannelChosen(int channel);
    }

    private final String isSubscribe;
    private OnChannelChosenListener listener;

    public PayChannelDialog(Context context, String isSubscribe) {
        super(context, R.style.DialogStyle);
        this.isSubscribe = isSubscribe;
    }

    public void setOnChannelChosenListener(OnChannelChosenListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomAnimStyle);
        }
        View wechat = findViewById(R.id.m_wechat_ll);
        // `equals` is called on the literal, so a null `isSubscribe` counts as not a subscription
        // instead of throwing.
        if ("1".equals(isSubscribe) || !AppConfigManager.getInstance().isShowWechatPay()) {
            wechat.setVisibility(View.GONE);
        }
        // The listener stays attached even when the row is hidden, since a `GONE` view receives no
        // taps.
        wechat.setOnClickListener(v -> choose(1));
        findViewById(R.id.m_alipay_ll).setOnClickListener(v -> choose(2));
        findViewById(R.id.m_close_iv).setOnClickListener(v -> dismiss());
    }

    private void choose(int channel) {
        dismiss();
        if (listener != null) {
            listener.onChannelChosen(channel);
        }
    }
}
