/*
 * Shared form screen: initForm wires the title bar, a live character counter and a submit button,
 * and submit checks the text and the login before sending title, type, text and contact through
 * BizFeedBackRequest. Success closes the screen; failure shows the message and keeps the form so
 * it can be sent again.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.mine.BizFeedBackRequest;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.baseutils.utils.ToastUtils;

import app.binding.BindingHelpers;

/**
 * A text and an optional contact, sent through BizFeedBackRequest as EvaActivity sends its rating
 * (FeedBackActivity, ReportActivity).
 */
abstract class FeedbackFormActivity<VB extends BindingHelpers.BindingRoot> extends BaseVBActivity<VB> {

    /** Shows the title and counts the content; the submit button sends it under title and type. */
    protected void initForm(View titleBar, String title, String type, EditText contentInput, TextView countText,
                            EditText contactInput, View submitButton) {
        initDarkTitleBar(titleBar);
        setTitleText(title);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only displays the count, e.g. 37 typed characters show "37/200"; the limit
                // itself is not enforced here.
                countText.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitButton.setOnClickListener(view -> submit(title, type, contentInput, contactInput));
    }

    private void submit(String title, String type, EditText contentInput, EditText contactInput) {
        // Trimmed, so text made only of spaces counts as empty and is not sent.
        String content = contentInput.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtils.showToast(this, getString(R.string.反馈内容));
        } else if (!UserManager.getInstance().isLogin()) {
            // Opens the login flow without sending; the typed text stays in the form.
            PreLoginActivity.start(this);
        } else {
            // Both callbacks call refreshLoadingDialog to end this loading state.
            showLoadingDialog(getString(R.string.提交中));
            String contact = contactInput.getText().toString().trim();
            // The fifth argument is always an empty string from this form.
            new BizFeedBackRequest(this).start(title, type, content, contact, "", new BizCallBackListener() {
                @Override
                public void onSuccess(String info) {
                    refreshLoadingDialog();
                    ToastUtils.showToast(FeedbackFormActivity.this, getString(R.string.反馈已提交));
                    finish();
                }

                @Override
                public void onFailed(String info) {
                    // On failure the form stays open with its text, ready to be sent again.
                    refreshLoadingDialog();
                    ToastUtils.showToast(FeedbackFormActivity.this, info);
                }
            });
        }
    }
}
