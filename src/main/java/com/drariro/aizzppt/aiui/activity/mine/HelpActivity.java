package com.drariro.aizzppt.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;

import app.binding.ActivityHelpBinding;

/**
 * Shows a title and the web page at the given URL: the agreements, the privacy policy and the
 * other help pages.
 */
public class HelpActivity extends BaseVBActivity<ActivityHelpBinding> {

    /**
     * Opens the page with its title, e.g. ("用户服务条款", Utils.getUserStatementUrl()).
     */
    public static void openWebPage(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.titleBar);
        setTitle2(getIntent().getStringExtra("title"));
        WebSettings settings = getBinding().webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen instead of a browser.
        getBinding().webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            getBinding().webView.loadUrl(RxHttpUtils.toServer(url));
        }
    }

    @Override
    public void onBackPressed() {
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        getBinding().webView.destroy();
        super.onDestroy();
    }
}
