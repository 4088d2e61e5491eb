/*
 * Arguments from newInstance are kept in the fragment's Bundle and reach the page as one JSON
 * string through getParams. The page then updates the state field through setState and calls the
 * host PPTPreviewActivity through setTaskId, setDownloadLink and initBottom. The host drives the
 * page the other way through setMode and triggerAction, which call page functions by name. state
 * starts at 0 or -1 depending on whether a body was passed, and onPageFinished reads it to decide
 * who shows the bottom bar.
 */
package com.drariro.aizzppt.aiui.fragment.ppt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.ppt.PPTPreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the PPT preview page in a WebView. The page reads what it needs through the "android"
 * bridge (getParams: the topic, the generation request body and the ids), reports its state, the
 * task id and the file of a generated PPT back, and is asked to switch speech modes or run actions.
 */
public class PreviewFragment extends Fragment {

    /**
     * Bundle keys. getParams writes JSON fields with these same names.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_MAIN_IDEA = "mainIdea";
    private static final String ARG_BODY = "body";
    private static final String ARG_TEMPLATE_ID = "templateId";
    private static final String ARG_TASK_ID = "taskId";
    private static final String ARG_OUTLINE_ID = "outlineId";

    private WebView webView;
    /**
     * The page's state. 0 while a PPT is being generated (leaving asks first), 3 while the page is
     * busy with the speech script; -1 before the page has said anything about a plain preview.
     */
    private volatile int state = -1;

    /**
     * The values go into the arguments Bundle, so they survive the fragment being re-created. A
     * null body makes the fragment a plain preview.
     */
    public static PreviewFragment newInstance(String url, String mainIdea, String body, String templateId,
                                              String taskId, String outlineId) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_MAIN_IDEA, mainIdea);
        args.putString(ARG_BODY, body);
        args.putString(ARG_TEMPLATE_ID, templateId);
        args.putString(ARG_TASK_ID, taskId);
        args.putString(ARG_OUTLINE_ID, outlineId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ppt_webview, container, false);
        webView = view.findViewById(R.id.m_wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A request body means the page starts generating as soon as it loads.
        state = getArguments() != null && getArguments().getString(ARG_BODY) != null ? 0 : -1;
        // The page reaches this object as window.android, and only methods marked
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(new PageBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A plain preview is ready once loaded; a generating page reports itself.
                if (state != 0 && getActivity() instanceof PPTPreviewActivity) {
                    ((PPTPreviewActivity) getActivity()).initBottom();
                }
            }
        });
        if (getArguments() != null) {
            // The page loads only when arguments exist. Otherwise the WebView stays blank.
            webView.loadUrl(getArguments().getString(ARG_URL));
        }
        return view;
    }

    public WebView getWebView() {
        return webView;
    }

    public int getState() {
        return state;
    }

    /**
     * Speech script display: 1 hidden, 3 expanded, 4 collapsed.
     */
    public void setMode(int mode) {
        if (webView != null) {
            // The int is inserted as it is. For example, mode 3 runs setMode(3) in the page, and
            // the result is discarded.
            webView.evaluateJavascript("setMode(" + mode + ")", null);
        }
    }

    public void triggerAction(String action) {
        if (webView != null) {
            // The action text becomes a single-quoted string argument, so "x" runs
            // triggerAction('x'). The result is discarded.
            webView.evaluateJavascript("triggerAction('" + action + "')", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is freed together with the fragment.
            webView.destroy();
        }
    }

    /**
     * What the page calls. Calls arrive off the main thread, so the screen is touched through
     * runOnUiThread.
     */
    public class PageBridge {

        @JavascriptInterface
        public String getParams() {
            JSONObject params = new JSONObject();
            Bundle args = getArguments();
            if (args != null) {
                try {
                    params.put("mainIdea", args.getString(ARG_MAIN_IDEA));
                    params.put("body", args.getString(ARG_BODY));
                    params.put("templateId", args.getString(ARG_TEMPLATE_ID));
                    params.put("taskId", args.getString(ARG_TASK_ID));
                    params.put("outlineId", args.getString(ARG_OUTLINE_ID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return params.toString();
        }

        @JavascriptInterface
        public void setState(int newState) {
            state = newState;
        }

        @JavascriptInterface
        public void setTaskId(String taskId) {
            // The task id reported by the page is handed to the host on the main thread.
            onActivity(activity -> activity.setTaskId(taskId));
        }

        /** The generated PPT's file, for the screen's download button. */
        @JavascriptInterface
        public void setDownloadLink(String link) {
            onActivity(activity -> activity.setDownloadLink(link));
        }

        @JavascriptInterface
        public void initBottom() {
            // Lets a generating page show the bottom bar itself, since onPageFinished skips it
            // while state is 0.
            onActivity(PPTPreviewActivity::initBottom);
        }

        /**
         * Does nothing when the fragment is detached or hosted by another activity, so page calls
         * made then are dropped.
         */
        private void onActivity(java.util.function.Consumer<PPTPreviewActivity> action) {
            if (getActivity() instanceof PPTPreviewActivity) {
                PPTPreviewActivity activity = (PPTPreviewActivity) getActivity();
                activity.runOnUiThread(() -> action.accept(activity));
            }
        }
    }
}
