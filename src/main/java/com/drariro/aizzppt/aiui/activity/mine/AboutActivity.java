/*
 * Shows the app's about screen. It displays the version label, and each row opens a web page,
 * another screen or a toast when tapped. initView sets the title, the version and ICP text, and
 * the channel-dependent publicity row, then wires all listeners through bindClickListeners.
 * Tapping the version row repeatedly feeds checkMultiTap, which keeps a rolling window of tap
 * times and shows the app channel as a toast once enough taps fall inside the time limit.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.binding.AboutBinding;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.personal.PersonalActivity;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.ToastUtils;

public class AboutActivity extends BaseVBActivity<AboutBinding> {

    /**
     * Number of quick taps on the version row needed to reveal the channel toast; it also sets the
     * size of the timestamp window.
     */
    final int tapCount = 3;
    /**
     * Rolling window of the most recent tap times in uptime milliseconds, oldest at index 0; it
     * starts as all zeros, so the first few taps can never trigger.
     */
    long[] tapTimestamps = new long[tapCount];

    /**
     * 跳转用户协议页面
     */
    private void openUserTerms(View view) {
            HelpActivity.openWebPage(this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
    }

        private void openEvaActivity(View view) {
            startActivity(new Intent(this, EvaActivity.class));

        }

    private void openPersonalInfo(View view) {
        startActivity(new Intent(this, PersonalActivity.class));
    }
    private void showThirdPartySdkList(View view) {
        HelpActivity.openWebPage(this, getString(R.string.第三方SDK共享清单), "https://www.app-site.example/app/default/privacy/aixz_shareinfo.html");
    }

        private void openContactActivity(View view) {
            startActivity(new Intent(this, ContactActivity.class));
        }

    /**
     * 跳转隐私政策页面
     */
    private void openPrivacyPolicy(View view) {
        HelpActivity.openWebPage(this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPrivacyUrl());
    }

    /**
     * Records a tap and fires when the oldest of the last counts taps is within duration of now.
     * For taps at 5000, 5300 and 5800 with duration 1000, index 0 holds 5000, which is at least
     * 5800 − 1000 = 4800, so the toast shows; taps at 5000, 5300 and 6200 give 5000 < 5200, so
     * nothing happens.
     */
    private void checkMultiTap(int counts, long duration) {
        // Shifts every entry one slot left, dropping the oldest time to make room for the new tap
        // at the end.
        System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length - 1);

        tapTimestamps[tapTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (tapTimestamps[0] >= (SystemClock.uptimeMillis()- duration)) {
            // Clears the window after a trigger, so the next toast needs a full fresh set of taps
            // rather than just one more.
            tapTimestamps = new long[counts];
            Toast.makeText(this,  Utils.getAppChannel(), Toast.LENGTH_SHORT).show();
        }

    }

    private void openIcpRecord(View view) {
        HelpActivity.openWebPage(this,getString(R.string.ICP备案), "https://beian.miit.gov.cn/#");
    }

    /**
     * 意见反馈
     */
    private void openFeedback(View view) {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    /**
     * 是最新版提醒
     */
    private void showLatestVersionToast(View view) {
        ToastUtils.showToast(AboutActivity.this, getString(R.string.已是最新版));
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        getBinding().versionRow.setOnClickListener(this::onVersionClick);
        getBinding().latestVersionRow.setOnClickListener(this::showLatestVersionToast);
        getBinding().contactLayout.setOnClickListener(this::openContactActivity);

        getBinding().evaLayout.setOnClickListener(this::openEvaActivity);

        getBinding().feedbackLayout.setOnClickListener(this::openFeedback);

        getBinding().privacyLayout.setOnClickListener(this::openPrivacyPolicy);
        getBinding().userTermsLayout.setOnClickListener(this::openUserTerms);
        getBinding().sdkLayout.setOnClickListener(this::showThirdPartySdkList);
        getBinding().icpText.setOnClickListener(this::openIcpRecord);
        getBinding().personalInfoLayout.setOnClickListener(this::openPersonalInfo);
        getBinding().logLayout.setOnClickListener(this::openLog);
        getBinding().publicityLayout.setOnClickListener(this::openPublicity);
    }

    private void openLog(View view) {
        startActivity(new Intent(this, LogActivity.class));
    }

    private void onVersionClick(View view) {
        // Three taps within one second show the channel toast.
        checkMultiTap(tapCount, 1000);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText("关于我们");
        getBinding().versionText.setText( getString(R.string.版本号_)   + Utils.getVersionName());
        // The publicity row is shown only for one specific channel value and hidden for every
        // other channel.
        if("oppo".equals(Utils.getAppChannel())) {
            getBinding().publicityLayout.setVisibility(View.VISIBLE);
        } else {
            getBinding().publicityLayout.setVisibility(View.GONE);
        }
        getBinding().icpText.setText("皖ICP备2023011041号-32A");
        // Listeners are attached last, after the views they act on have their text and visibility
        // set.
        bindClickListeners();

    }
    private void openPublicity(View view) {
        startActivity(new Intent(this, PublicityActivity.class));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
