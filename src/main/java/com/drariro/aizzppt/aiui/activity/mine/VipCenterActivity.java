/*
 * Shows the VIP membership store: it loads the product list from the server, shows it as a
 * horizontal selectable list, applies a single stored or fetched coupon to the first product, and
 * starts payment. Loading runs as a chain: initView requests products, the success callback posts
 * MSG_LOAD_DATA, and the handler fills the price fields from product 0 and then restores or
 * fetches the coupon. Price state (payPrice, realPrice, productName, productId, useCoupon) is
 * shared mutable state. selectProduct, updateCountdown and refresh events rewrite it, and the pay
 * paths read it when the user confirms. Payment goes through the WeChat or Alipay managers, or,
 * when the cached server is "xiaomi2", through a server order and then the Mi SDK pay call, whose
 * result arrives in finishPayProcess and may start order-status queries.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.BaseRecyclerAdapter;
import com.drariro.aizzppt.aiui.adapter.mine.VipProductAdapter;
import com.drariro.aizzppt.aiui.dialog.AgreementConfirmDialog;
import com.drariro.aizzppt.aiui.dialog.mine.ConfirmDialog;
import com.drariro.aizzppt.aiui.dialog.mine.EquityDialog;
import com.drariro.aizzppt.aiui.dialog.PayChannelDialog;
import com.drariro.aizzppt.aiui.dialog.mine.UseCouponDialog;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.pay.AlipayManager;
import com.drariro.aizzppt.manager.pay.MiPayManager;
import com.drariro.aizzppt.manager.pay.PayManager;
import com.drariro.aizzppt.manager.pay.WeChatPayManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.RightsInterestsRequest;
import com.drariro.aizzppt.network.bean.CouponInfos;
import com.drariro.aizzppt.network.bean.mine.VipProductRsp;
import com.drariro.aizzppt.network.bean.mine.VipProducts;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.network.mine.BizCouponRequest;
import com.drariro.aizzppt.network.mine.BizPath;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.CommonSetting;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.UmengUtil;
import com.drariro.aizzppt.utils.Utils;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.binding.VipCenterBinding;
import logging.AppLogger;

/**
 * Implements OnPayProcessListener so the Mi SDK call in launchXiaomiPay reports its result back to
 * finishPayProcess on this activity.
 */
public class VipCenterActivity extends BaseVBActivity<VipCenterBinding> implements OnPayProcessListener {
    /**
     * Handler message codes: MSG_LOAD_DATA continues product setup after the product request
     * succeeds, and the two pay codes choose the function string passed to the Mi SDK.
     */
    private static final int MSG_LOAD_DATA = 1000;
    private static final int MSG_ALIPAY_PAY = 2;
    private static final int MSG_WECHAT_PAY = 3;
    private static final int MSG_QUERY_ORDER = 4;
    /**
     * Toggled by the agreement icon or set by the confirm dialog; while it is false, onSubmitClick
     * shows the agreement dialog instead of paying.
     */
    private boolean agreementChecked = false;
    /**
     * Once true, the next back press finishes the activity instead of offering the coupon dialog.
     * It is also set true when a stored coupon is restored or when the coupon dialog was shown on
     * an earlier visit.
     */
    private boolean couponShown = false;
    /**
     * True only while product 0 is selected with the coupon discount applied; the Mi order path
     * uses it to append ".coupon" to the product code.
     */
    boolean useCoupon = false;
    /**
     * Set when a Mi order starts and cleared in finishPayProcess; while it is true, further Mi pay
     * taps only show a toast.
     */
    boolean paying = false;
    List<VipProducts> products = new ArrayList<>();
    /**
     * Maps the discounted price of product 0, formatted with pattern "0", to that product's name;
     * showPayChannels uses it to pick the name when the current payPrice matches.
     */
    private final HashMap<String, String> priceToName = new HashMap<>();
    /**
     * Index into products of the current choice; the pay button text and the coupon use depend on
     * whether it is 0.
     */
    private int selectedPosition = 0;

