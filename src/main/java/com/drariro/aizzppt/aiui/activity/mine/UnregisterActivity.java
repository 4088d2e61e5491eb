/*
 * Account removal screen: the confirm button checks the login and asks for confirmation through
 * Utils.showTip, and only position 1 goes on to request "1153" with an empty body. On success it
 * clears the local login, posts "userinfo" and "logout" refresh events, shows a toast and closes;
 * on failure it shows the message and stays open.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.ToastUtils;
import com.hwangjr.rxbus.RxBus;

import app.binding.ActivityUnregisterBinding;

/**
 * Unregisters the logged-in account: after a confirmation the server removes the user ("1153"),
 * then the local login is cleared as on logout.
 */
public class UnregisterActivity extends BaseVBActivity<ActivityUnregisterBinding> {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UnregisterActivity.class));
    }

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText(getString(R.string.注销账号));
        getBinding().noticeText.setText(getString(R.string.请认真阅读注销协议_));
        getBinding().confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // Checked before the dialog, so a logged-out user never sees the confirmation.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.showToast(this, getString(R.string.您尚未登录_请先登录));
            return;
        }
        Utils.showTip(this, getString(R.string.是否要注销您的账号), getString(R.string.取消), getString(R.string.确定注销),
                new OnItemsClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        // Only position 1 starts the removal; any other position does nothing
                        // here.
                        if (position == 1) {
                            unregister();
                        }
                    }
                });
    }

    private void unregister() {
        showLoadingDialog(getString(R.string.请稍后));
        NetRequestUtil.httpRequest(this, "1153", "", new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    refreshLoadingDialog();
                    // The local login is cleared before the events go out, so their receivers read
                    // the logged-out state.
                    UserManager.getInstance().clearLogin();
                    // Posted in this order on the "refresh" tag: first "userinfo", then "logout".
                    RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                    RxBus.get().post("refresh", new RefreshEvent("logout"));
                    ToastUtils.showToast(UnregisterActivity.this, getString(R.string.注销成功));
                    finish();
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                runOnUiThread(() -> {
                    // A failure keeps both the account and the screen, so the user can try again.
                    refreshLoadingDialog();
                    ToastUtils.showToast(UnregisterActivity.this, errorMsg);
                });
            }
        });
    }
}
