/*
 * In-app web viewer: openWebPage passes a title and a URL as extras, and initView shows the title
 * and loads the URL with JavaScript and DOM storage on. Pages on a domain in OWN_DOMAINS, or a
 * subdomain of one, are first passed through RxHttpUtils.toServer; any other URL loads unchanged.
 * Back steps through the page history before it leaves the screen.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

    /** The maker's own domains, as the app names them (its web pages and its server). */
    private static final String[] OWN_DOMAINS = {"appsite.example", "app-site.example", "api.example"};

    /**
     * Opens the page with its title, e.g. ("用户服务条款", Utils.getUserStatementUrl()).
     */
    public static void openWebPage(Activity activity, String title, String url) {
        // The extra keys "title" and "url" must match the ones initView reads.
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText(getIntent().getStringExtra("title"));
        WebSettings settings = getBinding().webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen instead of a browser.
        getBinding().webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing url extra leaves the page blank.
        if (url != null) {
            // Only the maker's own pages follow the server setting; a third party's page, such as
            // the ICP register, loads as given.
            getBinding().webView.loadUrl(isOwnPage(url) ? RxHttpUtils.toServer(url) : url);
        }
    }

    /**
     * Matches a host equal to a listed domain or ending in a dot plus it: "m.appsite.example"
     * matches, "otherappsite.example" does not, and a URL with no host gives null and returns
     * false.
     */
    private static boolean isOwnPage(String url) {
        String host = Uri.parse(url).getHost();
        for (String own : OWN_DOMAINS) {
            if (own.equals(host) || host != null && host.endsWith("." + own)) {
                return true;
            }
        }
        return false;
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
        // Releases the WebView before the activity's own teardown.
        getBinding().webView.destroy();
        super.onDestroy();
    }
}
