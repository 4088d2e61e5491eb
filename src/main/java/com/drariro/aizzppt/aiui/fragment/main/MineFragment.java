/*
 * Builds the account tab: a header with nickname, ID, avatar, membership and ban state, a vertical
 * list of service entries and a four-column grid of shortcuts, each opening a screen or dialog.
 * initContent fills the service list, draws the header from UserManager and CommonSetting, binds
 * both lists and then wires the header clicks. Login progress arrives as RxBus "refresh" events,
 * which are queued on a Handler with a one-second delay before the loading dialog is shown or
 * hidden and the header is redrawn. Ban state is read from AccountBanManager when drawing and
 * refreshed through a network request, and a ten-second countdown throttles the manual membership
 * refresh.
 */
package com.drariro.aizzppt.aiui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.aiui.activity.mine.AboutActivity;
import com.drariro.aizzppt.aiui.activity.mine.BillsActivity;
import com.drariro.aizzppt.aiui.activity.mine.ContactCustomerServiceActivity;
import com.drariro.aizzppt.aiui.activity.mine.FeedBackActivity;
import com.drariro.aizzppt.aiui.activity.mine.ReportActivity;
import com.drariro.aizzppt.aiui.activity.mine.SetActivity;
import com.drariro.aizzppt.aiui.activity.mine.UserInfoActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.activity.ppt.MyCollectActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PPTWorksActivity;
import com.drariro.aizzppt.aiui.adapter.mine.MenuAdapter;
import com.drariro.aizzppt.aiui.adapter.mine.ShortcutAdapter;
import com.drariro.aizzppt.aiui.dialog.mine.CashCouponDialog;
import com.drariro.aizzppt.aiui.dialog.LoadingDialog;
import com.drariro.aizzppt.aiui.fragment.BaseBindingFragment;
import com.drariro.aizzppt.manager.bean.BanInfo;
import com.drariro.aizzppt.manager.mine.AccountActionManager;
import com.drariro.aizzppt.manager.mine.AccountBanManager;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.pay.PayManager;
import com.drariro.aizzppt.network.bean.TextBean;
import com.drariro.aizzppt.network.bean.mine.BanBean;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.mine.BanAccountRequest;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.CommonSetting;
import com.drariro.aizzppt.utils.CountdownTimerWrapper;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.glide.ImageLoader;
import com.drariro.baseutils.utils.DateUtils;
import com.drariro.baseutils.utils.ToastUtils;
import com.mingyang.common.AppEventHub;
import com.mingyang.common.bean.BaseConfig;
import com.snowplowanalytics.snowplow.Snowplow;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import logging.AppLogger;

import app.binding.MineBinding;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

/**
 * 我的
 */
public class MineFragment extends BaseBindingFragment<MineBinding> implements OnLoginProcessListener {
    /**
     * Filled once by initServiceItems; each entry's id, not its list position, selects the action
     * in the service click listener.
     */
    private List<TextBean> serviceItems = new ArrayList<>(); //服务
    private MenuAdapter serviceAdapter = new MenuAdapter();
    private ShortcutAdapter shortcutAdapter = new ShortcutAdapter(); //快捷
    /**
     * Created on the first refresh click and reused for later clicks.
     */
    private CountdownTimerWrapper countdownTimer;
    /**
     * Last membership status read from CommonSetting by refreshUserInfo; "1" selects the
     * expiry-date branch.
     */
    private String vipStatus;
    /**
     * Message codes posted by onRefresh and handled by the handler below.
     */
    private static final int MSG_REFRESH_INFO = 2;
    private static final int MSG_LOGIN_DONE = 5;
    private static final int MSG_SHOW_LOADING = 4;
    private static final int MSG_HIDE_LOADING = 6;
    /**
     * Set true when the loading dialog is shown and false when the handler dismisses it.
     */
    private boolean loginInProgress = false;
    /**
     * Built lazily when loading is shown and set back to null after dismissal, so the next login
     * builds a new dialog.
     */
    LoadingDialog loginDialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    loginInProgress = true;
                    // 显示加载弹窗
                    if (loginDialog == null) {
                        loginDialog = new LoadingDialog(getActivity(), getString(R.string.登录中));
                        loginDialog.setCanceledOnTouchOutside(false);
                    }
                    loginDialog.showDialog();
                    break;
                case MSG_LOGIN_DONE:
                    // 隐藏加载弹窗
                    if (loginDialog != null && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                        loginInProgress = false;
                        loginDialog = null;
                    }
                    refreshUserInfo(); // 刷新UI
                    break;

