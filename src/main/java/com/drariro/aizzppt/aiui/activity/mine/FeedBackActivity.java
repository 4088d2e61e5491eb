/*
 * Feedback screen that hands its layout's views to FeedbackFormActivity.initForm, using the same
 * string as both title and feedback type.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import com.drariro.aizzppt.R;

import app.binding.ActivityFeedbackBinding;

/**
 * The user's feedback text and an optional contact, sent through BizFeedBackRequest as
 * EvaActivity sends its rating.
 */
public class FeedBackActivity extends FeedbackFormActivity<ActivityFeedbackBinding> {

    @Override
    protected void initView() {
        ActivityFeedbackBinding b = getBinding();
        initForm(b.titleBar.statusBar, getString(R.string.意见反馈), getString(R.string.意见反馈), b.feedbackInput, b.countText,
                b.contactInput, b.submitButton);
    }
}
