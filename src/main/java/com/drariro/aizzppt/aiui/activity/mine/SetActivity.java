/*
 * Settings screen whose rows open the language, subscription-record and unregister screens, or
 * show dialogs to clear cached files, reset the app or withdraw privacy consent. initView fills
 * the language label from the stored "language" preference, shows the language row only for the
 * "google" server, and binds every row's click. onResume shows the unregister and logout rows only
 * while a user is logged in. The logout row, reset and privacy withdrawal all run through logout,
 * which clears the WEIXIN authorization and login state, posts refresh events, finishes the screen
 * and then sends request "1158". Only the privacy dialog is kept in tipDialog, so onDestroy can
 * dismiss it.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import logging.AppLogger;
import android.content.Intent;
import android.view.View;

import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import app.binding.ActivitySetBinding;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.dialog.DialogListeners;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.aiui.dialog.TipDialog;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.CommonConfig;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SetActivity extends BaseVBActivity<ActivitySetBinding> {

    /**
     * Reset deletes the files under these three app-private directories, along with the
     * CommonConfig root path.
     */
    public static final String SHARED_PREFS_PATH = "/data/data/com.drariro.aizzppt/shared_prefs";
    public static final String DATABASES_PATH = "/data/data/com.drariro.aizzppt/databases";
    public static final String CACHE_PATH = "/data/data/com.drariro.aizzppt/cache";
    private TipDialog tipDialog;

    private void showRevokePrivacyDialog() {
        tipDialog = DialogUtils.showConfirmDialog(this,
            "撤回隐私政策授权",
            "如您撤回隐私政策授权，将无法体验APP的全部功能",
            "确认撤回",
            "我再想想",
            new DialogListeners.ConfirmListener() {
                @Override
                public void onDialogConfirm() {
                    // The stored "version" entry is removed before LoginActivity opens with the
                    // boolean extra "key" set to true; reset removes the same entry.
                    SPUtils.remove("version");
                    Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                    intent.putExtra("key", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
                    // logout calls finish, so running it 500 ms later through runDelayed lets
                    // LoginActivity start and the alpha transition run first.
                    runDelayed(this::doLogout, 500);
                }

                private void doLogout() {
                    logout();
                }

                @Override
                public void onDialogCancel() {
                    // 用户选择我再想想，不做任何操作
                }
            });
    }

    private void onLogoutClick(View view) {
        logout();
    }

    private void openUnregister() {
        UnregisterActivity.start(this);
    }

    private void onSubscribeRecordClick(View view) {
        startActivity(new Intent(this, SubscribeRecordActivity.class));
    }

    private void showResetDialog() {
        Utils.showTip(this, getString(R.string.您是否要对应用进行重置), getString(R.string.取消), getString(R.string.重置),
            new OnItemsClickListener() {
                @Override
                public void onItemsClick(int type) {
                    // Only type 1 acts, and it calls logout first; any other value leaves the
                    // login state and all files untouched.
                    if (type == 1) {
                        logout();
                        SPUtils.remove("version");
                        // 删除所有本地应用数据
                        FileUtil.delAllFile(CommonConfig.getRootPath());
                        FileUtil.delAllFile(SetActivity.CACHE_PATH);
                        FileUtil.delAllFile(SetActivity.DATABASES_PATH);
                        FileUtil.delAllFile(SetActivity.SHARED_PREFS_PATH);
                        // Runs after the files are deleted, so the in-memory settings object is
                        // reset as well.
                        BaseApplication.getAppSettings().reset();
                    }
                }
            });
    }

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        getBinding().titleBar.titleText.setText(R.string.设置);
        // "zh-CN" is both the default and the "follow system" value; "zh" reads Chinese and
        // anything else reads English. For example, choosing follow system on a device whose
        // locale language is en stores "en", so this row then reads English.
        String language = (String) SPUtils.get("language", "zh-CN");
        if (language.equals("zh-CN")) {
            getBinding().languageText.setText(getString(R.string.跟随系统));
        } else if (language.equals("zh")) {
            getBinding().languageText.setText(getString(R.string.中文));
        } else {
            getBinding().languageText.setText(getString(R.string.英语));

        }

        // Calling equals on the constant gives false when cachedServer is null, so a null value
        // hides the row like any other non-"google" value.
        if ("google".equals(AppSettings.cachedServer)) {
            getBinding().languageItem.setVisibility(View.VISIBLE);
        } else {
            getBinding().languageItem.setVisibility(View.GONE);
        }
        bindClickListeners();
    }

    private void onLanguageClick(View view) {
        openLanguageSettings();
    }

    private void onClearCacheClick(View view) {
        showClearCacheDialog();
    }

    private void onResetClick(View view) {
        showResetDialog();
    }

    private void onUnregisterClick(View view) {
        openUnregister();
    }

    private void bindClickListeners() {
        getBinding().languageItem.setOnClickListener(this::onLanguageClick);
        getBinding().resetItem.setOnClickListener(this::onResetClick);
        getBinding().clearCacheItem.setOnClickListener(this::onClearCacheClick);
        getBinding().unregisterItem.setOnClickListener(this::onUnregisterClick);
        getBinding().logoutItem.setOnClickListener(this::onLogoutClick);
        getBinding().revokeItem.setOnClickListener(this::onRevokeClick);
        getBinding().subscribeRecordItem.setOnClickListener(this::onSubscribeRecordClick);
    }

    private void onRevokeClick(View view) {
        showRevokePrivacyDialog();
    }

    private void showClearCacheDialog() {
        DialogUtils.showConfirmDialog(this,
            getString(R.string.温馨提示),
            getString(R.string.是否要清除缓存),
            getString(R.string.清除),
            getString(R.string.取消),
            new DialogListeners.ConfirmListener() {
                @Override
                public void onDialogConfirm() {
                    // Only the conf, music and image paths are cleared; databases, preferences and
                    // the login state stay. The success toast is shown without checking what
                    // delAllFile did.
                    FileUtil.delAllFile(CommonConfig.getConfPath());
                    FileUtil.delAllFile(CommonConfig.getMusicPath());
                    FileUtil.delAllFile(CommonConfig.getImagePath());

                    ToastUtils.showToast(SetActivity.this, getString(R.string.清除缓存成功));
                }

                @Override
                public void onDialogCancel() {
                }
            });
    }

    private void openLanguageSettings() {
        startActivity(new Intent(this, SetLanguageActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the rows follow a login or unregister finished in another
        // screen.
        if (UserManager.getInstance().isLogin()) {
            getBinding().unregisterItem.setVisibility(View.VISIBLE);
            getBinding().logoutItem.setVisibility(View.VISIBLE);
        } else {
            getBinding().unregisterItem.setVisibility(View.GONE);
            getBinding().logoutItem.setVisibility(View.GONE);
        }
    }

    public void requestLogout() {
        // The request sends an empty body and ignores its result; a success response is only
        // logged.
        NetRequestUtil.httpRequest(this, "1158", "", new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                AppLogger.log(result);
            }
        });
    }

    public void logout() {
        // A null listener means the result of removing the WEIXIN authorization is not observed.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);

        UserManager.getInstance().clearLogin();
        // Subscribers to the "refresh" tag get two events: "userinfo" before finish and "logout"
        // after it.
        RxBus.get().post("refresh", new RefreshEvent("userinfo"));
        finish();

        RxBus.get().post("refresh", new RefreshEvent("logout"));


        // The server request is sent last, so the local logout is complete without waiting on the
        // network.
        requestLogout();
    }

}
