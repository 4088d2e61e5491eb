/*
 * Shows the signed-in user's profile from UserManager and lets the user change the nickname.
 * initView fills the nickname, ID and avatar once. onResume refreshes the phone row each time the
 * screen comes back, so a number bound on BindMobileActivity appears without reopening. Saving
 * writes the trimmed nickname into UserManager, commits it, then sends BizUpdateUserInfoRequest;
 * only on success does it post a refresh event and close.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.mine.BizUpdateUserInfoRequest;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.baseutils.glide.ImageLoader;
import com.drariro.baseutils.utils.ToastUtils;
import com.hwangjr.rxbus.RxBus;

import app.binding.ActivityUserinfoBinding;

/**
 * The logged-in user's information: avatar, nickname (editable), ID and phone; a user without a
 * phone is offered BindMobileActivity. Saving sends the nickname to the server, as
 * BindMobileActivity does for the phone.
 */
public class UserInfoActivity extends BaseVBActivity<ActivityUserinfoBinding> {

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText(getString(R.string.用户基本信息));
        UserManager user = UserManager.getInstance();
        // A missing nickname can arrive as the literal text "null"; that value and an empty one
        // both leave the field blank.
        if (StringUtil.isNotEmpty(user.nickName) && !user.nickName.equals("null")) {
            getBinding().nicknameInput.setText(user.nickName);
        }
        getBinding().userIdText.setText(String.format("ID：%s", user.userId));
        String avatarUrl = user.avatarUrl;
        // Without a usable URL (null, empty or the literal "null"), the grey placeholder head is
        // shown instead.
        if (avatarUrl != null && !avatarUrl.isEmpty() && !avatarUrl.equals("null")) {
            ImageLoader.with(this).asBitmap().load(avatarUrl).into(getBinding().avatarImage);
        } else {
            getBinding().avatarImage.setImageResource(R.mipmap.icon_head_gray);
        }
        getBinding().saveButton.setOnClickListener(this::onSaveClick);
        getBinding().bindMobileButton.setOnClickListener(v -> startActivity(new Intent(this, BindMobileActivity.class)));
    }

    /** The phone is shown again on return, after BindMobileActivity. */
    @Override
    protected void onResume() {
        super.onResume();
        String phone = UserManager.getInstance().userPhone;
        getBinding().phoneText.setText(StringUtil.isEmpty(phone) ? "" : phone);
        // The bind button shows only while no phone is stored, so it disappears once binding has
        // succeeded.
        getBinding().bindMobileButton.setVisibility(StringUtil.isEmpty(phone) ? View.VISIBLE : View.GONE);
    }

    private void onSaveClick(View view) {
        // Spaces are trimmed first, so an all-blank entry counts as empty and is refused with a
        // toast.
        String nickname = getBinding().nicknameInput.getText().toString().trim();
        if (StringUtil.isEmpty(nickname)) {
            ToastUtils.showToast(this, "请输入昵称");
            return;
        }
        // The new nickname is stored locally before the request starts, and it is not rolled back
        // if the request fails.
        UserManager.getInstance().nickName = nickname;
        UserManager.getInstance().commitUser();
        new BizUpdateUserInfoRequest(this).start(new BizUpdateUserInfoRequest.BizUpdateUserInfoListener() {
            @Override
            public void onFailed(String errorMsg) {
                // Listener callbacks are moved onto the UI thread before they touch toasts or the
                // activity.
                runOnUiThread(() -> ToastUtils.showToast(UserInfoActivity.this, errorMsg));
            }

            @Override
            public void onSuccess(String msg) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(UserInfoActivity.this, getString(R.string.保存成功));
                    // Screens subscribed to the "refresh" tag receive this event and can reload
                    // their user data.
                    RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                    finish();
                });
            }
        });
    }
}