    private VipProductAdapter productAdapter;
    private EquityDialog rulesDialog;
    /**
     * The one coupon in use, either restored from the "vip_coupon" preference or taken as the
     * first entry of the coupon response; null when there is none.
     */
    private CouponInfos coupon;
    /**
     * Amount subtracted from product 0's price, as a decimal string; with "0", calcDiscountPrice
     * only rounds the price.
     */
    private String couponDiscount = "0";
    private String payPrice;//商品需要支付的价格
    /**
     * Undiscounted price of the selected product, sent as the original price alongside payPrice.
     */
    private String realPrice;
    String productName;
    private int isSubscribe;
    private String realPriceText;
    String productId;
    private int quantity, duration;
    /**
     * Product id of the last listed product whose name contains ".life"; getCouponId returns a
     * real coupon id only when the selected product has this id.
     */
    private String lifeProductId;
    /**
     * Order number returned by request "1127"; it is set before the Mi pay call and read later by
     * queryOrderStatus.
     */
    private String outTradeNo;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity, and every case below runs there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Delayed load or query messages can arrive after the user leaves; this check drops
            // them once the activity is finishing.
            if (isFinishing()) return;
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Product fields must be set before restoreCoupon, because refreshCouponView
                    // and updateCountdown read products.get(0) and overwrite the pay button text
                    // that loadProductInfo sets.
                    loadProductInfo();
                    restoreCoupon();
                    break;
                case MSG_WECHAT_PAY:
                    // msg.obj carries the MiBuyInfo built in startXiaomiOrder; "WXWAP" and
                    // "ALIPAY" are the function names handed to miUniPay.
                    MiBuyInfo buyInfo = (MiBuyInfo) msg.obj;
                    launchXiaomiPay(buyInfo, "WXWAP");
                    break;
                case MSG_ALIPAY_PAY:
                    MiBuyInfo alipay = (MiBuyInfo) msg.obj;
                    launchXiaomiPay(alipay, "ALIPAY");
                    break;
                case MSG_QUERY_ORDER:
                    queryOrderStatus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 查询订单状态
     */
    private void queryOrderStatus() {
        // The uid stored under "xiaomi_uid" is sent with the order number; an empty string is used
        // when nothing is stored.
        String uid = (String) SPUtils.get("xiaomi_uid", "");
        HashMap<String, String> bizArrayParam = new HashMap<>();
        bizArrayParam.put("out_trade_no", outTradeNo);
        bizArrayParam.put("uid", uid);
        String bizArray = new Gson().toJson(bizArrayParam);
        // Request code "1128" fetches the order status; only the status "TRADE_SUCCESS" in
        // result.orderStatus changes anything here.
        NetRequestUtil.httpRequest(this, "1128", bizArray, new BizCallBackListener() {
            @Override
            public void onFailed(String errorMsg) {
                refreshLoadingDialog();
                showToast(R.string.查询失败_);
            }

            @Override
            public void onSuccess(String data) {
                // A response without result or orderStatus throws JSONException, and the catch
                // schedules another query one second later, so polling continues while responses
                // stay unparseable.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject result = jsonObject.getJSONObject("result");
                    String status = result.getString("orderStatus");
                    if ("TRADE_SUCCESS".equals(status)) {
                        refreshLoadingDialog();
                        // On success the consume count is reset and "pay_vip_success" is posted on
                        // the "refresh" tag, which onRefresh listens to and uses to clear the
                        // coupon. The pay state is then queried again under "payVip".
                        CommonSetting.instance().setConsumeNums(0);
                        RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));
                        PayManager.getInstance(VipCenterActivity.this).query("payVip", null);
                        showToast(R.string.支付成功);
                    }
                } catch (JSONException e) {
                    //重新查询
                    handler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, 1000L);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Subscription path: pays with Alipay using the selected product's payPrice and realPrice.
     * Both are parsed as doubles, so they must be numeric strings; type "2" and quantity 1 are
     * passed unchanged.
     */
    private void startAlipayPay() {
        String couponId = getCouponId();
        AlipayManager.getInstance(this).pay(productName,
                "2", Double.parseDouble(payPrice),
                Double.parseDouble(realPrice),
                1, couponId, productId, this);
    }

    /**
     * The countdown end does not hide the view directly; it posts "coupon_over", and onRefresh
     * handles that by hiding the coupon layout.
     */
    private static void onCountdownEnd(CountdownView view) {
        RxBus.get().post("refresh", new RefreshEvent("coupon_over"));
    }

    /**
     * 更新倒计时状态
     *
     * @param seconds 倒计时秒数
     */
    private void updateCountdown(long seconds) {
        // Applies the coupon to product 0. For example, realprice "68" and coupon.price "10" give
        // payPrice "58", and priceToName gets an entry for that price so the product name can be
        // recovered later.
        couponDiscount = coupon.price;
        payPrice = calcDiscountPrice(products.get(0).getRealprice(), coupon.price);
        priceToName.put(Utils.setFormat("0", payPrice), products.get(0).getProductname());

        // Only when product 0 is selected do the shared price fields switch to the discounted
        // values and the button show the rounded price; otherwise useCoupon is cleared and the
        // current selection keeps its full price.
        if (selectedPosition == 0) {
            VipProducts product = products.get(0);
            realPrice = product.getRealprice();
            productName = product.getProductname();
            payPrice = calcDiscountPrice(product.getRealprice(), couponDiscount);
            useCoupon = true;
            getBinding().payBtn.setText(getString(R.string.确认协议并支付_) + Math.round(Float.parseFloat(payPrice)));
        } else {
            useCoupon = false;
        }

        // The coupon's lifetime in seconds, end minus start, picks the display: under 86400
        // seconds the day field is hidden, and at a day or longer days are shown. For example,
        // start 1000 and end 90000 give 89000, so days appear.
        long life = Long.parseLong(coupon.end_time) - Long.parseLong(coupon.start_time);
        DynamicConfig.Builder builder = new DynamicConfig.Builder();
        if (life < 3600) {
            builder = builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
        } else if (life < 86400) {
            builder = builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
        } else {
            builder = builder.setShowDay(true).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
        }
        DynamicConfig countdown = builder.build();
        getBinding().countdownView.dynamicShow(countdown);
        // seconds is the time remaining until the coupon ends, converted here to milliseconds for
        // CountdownView.
        getBinding().countdownView.start(seconds * 1000L);
        getBinding().countdownView.setOnCountdownEndListener(VipCenterActivity::onCountdownEnd);
    }

    /**
     * 加载商品信息并刷新UI
     */
    @SuppressLint("SetTextI18n")
    private void loadProductInfo() {
        // Nothing is set up until at least one product arrives; product 0 is the default selection
        // and the only product that can carry the coupon.
        if (products.isEmpty()) return;

        VipProducts product = products.get(0);
        realPrice = payPrice = product.getRealprice();
        productName = product.getProductname();
        isSubscribe = product.getIssubscribe();
        realPriceText = product.getRealprice();
        productId = product.getProductid();
        quantity = product.getQuantity();
        duration = product.getDuration();
        // The renewal tip and the agreement text both depend on isSubscribe, so they run after the
        // product fields are set.
        refreshCouponTip();
        initProductList();
        setAgreementText(isSubscribe);
        // Turning off change animations makes the notifyDataSetChanged call in selectProduct
        // redraw the selection without the default change animation. requireNonNull throws if the
        // list has no item animator.
        RecyclerView.ItemAnimator animator = getBinding().productList.getItemAnimator();
        Objects.requireNonNull(animator);
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }

    /**
     * 处理返回按钮点击
     *
     * @param view 当前视图
     */
    private void onBackClick(View view) {
        handleBack();
    }

    @SuppressLint("SetTextI18n")
    private void refreshCouponTip() {
        // For subscription products the tip shows the renewal price (the product's real price) and
        // the extension in days (duration); other products hide the tip.
        if (isSubscribe == 1) {
            getBinding().renewTip.setVisibility(View.VISIBLE);
            getBinding().renewTip.setText("到期后以" + realPriceText + "元续费，会员延长" + duration + "天");
        } else {
            getBinding().renewTip.setVisibility(View.GONE);
        }
    }

    // 会员协议
    private final ClickableSpan membershipSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.openWebPage(VipCenterActivity.this, "会员协议", Utils.getAgreementUrl());
        }
    };

    // 续费协议
    private final ClickableSpan autoRenewSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.openWebPage(VipCenterActivity.this, "续费协议", Utils.getAutoCostUrl());
        }
    };
    // 权益对比
    private final ClickableSpan compareRightsSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            showRulesDialog();
        }
    };

    /**
     * 显示规则弹窗
     */
    private void showRulesDialog() {
        // The dialog is built once and reused on later taps.
        if (rulesDialog == null) {
            // 初始化规则弹窗
            rulesDialog = new EquityDialog(this);
            rulesDialog.setCanceledOnTouchOutside(true);
        }
        rulesDialog.show();
    }

    /**
     * 优惠券弹窗
     */
    private void showCouponDialog() {
        // Without a coupon, the back flow simply closes the page.
        if (coupon == null) {
            finish();
            return;
        }
        // Marks the coupon dialog as seen, so loadCoupon skips fetching on later visits.
        SPUtils.put("ShowCoupon", true);
        UseCouponDialog couponDialog = new UseCouponDialog(this);
        couponDialog.setCoupon(coupon);
        couponDialog.setVipProducts(products.get(0));
        // Forces product 0, the product that carries the coupon; selectProduct returns early when
        // the adapter already shows 0.
        selectProduct(0);
        couponDialog.setOnDismissListener(VipCenterActivity::onDialogDismiss);
        // Choosing a channel in the dialog pays for product 0 through onPayChannelChosen.
        couponDialog.setItemsClickListener(this::onPayChannelChosen);
        couponDialog.show();
    }


    /**
     * 初始化商品列表
     */
    private void initProductList() {
        // The button text uses the rounded payPrice, so payPrice must already hold the numeric
        // string set by loadProductInfo.
        getBinding().payBtn.setText(getString(R.string.确认协议并支付_) + Math.round(Float.parseFloat(payPrice)));
        // 初始化商品适配器
        productAdapter = new VipProductAdapter(this);
        productAdapter.setData(products);
        productAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                selectProduct(position);
            }
        });

        getBinding().productList.setAdapter(productAdapter);
        getBinding().productList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The count is captured once. Every item except the last gets a 12dp right gap, which
        // leaves spacing between items and none after the final one.
        int count = productAdapter.getData().size();
        getBinding().productList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != count - 1) {
                    outRect.set(0, 0, Utils.dip2px(VipCenterActivity.this, 12f), 0);
                }
            }
        });
    }

    // 消费者权益保护法
    private final ClickableSpan consumerRightsSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            ConfirmDialog dialog = new ConfirmDialog(VipCenterActivity.this);
            dialog.setTitleText(getString(R.string.消费者权益保护法));
            // The message is five string resources joined into one dialog body.
            dialog.setMessage(getString(R.string.第二十五条_) + getString(R.string.第二十五条_1) + getString(R.string.第二十五条_2) + getString(R.string.第二十五条_3) + getString(R.string.第二十五条_4));
            dialog.setPositiveButton("知道了", R.drawable.bg_tip, R.color.white, null);
            dialog.show();
        }
    };

    // 联系客服
    private final ClickableSpan contactServiceSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // Order of checks: the configured customer-service switch wins, then logged-in users
            // open the in-app contact page, and everyone else is sent to login.
            if (AppConfigManager.getInstance().isCustomerServiceOn()) {
                Utils.goService(0, VipCenterActivity.this);
            } else if (UserManager.getInstance().isLogin()) {
                startActivity(new Intent(VipCenterActivity.this, ContactCustomerServiceActivity.class));
            } else {
                Utils.goLogin(VipCenterActivity.this);
            }
        }
    };

    /**
     * 初始化协议文本和链接
     */
    private void setupAgreementText() {
        // The five parts are joined so indexOf can locate each highlighted phrase within the full
        // text.
        String strAll = getString(R.string.vip_center_1) + getString(R.string.vip_center_2) +
                getString(R.string.vip_center_3) + getString(R.string.vip_center_4) +
                getString(R.string.vip_center_5);

        SpannableStringBuilder builder = new SpannableStringBuilder(strAll);
        String checkRights = getString(R.string.消费者权益保护法_);
        int indexCheckRights = strAll.indexOf(checkRights);
        // Each highlighted phrase gets three spans over the same range: bold, the click handler
        // and a purple colour.
        builder.setSpan(new StyleSpan(Typeface.BOLD), indexCheckRights, indexCheckRights + checkRights.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(consumerRightsSpan, indexCheckRights, indexCheckRights + checkRights.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#9030F3"));
        builder.setSpan(foregroundColorSpan, indexCheckRights, indexCheckRights + checkRights.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置联系客服
        String contact = getString(R.string.联系客服);
        int indexContact = strAll.indexOf(contact);
        // The contact and comparison phrases are styled only when they are found, because indexOf
        // returns -1 when a phrase is absent.
        if (indexContact >= 0) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), indexContact, indexContact + contact.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(contactServiceSpan, indexContact, indexContact + contact.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#9030F3"));
            builder.setSpan(foregroundColorSpan2, indexContact, indexContact + contact.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置权益对比
        String compareRights = getString(R.string.权益对比);
        int indexCompareRights = strAll.indexOf(compareRights);
        if (indexCompareRights >= 0) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), indexCompareRights, indexCompareRights + compareRights.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(compareRightsSpan, indexCompareRights, indexCompareRights + compareRights.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#9030F3"));
            builder.setSpan(foregroundColorSpan3, indexCompareRights, indexCompareRights + compareRights.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is required for ClickableSpan taps to fire inside a TextView.
        getBinding().agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().agreementText.setText(builder);
    }

    /**
     * 处理返回按钮点击
     */
    private void handleBack() {
        // 如果优惠券弹窗已显示
        if (couponShown) {
            finish();
        } else {
            // On the first back press the coupon offer is marked as used, and logged-in non-VIP
            // users see the coupon dialog; the next press always finishes.
            couponShown = true;
            // 如果不是VIP且已登录，显示优惠券弹窗
            if (!VipManager.getInstance().isVip() && UserManager.getInstance().isLogin()) {
                showCouponDialog();
            } else {
                // 否则直接关闭页面
                finish();
            }
        }
    }

    private static void onDialogDismiss(DialogInterface dialogInterface) {

    }

    /**
     * 处理支付点击
     */
    private void onPayClick(View view) {
        onSubmitClick();
    }

    /**
     * 处理规则点击
     */
    private void onCouponRuleClick(View view) {
        showRulesDialog();
    }

    /**
     * 处理协议点击
     */
    private void onAgreementClick(View view) {
        toggleAgreement();
    }

    private void onPayChannelChosen(int channel) {
        // Always prices product 0 with the coupon, whatever the current selection; realprice "68"
        // and coupon.price "10" give price "58".
        String originalPrice = products.get(0).getRealprice();
        String price = calcDiscountPrice(products.get(0).getRealprice(), coupon.price);
        if (selectedPosition == 0) {
            getBinding().payBtn.setText(getString(R.string.确认协议并支付_) + Math.round(Float.parseFloat(price)));
        }

        // On the "xiaomi2" server the order goes through startXiaomiOrder after forcing product 0.
        // Elsewhere, channel 1 pays with WeChat and channel 2 with Alipay, and both are sent the
        // discounted price and the original price.
        if ("xiaomi2".equals(AppSettings.cachedServer)) {
            Utils.showPayTip(VipCenterActivity.this, channel, new OnItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    // Position 1 of the pay tip is the confirm choice; other positions do nothing.
                    if (position == 1) {
                        if (paying) {
                            showToast(R.string.正在发起支付中_);
                            return;
                        }
                        // Mi orders need a Mi login; without one, only a toast is shown.
                        if (MiCommplatform.getInstance().getLoginInfo() != null) {
                            selectProduct(0);
                            startXiaomiOrder(channel, price, useCoupon, productName);
                        } else {
                            showToast(R.string.长时间未登录_);
                        }
                    }
                }
            });
        } else {
            Utils.showPayTip(VipCenterActivity.this, channel, new OnItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        String couponId = getCouponId();
                        if (channel == 1) {
                            WeChatPayManager.getInstance(VipCenterActivity.this).pay(products.get(0).getProductname(),
                                    "1", Double.parseDouble(price),
                                    Double.parseDouble(originalPrice),
                                    1, couponId, productId, VipCenterActivity.this);
                        } else if (channel == 2) {
                            AlipayManager.getInstance(VipCenterActivity.this).pay(products.get(0).getProductname(),
                                    "2", Double.parseDouble(price),
                                    Double.parseDouble(originalPrice),
                                    1, couponId, productId, VipCenterActivity.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Exceptions from the SDK call are caught and only printed.
     */
    private void launchXiaomiPay(MiBuyInfo buyInfo, String function) {
        try {
            MiCommplatform.getInstance().miUniPay(this, buyInfo,
                    this, function, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    final void selectProduct(int position) {
        // Tapping the already selected item does nothing; a real change copies every product field
        // into the shared state.
        if (productAdapter.getSelectedPosition() == position) return;
        selectedPosition = position;
        VipProducts product = products.get(position);
        realPrice = payPrice = product.getRealprice();
        productName = product.getProductname();
        isSubscribe = product.getIssubscribe();
        realPriceText = product.getRealprice();
        productId = product.getProductid();
        quantity = product.getQuantity();
        duration = product.getDuration();
        // Only product 0 gets the coupon: realprice "68" gives payPrice "68" when couponDiscount
        // is "0" and "58" when it is "10".
        if (position == 0) {
            AppLogger.log("originPrice" + product.getRealprice());
            AppLogger.log("优惠券" + couponDiscount);
            realPrice = product.getRealprice();
            payPrice = calcDiscountPrice(product.getRealprice(), couponDiscount);
            useCoupon = true;
        } else {
            useCoupon = false;
        }
        refreshCouponTip();
        setAgreementText(isSubscribe);
        getBinding().payBtn.setText(getString(R.string.确认协议并支付_) + Math.round(Float.parseFloat(payPrice)));
        // 更新适配器
        productAdapter.setSelectedPosition(position);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * 加载会员商品列表
     */
    private void loadVipProducts() {
        HashMap<String, Object> params = new HashMap<>();
        // Parameters apiversion "0" and producttype "101" are sent unchanged with code "10201".
        params.put("apiversion", "0");
        params.put("producttype", "101");
        RightsInterestsRequest.http(this, BizPath.PRODUCT.getPath(), "10201",
                params, new BizCallBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("chargeList", result);
                        VipProductRsp vipProductRsp = GsonUtils.jsonToBean(result, VipProductRsp.class);
                        // A missing or unparseable response keeps the current list and stops the
                        // load chain here.
                        if (vipProductRsp == null || vipProductRsp.getData() == null) {
                            return;
                        }
                        // The list is replaced, not merged. Names containing ".life" record their
                        // id, and a later match overwrites an earlier one.
                        products = vipProductRsp.getData();
                        for (int i = 0; i < products.size(); i++) {
                            String productName = products.get(i).getProductname();
                            if (productName != null && productName.contains(".life")) {
                                lifeProductId = products.get(i).getProductid();
                            }
                        }
                        // Setup continues in the handler's MSG_LOAD_DATA case, on the handler's
                        // looper.
                        handler.sendEmptyMessage(MSG_LOAD_DATA);
                    }
                });

    }

    /**
     * 显示支付渠道选择弹窗
     */
    private void showPayChannels(int channel) {
        // Same confirm flow as onPayChannelChosen, but for the current selection, using the shared
        // payPrice and productName.
        if ("xiaomi2".equals(AppSettings.cachedServer)) {
            Utils.showPayTip(this, channel, new OnItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        if (paying) {
                            showToast("正在发起支付中,请稍等!");
                            return;
                        }
                        if (MiCommplatform.getInstance().getLoginInfo() != null) {
                            startXiaomiOrder(channel, payPrice, useCoupon, productName);
                        } else {
                            showToast("长时间未登录，请重新登录");
                        }
                    }
                }
            });
        } else {
            Utils.showPayTip(this, channel, new OnItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        // Looks up the formatted current price in priceToName; on a match,
                        // productName becomes the name of product 0, whose discounted price it is.
                        String payPrice = Utils.setFormat("0", VipCenterActivity.this.payPrice);
                        if (priceToName.get(payPrice) != null) {
                            productName = priceToName.get(payPrice);
                        }
                        String couponId = getCouponId();
                        if (channel == 1) {
                            WeChatPayManager.getInstance(VipCenterActivity.this).pay(productName,
                                    "1", Double.parseDouble(VipCenterActivity.this.payPrice),
                                    Double.parseDouble(realPrice),
                                    1, couponId, productId, VipCenterActivity.this);
                        } else if (channel == 2) {
                            AlipayManager.getInstance(VipCenterActivity.this).pay(productName,
                                    "2", Double.parseDouble(VipCenterActivity.this.payPrice),
                                    Double.parseDouble(realPrice),
                                    1, couponId, productId, VipCenterActivity.this);
                        }
                    }
                }
            });
        }
    }

    private void loadCoupon() {
        // Once the coupon dialog has been shown, no coupon is fetched and the back-press offer
        // counts as used.
        boolean show = (boolean) SPUtils.get("ShowCoupon", false);
        if (show) {
            couponShown = true;
            return;
        }
        new BizCouponRequest(this).start(new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CouponInfos couponInfos = gson.fromJson(result, CouponInfos.class);
                // Only the first coupon of the response is kept. It is not displayed here;
                // refreshCouponView displays it when a "coupon_get" event arrives.
                List<CouponInfos> coupons = couponInfos.coupo;
                if (coupons == null || coupons.size() <= 0) return;
                coupon = couponInfos.coupo.get(0);
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * end_time is a Unix time in seconds, compared with the current time in seconds, so a coupon
     * stays valid up to and including its end second; end 1000 at now 999 leaves 1 and is valid.
     * An empty end_time is rewritten to "0" on the coupon itself, which makes it invalid.
     */
    private boolean isCouponValid() {
        if (coupon == null) return false;

        if (StringUtil.isEmpty(coupon.end_time)) {
            coupon.end_time = "0";
        }
        long endTimeStamp = Long.parseLong(coupon.end_time);
        long remainSeconds = endTimeStamp - (System.currentTimeMillis() / 1000);
        return remainSeconds >= 0;
    }

    /**
     * The span indices count characters of the literal: 6 to 12 covers the first bracketed title
     * (six characters) and 13 to 19 covers the second, ending at the string length of 19, so
     * changing the text means recomputing them.
     */
    private void setAgreementText(int issubscribe) {
        SpannableStringBuilder spanBuilder;
        if (issubscribe == 1) {
            spanBuilder = new SpannableStringBuilder("开通前请阅读《会员协议》和《续费协议》");
            ForegroundColorSpan fontColor1 = new ForegroundColorSpan(Color.parseColor("#333333"));
            ForegroundColorSpan fontColor2 = new ForegroundColorSpan(Color.parseColor("#333333"));

            spanBuilder.setSpan(membershipSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(autoRenewSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(fontColor1, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(fontColor2, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanBuilder = new SpannableStringBuilder("开通前请阅读《会员协议》");
            ForegroundColorSpan fontColor1 = new ForegroundColorSpan(Color.parseColor("#333333"));

            spanBuilder.setSpan(membershipSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(fontColor1, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        getBinding().membershipText.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().membershipText.setText(spanBuilder);
    }

    /**
     * 刷新优惠券视图状态
     */
    @SuppressLint("SetTextI18n")
    private void refreshCouponView() {
        // 检查是否已是VIP
        if (VipManager.getInstance().isVip()) {
            // VIP users and invalid coupons both hide the coupon block.
            getBinding().couponLayout.setVisibility(View.GONE);
            return;
        }

        // 检查优惠券是否有效
        if (!isCouponValid()) {
            getBinding().couponLayout.setVisibility(View.GONE);
            return;
        }

        // 显示优惠券布局并设置内容
        getBinding().couponLayout.setVisibility(View.VISIBLE);
        // coupon.price is shown with the "#.##" pattern and a currency sign.
        getBinding().priceText.setText("￥" + Utils.setFormat("#.##", coupon.price));
        getBinding().descText.setText(coupon.desc);

        // 更新倒计时
        long remainingSeconds = Long.parseLong(coupon.end_time) - (System.currentTimeMillis() / 1000);
        // A second expiry check against a fresh clock reading. A non-negative remainder starts the
        // countdown through updateCountdown, which also applies the discount.
        if (remainingSeconds < 0) {
            getBinding().couponLayout.setVisibility(View.GONE);
        } else {
            updateCountdown(remainingSeconds);
        }
    }

    /**
     * 切换协议同意状态
     */
    private void toggleAgreement() {
        // Flips the state and the icon together, so they stay in step.
        agreementChecked = !agreementChecked;
        getBinding().agreementIcon.setImageResource(agreementChecked
                ? R.mipmap.icon_agreement_selected
                : R.mipmap.icon_agreement_unselected);
    }

    /**
     * 启动小米支付流程
     */
    final void startXiaomiOrder(int channel, String price, boolean useCoupon, String productName) {
        // paying is set before the request and cleared only by finishPayProcess.
        paying = true;
        HashMap<String, String> bizArrayParam = new HashMap<>();
        bizArrayParam.put("type", "1");
        // fee and originPrice are formatted with "#.##"; type "1" and neednotifyadd "1" are sent
        // unchanged with code "1127".
        bizArrayParam.put("fee", Utils.setFormat("#.##", "" + price));
        bizArrayParam.put("originPrice", Utils.setFormat("#.##", "" + realPrice));
        bizArrayParam.put("neednotifyadd", "1");
        bizArrayParam.put("productName", productName);
        String bizArrays = new Gson().toJson(bizArrayParam);
        NetRequestUtil.httpRequest(VipCenterActivity.this, "1127", bizArrays, new BizCallBackListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    // 解析响应数据
                    JSONObject jsonObject = new JSONObject(data);
                    outTradeNo = jsonObject.getString("out_trade_no");

                    // MiPayManager.pay receives the price and the order number before the SDK call
                    // is queued.
                    MiPayManager.getInstance().pay(VipCenterActivity.this, price, outTradeNo, productName);

                    // 准备支付消息
                    Message msg = new Message();
                    // Channel 1 selects the WXWAP function; any other channel falls through to
                    // ALIPAY.
                    msg.what = (channel == 1) ? MSG_WECHAT_PAY : MSG_ALIPAY_PAY;

                    MiBuyInfo buyInfo;
                    buyInfo = new MiBuyInfo();

                    // 设置商品代码（处理优惠券情况）
                    if (getBinding().couponLayout.getVisibility() == View.VISIBLE && useCoupon) {
                        buyInfo.setProductCode(productName + ".coupon");
                    } else {
                        buyInfo.setProductCode(productName);
                    }

                    buyInfo.setQuantity(1);
                    buyInfo.setCpOrderId(outTradeNo);

                    msg.obj = buyInfo;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }

    /**
     * 获取优惠券ID
     *
     * @return 优惠券ID字符串
     */
    final String getCouponId() {
        // 检查是否是VIP
        if (VipManager.getInstance().isVip()) {
            // Returns "0" unless the user is not VIP, the coupon block is visible, the selected
            // product is the ".life" product and the coupon is still valid; only then is the
            // coupon's id sent.
            return "0";
        }

        // 检查优惠券布局是否可见
        if (getBinding().couponLayout.getVisibility() != View.VISIBLE) {
            return "0";
        }

        // 检查产品ID是否匹配且优惠券有效
        if (productId != null && productId.equals(lifeProductId) && isCouponValid()) {
            return String.valueOf(coupon.id);
        } else {
            return "0";
        }
    }

    /**
     * 处理提交点击
     */
    private void onSubmitClick() {
        // 检查登录状态
        if (!UserManager.getInstance().isLogin()) {
            // Login is checked first, then the agreement; the agreement dialog continues to
            // checkAgreementAndPay once accepted.
            Utils.goLogin(this);
            return;
        }

        // 检查协议同意状态
        if (!agreementChecked) {
            showAgreementDialog();
            return;
        }

        // 显示支付渠道选择
        checkAgreementAndPay();
    }

    /**
     * 检查协议并开始支付
     */
    private void checkAgreementAndPay() {
        // Subscription products pay only through Alipay, after a one-time privacy consent stored
        // under "alipay_pay_tip". Other products open PayChannelDialog, which passes the chosen
        // channel to showPayChannels.
        if (TextUtils.equals("1", String.valueOf(isSubscribe))) {
            boolean checkedTip = (boolean) SPUtils.get("alipay_pay_tip", false);
            if (checkedTip) {
                startAlipayPay();
            } else {
                Utils.showTip(this, getString(R.string.app_name) + "应用中使用支付宝支付功能，为了保障您的" +
                                "账户和资金安全以及支付服务的安全稳定运行，同时为了履行反洗钱、反恐怖融资、反电信网络诈骗等法定义务，" +
                                "支付宝需要收集和使用您的下列个人信息：不可变更设备唯一标识、可变更设备唯一标识、基本设备信息、" +
                                "软件安装列表以及网络信息。为实现网络链路的选择和优化，以提升用户体验，支付宝需要收集和使用网络信息。" +
                                "如需进一步了解支付宝支付功能的隐私政策，请在浏览器打开以下链接进行查看：\n https://opendocs.alipay.com/common/02kiq3",
                        "不同意", "同意", new OnItemsClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                // Position 1 is agreement: it saves the consent and pays at once.
                                if (position == 1) {
                                    SPUtils.put("alipay_pay_tip", true);
                                    startAlipayPay();
                                }
                            }
                        });
            }
        } else {
            PayChannelDialog dialog = new PayChannelDialog(this, String.valueOf(isSubscribe));
            dialog.setOnChannelChosenListener(this::showPayChannels);
            dialog.show();
        }

    }

    /**
     * 显示协议确认对话框
     */
    private void showAgreementDialog() {
        AgreementConfirmDialog dialog = new AgreementConfirmDialog(this);
        dialog.setCallBackListener(new OnCallBackListener() {
            @Override
            public void callBack() {
                // 更新协议图标状态
                getBinding().agreementIcon.setImageResource(R.mipmap.icon_agreement_selected);
                // Accepting the dialog counts as checking the box, so payment proceeds without a
                // second tap.
                agreementChecked = true;
                checkAgreementAndPay();
            }
        });
        dialog.show();
    }

    /**
     * The result is rounded to a whole number: "68" minus "10.5" is 57.5, which Math.round turns
     * into 58, returned as "58". Non-numeric strings throw NumberFormatException.
     */
    private String calcDiscountPrice(String price, String coupon) {
        return String.valueOf(Math.round(Float.parseFloat(price) - Float.parseFloat(coupon)));
    }

    private void bindListeners() {
        // agreementToggle opens the rules dialog, and agreementIcon toggles the agreement state.
        getBinding().agreementToggle.setOnClickListener(this::onCouponRuleClick);
        getBinding().titleBar.backButton.setOnClickListener(this::onBackClick);
        getBinding().agreementIcon.setOnClickListener(this::onAgreementClick);
        getBinding().payBtn.setOnClickListener(this::onPayClick);
    }


    private void restoreCoupon() {

        // A stored coupon JSON is preferred; an empty value starts a network fetch instead.
        String couponJson = (String) SPUtils.get("vip_coupon", "");
        if (StringUtil.isEmpty(couponJson)) {
            couponShown = false;
            loadCoupon();
        } else {
            coupon = new Gson().fromJson(couponJson, CouponInfos.class);
            // A valid stored coupon marks the offer as used and is shown at once; an invalid one
            // is cleared.
            if (coupon != null && isCouponValid()) {
                couponShown = true;
                refreshCouponView();
            } else {
                clearCoupon();
            }
        }
    }

    /**
     * Forgets the stored coupon and its discount, then tries to fetch a new one.
     */
    private void clearCoupon() {
        couponShown = false;
        SPUtils.remove("vip_coupon");
        couponDiscount = "0";
        loadCoupon();
    }

    @Override
    protected void initView() {
        // 初始化标题栏
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText(getString(R.string.会员中心));
        // Products load asynchronously, while the agreement text and the listeners are set up at
        // once, before any product exists.
        loadVipProducts();
        PayManager.getInstance(this).query("", null);
        // 设置协议文本
        setupAgreementText();
        bindListeners();
    }

    /**
     * handleBack replaces the default handling so the first press can offer the coupon; super is
     * not called, so back never finishes the activity by itself.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // 处理返回逻辑
        handleBack();
    }

    @Override
    protected void bindBackButton() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 记录事件
        UmengUtil.useEvent("", "离开会员购买");
        // Removes pending load, pay and query messages so none of them run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Receives events posted on the "refresh" tag, delivered on the main thread.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        switch (event.action) {
            case "pay_vip_success":
                // An empty cached server value is filled from the app channel.
                if (StringUtil.isEmpty(AppSettings.cachedServer)) {
                    AppSettings.cachedServer = Utils.getAppChannel();
                }
                getBinding().couponLayout.setVisibility(View.GONE);
                couponDiscount = "0";
                useCoupon = false;
                // The bounds check keeps the price reset inside the product list.
                if (selectedPosition < products.size()) {
                    payPrice = products.get(selectedPosition).getRealprice();
                    getBinding().payBtn.setText(getString(R.string.确认协议并支付_) + Math.round(Float.parseFloat(payPrice)));
                }
                break;
            case "coupon_get":
                refreshCouponView();
                break;
            case "coupon_over":
                getBinding().couponLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void finishPayProcess(int orderStatus, @Nullable String s) {
        // paying is cleared for every result code, including the codes not listed below.
        paying = false;
        // 小米支付结果码
        switch (orderStatus) {
            case -4000:
                showToast(R.string.支付失败);
                break;
            case -4005:
                showToast(R.string.支付取消);
                break;
            case -4006:
                // -4006 shows a loading dialog and starts order-status queries after one second;
                // the other listed codes only show a toast.
                showLoadingDialog(getString(R.string.查询支付结果中_));
                handler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, 1000L);
                break;
            case -4002:
                showToast(R.string.参数错误);
                break;
            case -1001:
                showToast(R.string.点太快了_);
                break;
        }
    }
}
