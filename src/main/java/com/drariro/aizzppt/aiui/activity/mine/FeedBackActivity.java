package com.drariro.aizzppt.aiui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.mine.BizFeedBackRequest;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.baseutils.utils.ToastUtils;

import app.binding.ActivityFeedbackBinding;

/**
 * The user's feedback text and an optional contact, sent through BizFeedBackRequest as
 * EvaActivity sends its rating.
 */
public class FeedBackActivity extends BaseVBActivity<ActivityFeedbackBinding> {

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.titleBar);
        setTitle2(getString(R.string.意见反馈));
        getBinding().feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getBinding().countText.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getBinding().submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        String content = getBinding().feedbackInput.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtils.showToast(this, getString(R.string.反馈内容));
        } else if (!UserManager.getInstance().isLogin()) {
            PreLoginActivity.start3(this);
        } else {
            showLoadingDialog(getString(R.string.提交中));
            String contact = getBinding().contactInput.getText().toString().trim();
            new BizFeedBackRequest(this).start(getString(R.string.意见反馈), getString(R.string.意见反馈), content, contact, "", new BizCallBackListener() {
                @Override
                public void onSuccess(String info) {
                    refreshLoadingDialog();
                    ToastUtils.showToast(FeedBackActivity.this, getString(R.string.反馈已提交));
                    finish();
                }

                @Override
                public void onFailed(String info) {
                    refreshLoadingDialog();
                    ToastUtils.showToast(FeedBackActivity.this, info);
                }
            });
        }
    }
}
