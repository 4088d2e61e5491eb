/*
 * Hosts the app's five main pages in a view pager under a bottom bar of five tabs, and runs the
 * startup checks. Tab taps and "HOME_INDEX" refresh events all go through switchTab, which stores
 * currentTabIndex, redraws the bar and moves the pager. The keyboard handler and the refresh and
 * reload helpers read that index. initView builds the fragments before the pager and binds tab
 * listeners last. A QR scan starts in onScanClick, comes back through onActivityResult and is
 * uploaded by uploadScanResult. onResume repeats the privacy check on every resume.
 */
package com.drariro.aizzppt.aiui.activity;

import logging.AppLogger;
import android.content.Intent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.aiui.adapter.PagerAdapter;
import com.drariro.aizzppt.aiui.dialog.DialogListeners;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.aiui.fragment.LazyLoadFragment;
import com.drariro.aizzppt.aiui.fragment.main.CreateCategoryFragment;
import com.drariro.aizzppt.aiui.fragment.main.MineFragment;
import com.drariro.aizzppt.aiui.fragment.main.PptInputFragment;
import com.drariro.aizzppt.aiui.fragment.main.PptTemplateFragment;
import com.drariro.aizzppt.aiui.fragment.main.SceneCategoryFragment;
import com.drariro.aizzppt.manager.mine.PolicyManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.pay.MiPayManager;
import com.drariro.aizzppt.manager.pay.PayManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.CommonConfig;
import com.drariro.aizzppt.utils.CommonSetting;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.PermissionUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.DateUtils;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnAlertListener;
import com.xiaomi.gamecenter.appjoint.OnInitProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import app.binding.MainBinding;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

/**
 * The OnAlertListener is handed to the Xiaomi platform in initXiaomiSdk, and alerts arrive in the
 * empty onAlert below.
 */
public class MainActivity extends BaseVBActivity<MainBinding> implements OnAlertListener {

    /**
     * Each tab index is also a position in fragments and in the pager, so the order here must
     * match the order in initFragments.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_TEMPLATE = 1;
    private static final int TAB_CREATE = 2;
    private static final int TAB_COLUMN = 3;
    private static final int TAB_MINE = 4;
    /**
     * With five pages in total, a limit of five keeps every page alive beside the current one, so
     * switching tabs does not rebuild fragments.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 5;
    private PagerAdapter pagerAdapter;
    /**
     * Filled once by initFragments; refreshCurrentFragment and reloadCurrentFragment index into it
     * with currentTabIndex.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at 0, so setupViewPager opens on the home tab and shows it checked.
     */
    int currentTabIndex = 0;
    private PolicyManager policyManager;
    /**
     * Zero means no earlier back press is recorded, so the next press only shows the toast.
     */
    private long lastBackPressTime = 0;
    @Override
    public void onAlert(int returnCode, @Nullable String returnInfo, @Nullable String returnDetailedInfo) {

    }

    private void onCreateClick(View v) {
        switchTab(TAB_CREATE);
    }

    /**
     * Every tab area leads to switchTab through its own click method, so all five share one
     * switching path.
     */
    private void bindListeners() {
        getBinding().homeLayout.setOnClickListener(v -> onHomeClick(v));
        getBinding().templateLayout.setOnClickListener(v -> onTemplateClick(v));
        getBinding().createLayout.setOnClickListener(v -> onCreateClick(v));
        getBinding().columnLayout.setOnClickListener(v -> onColumnClick(v));
        getBinding().mineLayout.setOnClickListener(v -> onMineClick(v));
    }

    private void onTemplateClick(View v) {
        switchTab(TAB_TEMPLATE);
    }

    /**
     * The add order fixes each page's position: input at 0, template at 1, create category at 2,
     * scene category at 3 and mine at 4, matching the TAB_ constants.
     */
    private void initFragments() {
        fragments.add(new PptInputFragment());
        fragments.add(new PptTemplateFragment());
        fragments.add(new CreateCategoryFragment());
        fragments.add(new SceneCategoryFragment());
        fragments.add(new MineFragment());
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
    }

    /**
     * Sets all five tabs to the unchecked icon and plain title colour. Callers then run
     * updateTabSelection, so exactly one valid tab ends up checked.
     */
    private void resetTabIcons() {
        getBinding().homeIcon.setImageResource(R.mipmap.icon_home_unchecked);
        getBinding().homeText.setSolidColor(ContextCompat.getColor(this, R.color.title_color));
        getBinding().templateIcon.setImageResource(R.mipmap.icon_template_unchecked);
        getBinding().templateText.setSolidColor(ContextCompat.getColor(this, R.color.title_color));
        getBinding().createIcon.setImageResource(R.mipmap.icon_create_unchecked);
        getBinding().createText.setSolidColor(ContextCompat.getColor(this, R.color.title_color));
        getBinding().columnIcon.setImageResource(R.mipmap.icon_column_unchecked);
        getBinding().columnText.setSolidColor(ContextCompat.getColor(this, R.color.title_color));
        getBinding().mineIcon.setImageResource(R.mipmap.icon_mine_unchecked);
        getBinding().mineText.setSolidColor(ContextCompat.getColor(this, R.color.title_color));
    }

