/*
 * Offers a time-limited VIP coupon. It shows the coupon price and a countdown, lets the user pick
 * Alipay or WeChat and tick the membership agreement, then reports the pay method. The coupon must
 * be set before showing, since `onCreate` reads it once to fill in missing times, start the
 * countdown and store the coupon under `vip_coupon` the first time. Paying without agreement opens
 * `AgreementConfirmDialog`, whose agree button ticks the box and pays at once. Any parse failure
 * clears the stored coupon, logs the error and closes the dialog.
 */
package com.drariro.aizzppt.aiui.dialog.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.mine.HelpActivity;
import com.drariro.aizzppt.aiui.dialog.AgreementConfirmDialog;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.network.bean.CouponInfos;
import com.drariro.aizzppt.network.bean.mine.VipProducts;
import com.drariro.aizzppt.network.interfaces.OnCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.UmengUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.DateUtils;

/**
 * 用途：优惠券对话框
 */
public class UseCouponDialog extends Dialog {

    /**
     * Kept for the agreement pop-up and the agreement page; the page needs it to be an Activity.
     */
    private Context context;
    private ImageView choiceIv;
    private TextView agreementTv;
    private CountdownView countdownView;
    private TextView priceTv;
    private ImageView wechatIv;
    private ImageView alipayIv;
    private TextView payTv;
    private LinearLayout wechatLayout;
    private LinearLayout alipayLayout;
    private ImageView closeIv;

    //默认使用支付宝支付
    private int payMethod = 2;
    //默认是第一张
    private int couponIndex = 0;
    /**
     * Receives the chosen pay method, 1 or 2, when payment is confirmed.
     */
    private OnItemsClickListener itemsClickListener;

    /**
     * Changed in place by `computeEndTime`, so the start and end times it fills are what gets
     * stored and sent in events.
     */
    private CouponInfos coupon;
    /**
     * 是否同意协议，默认不同意
     */
    private boolean agreed = false;
    private VipProducts vipProducts;

