/*
 * Complaint screen that reuses FeedbackFormActivity with its own layout's views, sending under a
 * separate report type string instead of the title.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import com.drariro.aizzppt.R;

import app.binding.ActivityReportBinding;

/**
 * A report or complaint with an optional contact, sent through BizFeedBackRequest under the
 * report type. Opened from the mine tab and from a bill row.
 */
public class ReportActivity extends FeedbackFormActivity<ActivityReportBinding> {

    @Override
    protected void initView() {
        ActivityReportBinding b = getBinding();
        initForm(b.titleBar.statusBar, getString(R.string.投诉举报), getString(R.string.举报), b.contentInput, b.countText,
                b.contactInput, b.submitButton);
    }
}