                case MSG_REFRESH_INFO:
                    Utils.createDirectory();
                    refreshUserInfo();
                    break;
                // Closes the dialog without redrawing the header.
                case MSG_HIDE_LOADING:
                    if (loginDialog != null && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                        loginInProgress = false;
                        loginDialog = null;
                    }
                    break;
            }
        }
    };

    @Override
    protected void initContent() {
        initServiceItems();
        refreshUserInfo();
        setupRecyclerViews();
        bindListeners();
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void refreshUserInfo() {

        // Any exception in the analytics step is only logged, so the header below is still
        // redrawn.
        try {
            BaseConfig config = AppEventHub.getInstance().getBaseConfig();
            config.setUserid(UserManager.getInstance().userId); //userid
            AppEventHub.getInstance().getBaseConfig().setSid(UserManager.getInstance().sid); //sid
            if (Snowplow.getTracker("appTracker") != null) {
                // The tracker's app id receives the whole base config serialised as JSON.
                Snowplow.getTracker("appTracker").setAppId(GsonUtils.beanToJson(AppEventHub.getInstance().getBaseConfig()));
            } else {
                AppLogger.w("Snowplow.getTracker(AppConfig.APP_TRACKER) is null");
            }

        } catch (Exception e) {
            AppLogger.d(e.getMessage());
        }
        if (UserManager.getInstance().isLogin()) {
            getBinding().tvRefreshVip.setVisibility(View.VISIBLE);
            // Starts a Mi login when the cached server flag is "xiaomi2" and the Mi platform holds
            // no login info; the result comes back through finishLoginProcess.
            if ("xiaomi2".equals(AppSettings.cachedServer) && MiCommplatform.getInstance().getLoginInfo() == null) {
                try {
                    MiCommplatform.getInstance().miLogin(getActivity(), this, 0, "app", UserManager.getInstance().userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Name falls back from nickname (empty or the literal "null" is skipped) to user name
            // to account; if all are empty the previous text stays.
            if (StringUtil.isNotEmpty(UserManager.getInstance().nickName) && !UserManager.getInstance().nickName.equals("null")) {
                getBinding().tvNickname.setText(UserManager.getInstance().nickName);
            } else if (StringUtil.isNotEmpty(UserManager.getInstance().userName)) {
                getBinding().tvNickname.setText(UserManager.getInstance().userName);
            } else if (StringUtil.isNotEmpty(UserManager.getInstance().account)) {
                getBinding().tvNickname.setText(UserManager.getInstance().account);
            }

            getBinding().tvUserId.setVisibility(View.VISIBLE);
            getBinding().btnCopyId.setVisibility(View.VISIBLE);
            getBinding().tvUserId.setText(String.format("ID：%s", UserManager.getInstance().userId));
            // When the ban check is disabled, both AppSettings.banned and the banned label keep
            // their previous values.
            if (AccountBanManager.getInstance().isBanCheckEnabled()){
                BanInfo info = AccountBanManager.getInstance().getBanInfo(UserManager.getInstance().userId);
                if (info != null) {
                    // State "1" marks the user banned; any other state, or no stored info, clears
                    // the flag and hides the label.
                    if (info.state.equals("1")) {
                        AppSettings.banned = true;
                        getBinding().tvBanned.setVisibility(View.VISIBLE);
                    } else {
                        AppSettings.banned = false;
                        getBinding().tvBanned.setVisibility(View.GONE);
                    }
                }else{
                    AppSettings.banned = false;
                    getBinding().tvBanned.setVisibility(View.GONE);
                }
            }
            getBinding().tvVipStatus.setVisibility(View.VISIBLE);

            String avatarUrl = UserManager.getInstance().avatarUrl;
            // With no usable URL the avatar view keeps whatever image it had; only the logged-out
            // branch resets it to the grey icon.
            if (avatarUrl != null && !avatarUrl.isEmpty() && !avatarUrl.equals("null")) {
                ImageLoader.with(getActivity()).asBitmap().load(avatarUrl).into(getBinding().ivAvatar);
            }

            vipStatus = CommonSetting.instance().getVipStatus();
            if (StringUtil.isEmpty(vipStatus)) {
                getBinding().tvVipStatus.setText(R.string.开通会员尊享高级特权);
            } else if (vipStatus.equals("1")) {
                String vipEndTime = CommonSetting.instance().getVipEndTime();
                // A length above 9 guarantees substring(0, 10) below is in range; shorter or empty
                // values leave the label with the text set earlier.
                if (!StringUtil.isEmpty(vipEndTime) && vipEndTime.length() > 9) {
                    int year = Integer.parseInt(vipEndTime.substring(0, 4));
                    // The current year comes from the current time in seconds formatted as "yyyy";
                    // e.g. an end year 31 above it gives 31 > 30 and the lifetime label, while a
                    // gap of exactly 30 shows the first ten characters of the end time.
                    int currentYear = Integer.parseInt(DateUtils.formatTimestamp(System.currentTimeMillis() / 1000 + "","yyyy"));
                    // 到期年份比今年晚30年以上视为终身会员
                    if(year-currentYear > 30 ){
                        getBinding().tvVipStatus.setText(R.string.终身会员);
                    }else{
                        getBinding().tvVipStatus.setText(getString(R.string.会员到期时间) + vipEndTime.substring(0, 10));
                    }
                }
                // The persisted flag stays set after this and lets the report entry open the
                // report page even when VipManager says the user is not a member.
                SPUtils.put("ShowComplaintsAndReports", true);
            } else {
                getBinding().tvVipStatus.setText(getString(R.string.开通会员尊享高级特权));
            }

        } else {
            // Logged out: hide every user-specific view and reset the name and avatar.
            getBinding().tvNickname.setText(R.string.请登录);
            getBinding().tvUserId.setVisibility(View.GONE);
            getBinding().btnCopyId.setVisibility(View.GONE);
            getBinding().tvVipStatus.setVisibility(View.GONE);
            getBinding().tvBanned.setVisibility(View.GONE);
            getBinding().tvRefreshVip.setVisibility(View.GONE);
            getBinding().ivAvatar.setImageResource(R.mipmap.icon_head_gray);
        }

    }

    /**
     * Ids 0 to 4 match the cases of the service click switch; calling this twice would add
     * duplicate entries to the list.
     */
    private void initServiceItems() {
        serviceItems.add(new TextBean("我的作品", null, 0, R.mipmap.ic_service_00));
        serviceItems.add(new TextBean("客服服务", null, 1, R.mipmap.ic_service_01));
        serviceItems.add(new TextBean("设置", null, 2, R.mipmap.ic_service_02));
        serviceItems.add(new TextBean("关于我们", null, 3, R.mipmap.ic_service_03));
        serviceItems.add(new TextBean("举报投诉", "有问题，来这里反馈", 4, R.mipmap.ic_service_04));
    }


    private void setupRecyclerViews() {
        serviceAdapter.setList(serviceItems);
        serviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TextBean item = serviceAdapter.getItem(position);
                Intent intent = new Intent();
                // Dispatch by the item's id, so reordering the list does not change what each
                // entry opens.
                switch (item.id) {
                    case 0:
                        // Works requires login; otherwise the login screen opens and nothing else
                        // happens.
                        if (!UserManager.getInstance().isLogin()) {
                            Utils.goLogin(requireActivity());
                            return;
                        }
                        intent.setClass(requireActivity(), PPTWorksActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // With the customer-service switch on, Utils.goService runs without a
                        // login check; otherwise the contact screen requires login.
                        if (AppConfigManager.getInstance().isCustomerServiceOn()) {
                            Utils.goService(0, requireActivity());
                        } else {
                            if (UserManager.getInstance().isLogin()) {
                                startActivity(new Intent(requireActivity(), ContactCustomerServiceActivity.class));
                            } else {
                                Utils.goLogin(requireActivity());
                            }
                        }
                        break;

                    case 2:
                        intent.setClass(requireActivity(), SetActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(requireActivity(), AboutActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        // Unlike the other entries, the report entry only shows a toast when
                        // logged out instead of opening login.
                        if (!UserManager.getInstance().isLogin()) {
                            ToastUtils.showToast(requireActivity(), "请先登录");
                            return;
                        }
                        // Defaults to false when the flag has never been stored.
                        Boolean aBoolean = (Boolean) SPUtils.get("ShowComplaintsAndReports", false);
                        if (VipManager.getInstance().isVip() || aBoolean) {
                            //去举报投诉页面
                            intent.setClass(requireActivity(), ReportActivity.class);
                            startActivity(intent);
                        } else {
                            //去反馈页面
                            intent.setClass(requireActivity(), FeedBackActivity.class);
                            startActivity(intent);
                        }
                        break;
                }

            }
        });

        getBinding().rvService.setAdapter(serviceAdapter);
        getBinding().rvService.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));

        // Shortcut ids equal their insertion positions, and the listener switches on position, so
        // the add order must match the cases.
        shortcutAdapter.addData(new TextBean(0, "会员充值", R.mipmap.ic_member_charge));
        shortcutAdapter.addData(new TextBean(1, "我的收藏", R.mipmap.ic_my_collect));
        shortcutAdapter.addData(new TextBean(2, "兑换码", R.mipmap.ic_cash_coupon));
        shortcutAdapter.addData(new TextBean(3, "订单中心", R.mipmap.ic_my_order));

        shortcutAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                Intent intent = new Intent();

                switch (position) {
                    case 0:
                        intent.setClass(requireActivity(), VipCenterActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        if (!UserManager.getInstance().isLogin()) {
                            Utils.goLogin(requireActivity());
                            return;
                        }
                        intent.setClass(requireActivity(), MyCollectActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        // The coupon dialog opens with no login check here.
                        new CashCouponDialog(requireActivity()).show();
                        break;
                    case 3:
                        intent.setClass(requireActivity(), BillsActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        getBinding().rvShortcut.setAdapter(shortcutAdapter);
        // Four columns fit the four shortcuts in a single row.
        getBinding().rvShortcut.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
        refreshUserInfo();
        checkBanStatus();
    }

    private void bindListeners() {
        getBinding().layoutVipCenter.setOnClickListener(this::onVipCenterClick);
        getBinding().layoutUserInfo.setOnClickListener(this::onUserInfoClick);
        getBinding().tvRefreshVip.setOnClickListener(this::onRefreshClick);
        getBinding().btnCopyId.setOnClickListener(this::onUserIdClick);
    }

    private void onVipCenterClick(View v) {
        startActivity(new Intent(requireActivity(), VipCenterActivity.class));

    }

    private void onUserInfoClick(View v) {
        openUserInfo();
    }

    private void openUserInfo() {
        Intent intent = new Intent();
        if (UserManager.getInstance().isLogin()) {
            intent.setClass(requireActivity(), UserInfoActivity.class);
            startActivity(intent);
        } else {
            Utils.goLogin(requireActivity());
        }
    }

    private void onRefreshClick(View view) {
        refreshVipStatus();
    }

    /**
     * Disables the refresh label for ten seconds, shows the remaining time on it, re-checks the
     * ban and asks PayManager to refresh membership.
     */
    private void refreshVipStatus() {
        getBinding().tvRefreshVip.setClickable(false);
        if (countdownTimer == null) {
            // Ten-second duration with a one-second tick.
            countdownTimer = new CountdownTimerWrapper(10000L, 1000L);
        }
        countdownTimer.startTimer(new CountdownTimerWrapper.CountdownListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgress(long millisUntilFinished) {
                // Whole seconds are shown by integer division, e.g. 9500 ms remaining displays 9.
                getBinding().tvRefreshVip.setText(getString(R.string.已刷新) + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onCountdownEnd() {
                getBinding().tvRefreshVip.setText(R.string.刷新会员);
                // Clicks are accepted again only once the countdown finishes.
                getBinding().tvRefreshVip.setClickable(true);
            }

        });
        checkBanStatus();

        PayManager.getInstance(requireActivity()).refreshVipInfo("", null);
        // Logs the coin count as it stands now, before the asynchronous refresh has had a chance
        // to update it.
        AppLogger.d("coins = " + UserManager.getInstance().getCoins());
    }

    private void onUserIdClick(View v) {
        if (UserManager.getInstance().isLogin()) {
            // Copying is ignored when no user is logged in.
            AccountActionManager.getInstance().copyUserId(getContext(), UserManager.getInstance().userId);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending delayed message so none touches the view after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Receives "refresh"-tagged RxBus events on the main thread; each action maps to one delayed
     * handler message.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("refresh")})
    public void onRefresh(RefreshEvent refresh) {
        if (refresh.action.equals("userinfo")) {//更新用户信息ui
            // Both messages share the same delay and are queued in this order, so the dialog is
            // closed and the header redrawn before the directory step and the second redraw run.
            handler.sendEmptyMessageDelayed(MSG_LOGIN_DONE, 1000);  // 登录成功后1秒更新UI
            handler.sendEmptyMessageDelayed(MSG_REFRESH_INFO, 1000);
        } else if (refresh.action.equals("logining")) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 1000);
        } else if (refresh.action.equals("login_complete")) {
            handler.sendEmptyMessageDelayed(MSG_LOGIN_DONE, 1000);
        } else if (refresh.action.equals("hide_logining")) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 1000);
        }

    }

    @Override
    public void finishLoginProcess(int code, @Nullable MiAccountInfo miAccountInfo) {
        switch (code) {
            case -4002:
                AppLogger.d("参数错误");
                break;
            // The Mi uid is stored only while the host activity is there and not finishing, and
            // only when the account info came with the result.
            case -3007:
                if (getActivity() != null && !getActivity().isFinishing() && miAccountInfo != null) {
                    SPUtils.put("xiaomi_uid", miAccountInfo.getUid());
                }
                break;
            default:
                AppLogger.d("返回码:" + code);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Members are not refreshed on resume; non-members get a membership refresh each time the
        // tab returns.
        if (!VipManager.getInstance().isVip()) {
            PayManager.getInstance(requireActivity()).refreshVipInfo("", null);
        }
    }

    /**
     * Runs only when the ban check is enabled; on success it reads the first returned user and,
     * for status "0", removes the cached ban info for the current user. It does not touch the
     * view, so the label changes on the next refreshUserInfo, which finds no info and clears the
     * flag.
     */
    private void checkBanStatus() {


        if (AccountBanManager.getInstance().isBanCheckEnabled()) {
            BanAccountRequest banAccountRequest = new BanAccountRequest();
            banAccountRequest.startRefresh(new BizCallBackListener() {
                @Override
                public void onSuccess(String responseBody) {
                    BanBean data = GsonUtils.jsonToBean(responseBody, BanBean.class);
                    BanBean.UsersDTO user = data.getUsers().get(0);
                    if ("0".equals(user.getStatus())) {
                        AccountBanManager.getInstance().removeBanInfo(UserManager.userId);
                    }
                }
            });
        }

    }
}