    public UseCouponDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_coupon);
        // The content view must be set before bindViews can find the views, and the views must be
        // bound before showCouponInfo uses them.
        setupWindow();
        bindViews();
        showCouponInfo();
        // Runs even when `showCouponInfo` has dismissed the dialog, since `handleError` returns
        // normally.
        agreementTv.setText("开通前请阅读《会员协议》");
        setListeners();
    }

    private void showCouponInfo() {
        try {
            if (coupon != null) {
                // Must run before setupCountdown, which parses both start_time and end_time. A
                // value that is still empty or not numeric throws, and the error goes to
                // handleError.
                computeEndTime();
                setupCountdown();
                priceTv.setText("" + Utils.setFormat("#.##", coupon.price));
                // Only the first coupon stored under "vip_coupon" is kept. Later coupons neither
                // overwrite it nor post "coupon_get" again.
                saveCouponIfAbsent();
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void bindViews() {
        // Each id must exist in `dialog_use_coupon`; otherwise `setListeners` throws on a null
        // view.
        choiceIv = findViewById(R.id.m_choice_iv);
        agreementTv = findViewById(R.id.m_xie_yi_tv);
        countdownView = findViewById(R.id.m_coupon_time_tv);
        priceTv = findViewById(R.id.m_coupon_price_tv);
        wechatIv = findViewById(R.id.m_wechat_iv);
        alipayIv = findViewById(R.id.m_alipay_iv);
        payTv = findViewById(R.id.m_pay_tv);
        wechatLayout = findViewById(R.id.m_wechat_ll);
        alipayLayout = findViewById(R.id.m_alipay_ll);
        closeIv = findViewById(R.id.m_close_iv);
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // Wraps content in both directions, so the layout decides the size rather than the
            // screen width.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.IOSAnimStyle);
            window.setGravity(Gravity.CENTER);
        }
    }

    private void setListeners() {
        choiceIv.setOnClickListener(this::onChoiceClick);
        agreementTv.setOnClickListener(this::onAgreementClick);
        wechatLayout.setOnClickListener(this::onWechatClick);
        alipayLayout.setOnClickListener(this::onAlipayClick);
        payTv.setOnClickListener(this::onPayButtonClick);
        closeIv.setOnClickListener(this::onCloseClick);
    }

    private void onChoiceClick(View v) {
        toggleAgreement();
    }


    private void onWechatClick(View v) {
        selectPayMethod(1);
    }

    private void onAlipayClick(View v) {
        selectPayMethod(2);
    }

    private void onPayButtonClick(View v) {
        onPayClick();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onAgreementClick(View v) {
        openAgreement();
    }

    /**
     * 点击支付
     * 点击此按钮时调用
     */
    private void onPayClick() {
        // `agreed` starts false and changes only through the checkbox toggle or agreeing in the
        // pop-up.
        if (!agreed) {
            showAgreementDialog();
            return;
        }
        confirmPay();
    }

    private void showAgreementDialog() {
        // A new pop-up opens on each tap without agreement. Disagreeing in it leaves `agreed`
        // false and pays nothing.
        AgreementConfirmDialog useAgreementDialog = new AgreementConfirmDialog(context);
        useAgreementDialog.setCallBackListener(new OnCallBackListener() {
            @Override
            public void callBack() {
                // Agreeing in the pop-up counts as ticking the box here, so payment goes ahead
                // right away.
                choiceIv.setImageResource(R.mipmap.icon_agreement_selected);
                agreed = true;
                confirmPay();
            }
        });
        useAgreementDialog.show();
    }

    private void confirmPay() {
        // The coupon is stored before the listener gets the pay method and before the dialog
        // closes.
        saveCoupon();
        if (itemsClickListener != null) {
            // 1 means WeChat and 2 means Alipay, matching selectPayMethod's callers.
            itemsClickListener.onItemsClick(payMethod);
        }
        // Closing last means the listener runs while this dialog is still showing.
        dismiss();
    }

    /**
     * Same write-once rule as saveCouponIfAbsent: nothing is saved or posted if a coupon is
     * already stored.
     */
    private void saveCoupon() {
        // Read with an empty default, so a missing key counts as no stored coupon.
        String vipCoupon = (String) SPUtils.get("vip_coupon", "");
        if (StringUtil.isEmpty(vipCoupon)) {
            // Stored as the Gson JSON of the whole coupon, including any times filled in by
            // `computeEndTime`.
            SPUtils.put("vip_coupon", new Gson().toJson(coupon));
            RefreshEvent event = new RefreshEvent("coupon_get");
            event.setCoupon(coupon);
            // Posted on the "refresh" tag as type `coupon_get`, with the coupon attached for
            // subscribers.
            RxBus.get().post("refresh", event);
        }
    }

    private void openAgreement() {
        // Requires the dialog to have been built with an Activity context. Otherwise the cast
        // throws.
        HelpActivity.openWebPage((Activity) context, "会员协议", Utils.getAgreementUrl());
    }


    private void toggleAgreement() {
        // Each tap flips the state, so a second tap unticks the box; the icon follows the flag.
        agreed = !agreed;
        choiceIv.setImageResource(agreed
                ? R.mipmap.icon_agreement_selected
                : R.mipmap.icon_agreement_unselected);
    }

    private void selectPayMethod(int method) {
        // Icons are repainted only here, so before the first tap they show whatever the layout
        // sets, while `payMethod` is already 2.
        payMethod = method;
        refreshPayIcons();
    }

    private void refreshPayIcons() {
        // For `payMethod` 1 or 2, exactly one of the two icons shows as selected.
        wechatIv.setImageResource(payMethod == 1
                ? R.mipmap.icon_coupon_pay_selected
                : R.mipmap.icon_coupon_pay_unselected);
        alipayIv.setImageResource(payMethod == 2
                ? R.mipmap.icon_coupon_pay_selected
                : R.mipmap.icon_coupon_pay_unselected);
    }

    private void setupCountdown() {
        // Both times are epoch seconds, so the span is in seconds and is compared with 3600 (one
        // hour) and 86400 (one day).
        long diff = Long.parseLong(coupon.end_time) - Long.parseLong(coupon.start_time);
        DynamicConfig.Builder builder = new DynamicConfig.Builder();
        if (diff < 3600) { // Less than 1 hour
            builder
                    .setShowDay(Boolean.FALSE)
                    .setShowHour(Boolean.TRUE)
                    .setShowMinute(Boolean.TRUE)
                    .setShowSecond(Boolean.TRUE)
                    .setShowMillisecond(Boolean.FALSE);
        } else if (diff < 86400) { // Less than 1 day
            builder
                    .setShowDay(Boolean.FALSE)
                    .setShowHour(Boolean.TRUE)
                    .setShowMinute(Boolean.TRUE)
                    .setShowSecond(Boolean.TRUE)
                    .setShowMillisecond(Boolean.FALSE);
        } else {
            // For spans of a day or more, only the first option is switched to TRUE.
            builder
                    .setShowDay(Boolean.TRUE)
                    .setShowHour(Boolean.TRUE)
                    .setShowMinute(Boolean.TRUE)
                    .setShowSecond(Boolean.TRUE)
                    .setShowMillisecond(Boolean.FALSE);
        }
        // The display fields are applied before `start`, so they are in place when counting
        // begins.
        countdownView.dynamicShow(builder.build());
        // Seconds left until the end, turned into milliseconds below. Example: end 1500 and now
        // 1200 give 300 s, which becomes 300000 ms. A coupon that has already expired gives a
        // negative value.
        long remaining = Long.parseLong(coupon.end_time) - System.currentTimeMillis() / 1000;
        countdownView.start(remaining * 1000);
        // The end event carries only the `coupon_over` type and no coupon.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView countdownView) {
                // Other screens listening on the "refresh" tag learn that the coupon has run out.
                RxBus.get().post("refresh", new RefreshEvent("coupon_over"));
            }
        });
    }

    /**
     * 未设置结束时间时，取本地计算的结束时间与服务器结束时间中较早的一个
     */
    private void computeEndTime() {
        // Runs only when the coupon has no end time yet. Start becomes now in epoch seconds, and
        // the end is the earlier of now plus the configured duration and the server's end time.
        // Example: now 1000, duration 600 gives 1600; a server end of 1500 wins, so end_time is
        // 1500. The coupon object is changed in place, so these values are the ones saved later.
        if (StringUtil.isEmpty(coupon.end_time)) {
            coupon.start_time = String.valueOf(System.currentTimeMillis() / 1000);
            // The configured duration is added directly to the epoch-second start, so it is taken
            // as seconds.
            int couponDuration = AppConfigManager.getInstance().getCoupouTime();
            long calculatedEndTime = Long.parseLong(coupon.start_time) + couponDuration;
            coupon.end_time = calculatedEndTime + "";
            // The server's `endtime` text is converted with the pattern yyyy-MM-dd HH:mm:ss and
            // parsed as a long; an unparsable value throws into `handleError`.
            long server_end_time = Long.parseLong(DateUtils.toTimestamp(coupon.endtime, "yyyy-MM-dd HH:mm:ss"));
            // A positive difference means the server ends later, so the local end is kept. Equal
            // times take the server value, which is the same number.
            if (server_end_time - calculatedEndTime > 0) {
                coupon.end_time = calculatedEndTime + "";
            } else {
                coupon.end_time = server_end_time + "";
            }
        }

    }

    private void saveCouponIfAbsent() {
        // Checked by content, so an empty stored string is treated the same as no coupon.
        String vipCoupon = (String) SPUtils.get("vip_coupon", "");
        if (StringUtil.isEmpty(vipCoupon)) {
            SPUtils.put("vip_coupon", new Gson().toJson(coupon));
            RefreshEvent event = new RefreshEvent("coupon_get");
            event.setCoupon(coupon);
            RxBus.get().post("refresh", event);
        }
    }

    private void handleError(Exception e) {
        // The stored coupon is cleared so a coupon that failed to show is not reused. The error
        // and the coupon are logged, and the dialog closes.
        SPUtils.remove("vip_coupon");
        UmengUtil.exportEventLog("UseCouponDialog", e.getMessage() + ";" + GsonUtils.beanToJson(coupon));
        dismiss();
    }

    public void setVipProducts(VipProducts vipProducts) {
        this.vipProducts = vipProducts;
    }

    public void setCouponIndex(int index) {
        this.couponIndex = index;
    }


    /**
     * Must be set before payment is confirmed; otherwise confirming stores the coupon and closes
     * without reporting the method.
     */
    public void setItemsClickListener(OnItemsClickListener itemsClickListener) {
        this.itemsClickListener = itemsClickListener;
    }

    /**
     * Must be called before the dialog is shown, because onCreate reads the coupon. If it is null,
     * no price or countdown is shown.
     */
    public void setCoupon(CouponInfos couponInfos) {
        this.coupon = couponInfos;
    }
}