    private void onHomeClick(View v) {
        switchTab(TAB_HOME);
    }

    /**
     * Confirming ends the whole process with System.exit(0). Cancelling runs nothing, so the app
     * keeps going.
     */
    private void showInvalidVersionDialog() {
        DialogUtils.showConfirmDialog(this, new DialogListeners.ConfirmListener() {
            @Override
            public void onDialogConfirm() {
                System.exit(0);
            }

            @Override
            public void onDialogCancel() {

            }
        }, getString(R.string.invalid_version));
    }

    private void registerBackPressCallback() {
        // Passing true enables the callback, and passing this ties it to the activity's lifecycle.
        // Example: a press at 10000 ms shows the toast. A press at 11500 ms is 1500 ms later,
        // within 2000, so it finishes. A press at 12500 ms is 2500 ms later, so it shows the toast
        // again and restarts the window.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                long currentTime = System.currentTimeMillis();
                if (lastBackPressTime == 0 || (currentTime - lastBackPressTime) > BACK_PRESS_INTERVAL_MILLIS) {
                    lastBackPressTime = currentTime;
                    showToast("再按一次退出程序");
                } else {
                    // 第二次按返回键且未超过时限，则退出应用
                    finish();
                }
            }
        });
    }

    /**
     * Called once from initView. It runs the install check, the daily reset and the daily retain
     * dialog, then starts the SDKs.
     */
    private void checkFirstLaunch() {
        // 配置目录不存在视为首次安装
        if (!FileUtil.isExistFolder(CommonConfig.getConfPath())) {
            // 首次安装显示弹窗;
            MiPayManager.getInstance().showFirstDialog(this);
        }

        // 每天第一次打开时重置当天状态
        String isTodayFirst = CommonSetting.instance().getIsTodayFirst();
        // The millisecond clock is cut to whole seconds and passed as a string, the form
        // DateUtils.formatTimestamp takes here.
        String nowDate = DateUtils.formatTimestamp(System.currentTimeMillis() / 1000 + "", "yyyy-MM-dd");
        // Any stored value other than today's date triggers the reset, so it runs at most once per
        // date.
        if (!nowDate.equals(isTodayFirst)) {
            resetDailyState(nowDate);
        }

        //每天的第一次显示
        String isRetainFirst = CommonSetting.instance().getIsRetainFirst();
        // A stored "0" counts as never opened. On that first day only the date is saved. On later
        // days the retain dialog is shown.
        if (!nowDate.equals(isRetainFirst)) {
            //不是用户第一次打开则显示挽留弹窗，否则记录当天日期
            if (!isRetainFirst.equals("0")) {
                // The channel is filled in only when nothing is cached, so a value set earlier is
                // kept.
                if (StringUtil.isEmpty(AppSettings.cachedServer)) {
                    AppSettings.cachedServer = Utils.getAppChannel();
                }
                MiPayManager.getInstance().showRetainDialog(this);
            } else {
                CommonSetting.instance().setIsRetainFirst(nowDate);
            }
        }
        // Both SDK calls run whatever branches above were taken. initXiaomiSdk reads
        // AppSettings.cachedServer, which the retain branch may have just filled.
        Unicorn.initSdk();
        initXiaomiSdk();
    }


    /**
     * The scanned text is sent as scene_id next to type "scanUpdate", serialized to JSON by Gson
     * under request "1159". The one-argument failure shows the server's text, while the
     * two-argument failure shows a fixed message.
     */
    private void uploadScanResult(String url) {

        Map<String, String> params = new HashMap<>();
        params.put("scene_id", url);
        params.put("type", "scanUpdate");
        NetRequestUtil.httpRequest(MainActivity.this, "1159",
                new Gson().toJson(params), new BizCallBackListener() {
                    @Override
                    public void onFailed(String info) {
                        showToast(info);
                    }

                    @Override
                    public void onSuccess(String result) {
                        showToast("扫码登录成功");
                    }

                    @Override
                    public void onFailed(String code, String errMsg) {
                        showToast("扫码登录失败");
                    }
                });
    }

    /**
     * The four daily keys are cleared before the date is stored. If the date were stored first, a
     * failure in between would skip the reset for the rest of the day.
     */
    private void resetDailyState(String nowDate) {

        SPUtils.put("ShowCoupon", false);
        SPUtils.put("vip_coupon", "");
        SPUtils.put("template_downloads_limit", 0);
        SPUtils.put("material_downloads_limit", 0);

        CommonSetting.instance().setIsTodayFirst(nowDate);
    }

    private void onMineClick(View v) {
        switchTab(TAB_MINE);
    }

    private void onReserved() {
    }

    /**
     * Applies the checked icon and the theme gradient to a single tab. An index with no case
     * changes nothing, leaving every tab unchecked after resetTabIcons.
     */
    private void updateTabSelection(int tabIndex) {
        switch (tabIndex) {
            case TAB_HOME:
                getBinding().homeIcon.setImageResource(R.mipmap.icon_home_checked);
                getBinding().homeText.setGradientColors(
                        ContextCompat.getColor(this, R.color.theme_start_color),
                        ContextCompat.getColor(this, R.color.theme_center_color),
                        ContextCompat.getColor(this, R.color.theme_end_color)
                );
                break;
            case TAB_TEMPLATE:
                getBinding().templateIcon.setImageResource(R.mipmap.icon_template_checked);
                getBinding().templateText.setGradientColors(
                        ContextCompat.getColor(this, R.color.theme_start_color),
                        ContextCompat.getColor(this, R.color.theme_center_color),
                        ContextCompat.getColor(this, R.color.theme_end_color)
                );
                break;
            case TAB_CREATE:
                getBinding().createIcon.setImageResource(R.mipmap.icon_create_checked);
                getBinding().createText.setGradientColors(
                        ContextCompat.getColor(this, R.color.theme_start_color),
                        ContextCompat.getColor(this, R.color.theme_center_color),
                        ContextCompat.getColor(this, R.color.theme_end_color)
                );
                break;
            case TAB_COLUMN:
                getBinding().columnIcon.setImageResource(R.mipmap.icon_column_checked);
                getBinding().columnText.setGradientColors(
                        ContextCompat.getColor(this, R.color.theme_start_color),
                        ContextCompat.getColor(this, R.color.theme_center_color),
                        ContextCompat.getColor(this, R.color.theme_end_color)
                );
                break;
            case TAB_MINE:
                getBinding().mineIcon.setImageResource(R.mipmap.icon_mine_checked);
                getBinding().mineText.setGradientColors(
                        ContextCompat.getColor(this, R.color.theme_start_color),
                        ContextCompat.getColor(this, R.color.theme_center_color),
                        ContextCompat.getColor(this, R.color.theme_end_color)
                );
                break;
        }
    }

    private void onColumnClick(View v) {
        switchTab(TAB_COLUMN);
    }

    /** The scan entry of the home tab (android:onClick in fragment_home): zxing's scan, whose result comes back to onActivityResult. */
    public void onScanClick(View v) {
        new IntentIntegrator(this).initiateScan();
    }

    /**
     * Null contents means the scan was cancelled, and nothing is uploaded.
     */
    private void handleScanResult(IntentResult result) {
        if (result.getContents() == null) {
            AppLogger.info("用户取消扫描");
        } else {
            String scannedContent = result.getContents();
            AppLogger.info("扫描成功: " + scannedContent);
            // 上报扫码结果
            uploadScanResult(scannedContent);
        }
    }

    /**
     * Needs pagerAdapter, so it must run after initFragments.
     */
    private void setupViewPager() {
        getBinding().viewPager.setAdapter(pagerAdapter);
        // 设置预加载页面数量
        getBinding().viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        getBinding().viewPager.setCurrentItem(currentTabIndex);
        // The starting tab is shown checked, as a tap on it would.
        resetTabIcons();
        updateTabSelection(currentTabIndex);
    }

    /**
     * The index is stored first so that the keyboard handler and the refresh and reload helpers see
     * the new tab. An index outside 0 to 4 matches no case, so every tab is left unchecked.
     */
    private void switchTab(int position) {
        currentTabIndex = position;
        resetTabIcons();
        updateTabSelection(position);
        // 使用 false 禁用切换动画
        getBinding().viewPager.setCurrentItem(position, false);
    }

    /**
     * Runs on every onResume. PolicyManager is created once and reused. The dialog appears only
     * when the policy is not agreed, but the status is set to 1 either way.
     */
    private void checkPrivacyAgreement() {
        if (policyManager == null) {
            policyManager = new PolicyManager(this);
        }
        if (!policyManager.isAgreed()) {
            showInvalidVersionDialog();
        }
        policyManager.setPrivacyStatus(1);
    }

    /**
     * Order matters: the fragments and adapter must exist before the pager uses them. Listeners
     * are bound last, so taps can only switch tabs once the pager is ready.
     */
    @Override
    protected void initView() {
        initFragments();
        setupViewPager();
        checkFirstLaunch();
        registerBackPressCallback();
        initSdCard();
        bindListeners();
    }

    /**
     * The directory is created only when MANAGE_EXTERNAL_STORAGE is granted. The "init_sdcard"
     * refresh action calls this method again.
     */
    private void initSdCard() {
        if (PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            Utils.createDirectory();
        }
        UserManager.getInstance();
        PayManager.getInstance(this).pay("", null);
    }

    /**
     * Does nothing unless the cached channel is exactly "xiaomi2".
     */
    private void initXiaomiSdk() {
        if (!"xiaomi2".equals(AppSettings.cachedServer)) {
            return;
        }
        MiCommplatform.setApplication(getApplication());
        MiAppInfo miappinfo = new MiAppInfo();
        miappinfo.setAppId("YOUR_MI_APP_ID");
        miappinfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(this, miappinfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(int code, @Nullable String msg) {
                // Only code -2001 is logged as success. Any other code is logged as a failure with
                // its message.
                if (code == -2001){
                    AppLogger.info("小米SDK初始化成功");
                }else{
                    AppLogger.error("小米SDK初始化失败: " + msg);
                }
            }
        });
        // The platform's own toasts and dialogs are turned off, and alerts go to this activity's
        // onAlert instead.
        MiCommplatform.getInstance().setToastDisplay(false);
        MiCommplatform.getInstance().setAlertDialogDisplay(false);
        MiCommplatform.getInstance().setOnAlertListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult gives null for results that did not come from the scanner, and those
        // are passed on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        AppLogger.info("onActivityResult:" + result);
        if (result != null) {
            handleScanResult(result);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onKeyboardStateChanged(BaseVBActivity.VisibilityEvent event) {
        // Only the home tab hides the bar while the keyboard shows. On any other tab the bar is
        // forced back, so a bar hidden on home reappears after switching. The visibility checks
        // skip setting a state the bar already has.
        if (currentTabIndex == TAB_HOME) {
            // 键盘弹出时隐藏底部导航栏，收起时恢复
            if (event.showing) {
                if (getBinding().bottomLayout.getVisibility() == View.VISIBLE) {
                    getBinding().bottomLayout.setVisibility(View.GONE);
                }
            } else {
                if (getBinding().bottomLayout.getVisibility() == View.GONE) {
                    getBinding().bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (getBinding().bottomLayout.getVisibility() != View.VISIBLE) {
                getBinding().bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refresh) throws JSONException {
        String action = refresh.action;
        if (action.equals("init_sdcard")) {
            initSdCard();
        } else if (action.equals("reset")) {
            finish();
        } else if (action.equals("login")) {
            // The login dialog is shown only when UserManager reports a logged-in user. The
            // channel is cached first, as in checkFirstLaunch.
            if (UserManager.getInstance().isLogin()) {
                if (StringUtil.isEmpty(AppSettings.cachedServer)) {
                    AppSettings.cachedServer = Utils.getAppChannel();
                }
                MiPayManager.getInstance().showLoginDialog(this);
            }
        } else if (action.equals("HOME_INDEX")) {
            switchTab(refresh.tabIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        checkPrivacyAgreement();
    }

    /**
     * The range check guards against an index set from a "HOME_INDEX" event outside 0 to 4. Pages
     * that are not LazyLoadFragment are skipped.
     */
    public void refreshCurrentFragment() {
        if (currentTabIndex < 0 || currentTabIndex >= fragments.size())
            return;
        Fragment f = fragments.get(currentTabIndex);
        if (f instanceof LazyLoadFragment) {
            ((LazyLoadFragment) f).forceLoadData();
        }
    }

    /**
     * Same guard and type check as refreshCurrentFragment, but this calls reloadData instead of
     * forceLoadData.
     */
    public void reloadCurrentFragment() {
        if (currentTabIndex < 0 || currentTabIndex >= fragments.size())
            return;
        Fragment f = fragments.get(currentTabIndex);
        if (f instanceof LazyLoadFragment) {
            ((LazyLoadFragment) f).reloadData();
        }

    }

    /**
     * The back callback compares the gap between presses with this value. A gap greater than 2000
     * ms starts a new window, while 2000 ms or less exits.
     */
    public static final long BACK_PRESS_INTERVAL_MILLIS = 2000; // 再次按返回键退出的时限
}
