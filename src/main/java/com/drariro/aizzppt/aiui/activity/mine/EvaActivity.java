/*
 * Collects a satisfaction rating and an optional comment, and submits them as a feedback request.
 * The rating bar listener and the text watcher keep ratingScore and comment current, and the
 * watcher also updates the word counter. doSubmit requires a rating and a logged-in user before
 * showing a loading dialog and sending. A successful send closes the screen.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.mine.BizFeedBackRequest;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.baseutils.utils.ToastUtils;

import app.binding.ActivityEvaBinding;

public class EvaActivity extends BaseVBActivity<ActivityEvaBinding> {


    /**
     * Stays null until the rating bar reports a change, which doSubmit treats as no rating; a
     * rating of 4 is stored as "4.0".
     */
    String ratingScore;
    /**
     * Starts empty, so submitting without typing sends "4.0|".
     */
    String comment = "";

    private void onSubmitClick(View view) {
        doSubmit();
    }

    private void bindClickListeners() {
        getBinding().submitButton.setOnClickListener(this::onSubmitClick);
    }

    // Feedback content is sent as "rating|comment"
    private void submitFeedback() {
        new BizFeedBackRequest(this).start(getString(R.string.满意度测评), getString(R.string.满意度), ratingScore + "|" + comment, "", "", new BizCallBackListener() {
            // Both callbacks refresh the dialog shown by doSubmit; only success finishes, so after
            // a failure the input stays for another try.
            @Override
            public void onFailed(String info) {
                ToastUtils.showToast(EvaActivity.this, getString(R.string.满意度提交失败));
                refreshLoadingDialog();
            }

            @Override
            public void onSuccess(String info) {
                refreshLoadingDialog();
                ToastUtils.showToast(EvaActivity.this, getString(R.string.满意度测评已提交));
                finish();
            }
        });
    }

    private void doSubmit() {
        if (StringUtil.isEmpty(ratingScore)) {
            ToastUtils.showToast(this, getString(R.string.请给满意度打分));
        } else if (!UserManager.getInstance().isLogin()) {
            // The rating and comment are kept while the login screen opens; the user submits again
            // after logging in.
            PreLoginActivity.start(this);
            return;
        } else {
            showLoadingDialog(getString(R.string.提交中));
            submitFeedback();
        }
    }

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().title.statusBar);
        setTitleText(getString(R.string.满意度测评));
        getBinding().commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                comment = getBinding().commentInput.getText().toString();
                // The count is display only; this watcher does not cut the text at 200.
                getBinding().wordCount.setText(comment.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getBinding().ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so any change to the bar updates the score.
                ratingScore = rating + "";
            }
        });
        bindClickListeners();
    }
}
