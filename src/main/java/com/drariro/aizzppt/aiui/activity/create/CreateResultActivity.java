/*
 * Shows the streamed result of a creation request. The screen reads a mode code, a parameter map
 * and a title from the launching intent, and shows a loading animation. After one second it starts
 * one of three streaming calls on StreamChatService. Each streamed message reaches streamListener
 * and is parsed by handleResponse, and its UI work is posted to the UI thread, where reasoning and
 * answer text build up in two StringBuilders and are redrawn in full. The flags isThinking,
 * hasError and autoScroll link the stream to the controls: copy, export and back check the first
 * two, and scrolling follows new text only while the user stays at the bottom.
 */
package com.drariro.aizzppt.aiui.activity.create;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.manager.mine.AccountActionManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.network.bean.create.StreamChatInfo;
import com.drariro.aizzppt.network.bean.create.StreamInfo;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.network.interfaces.chat.OnStreamChatListener;
import com.drariro.aizzppt.service.StreamChatService;
import com.drariro.aizzppt.stream.Responder;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.UmengUtil;

import java.io.Serializable;
import java.util.HashMap;

import app.binding.CreateResultBinding;
import logging.AppLogger;

/**
 * 功能描写：创作结果页
 */
public class CreateResultActivity extends BaseVBActivity<CreateResultBinding> {

    /**
     * Read from intent extra "key" and compared against three codes in startStream to pick the
     * streaming call.
     */
    private String mode;
    /**
     * Request parameters from extra "key2"; replaced by an empty map when the extra is not a
     * HashMap, so after readIntentData it is not null.
     */
    private HashMap<String, Object> params;
    /**
     * Handle of the running stream, set when a call starts and again on each successful message;
     * cleared on failure, close or error, and cancelled in onDestroy or on a confirmed back.
     */
    private Responder streamTask;

    /**
     * True while output is still expected. Each successful message sets it; the end flag, a
     * plain-string message, failure, close, clear or an error clears it. Copy, export and back all
     * check it.
     */
    private boolean isThinking = false;
    /**
     * Holds the whole answer so far; each chunk is appended and the full text is set again on the
     * view.
     */
    private StringBuilder answerBuilder = new StringBuilder();
    private StringBuilder reasoningBuilder = new StringBuilder();

    /**
     * Cleared when the user scrolls away from the bottom and set again on returning within 50 px,
     * so new text only pulls the view down while the user is following it.
     */
    private boolean autoScroll = true;

    /**
     * reasoningStarted shows the thinking panel once, on the first non-empty reasoning chunk;
     * reasoningDone flips once, on the first non-empty answer chunk.
     */
    private boolean reasoningStarted = false;
    private boolean reasoningDone = false;

    /**
     * Set by showError and cleared by each message with code "0"; while set, copy and export
     * refuse.
     */
    private boolean hasError = false;

    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    @Override
    protected void initView() {
        setImmersiveBar(getBinding().titleBar.statusBar, true, true);
        // Begins loading the animation asset ahead of use; the returned task is not kept.
        LottieCompositionFactory.fromAsset(this, "lanse.json");
        setTitleText("创作结果");
        readIntentData();
        setClickListeners();
    }

    private void setClickListeners() {
        getBinding().titleBar.backButton.setOnClickListener(this::onBackClick);
        getBinding().copyButton.setOnClickListener(this::onCopyClick);
        getBinding().exportButton.setOnClickListener(this::onExportClick);
        getBinding().expandIcon.setOnClickListener(this::onToggleReasoningClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCopyClick(View v) {
        copyResult();
    }

    private void onExportClick(View v) {
        exportResult();
    }

    private void onToggleReasoningClick(View v) {
        toggleReasoning();
    }

    /**
     * The loading view appears at once and the stream starts one second later; with an empty mode
     * nothing starts and only a debug line is logged. The scroll listener is attached in both
     * cases.
     */
    private void readIntentData() {
        mode = getIntent().getStringExtra("key");
        Serializable serializableExtra = getIntent().getSerializableExtra("key2");
        if (serializableExtra instanceof HashMap) {
            // Only the outer type is tested, so the cast accepts a map whose entries hold values
            // of any type.
            params = (HashMap<String, Object>) serializableExtra;
        } else {
            AppLogger.error("参数类型不匹配，无法转换为 HashMap<String, Object>");
            params = new HashMap<>();
        }

        title = getIntent().getStringExtra("key3");
        if (!StringUtil.isEmpty(mode) && params != null) {
            showLoadingAsync();
            runDelayed(() -> {
                startStream();
            }, 1000);
        } else {
            AppLogger.debug("mKey or mParams is null??");
        }
        setScrollListener();
        addInputWatcher();
    }

    //------------------------------------- 文本输入变化监听
    private void addInputWatcher() {
        getBinding().answerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //------------------------------------------------------- 加载中
    private void showLoadingAsync() {
        runOnUiThread(this::showLoading);
    }

    /**
     * The animation is restarted from zero only when it is not already running, so repeated calls
     * don't reset it.
     */
    private void showLoading() {
        if (isFinishing() || getBinding() == null) return;
        getBinding().loadingView.setVisibility(View.VISIBLE);
        getBinding().resultContainer.setVisibility(View.GONE);
        if (!getBinding().loadingView.isAnimating()) {
            getBinding().loadingView.setProgress(0);
            getBinding().loadingView.playAnimation();
        }
    }

    private void hideLoadingAsync() {
        runOnUiThread(this::hideLoading);
    }

    /**
     * Swaps the loading view for the result container; the animation is cancelled only if it is
     * running.
     */
    private void hideLoading() {
        if (isFinishing() || getBinding() == null) return;
        if (getBinding().loadingView.isAnimating()) {
            AppLogger.debug("currentThread = " + Thread.currentThread().getName());
            getBinding().loadingView.cancelAnimation();
        }
        getBinding().loadingView.setVisibility(View.GONE);
        getBinding().resultContainer.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void postError(String error) {
        runOnUiThread(() -> showError(error));
    }

    /**
     * Replaces any answer shown with the error text in red and clears isThinking, so back no
     * longer asks for confirmation; hasError then blocks copy and export until a message with code
     * "0" arrives.
     */
    private void showError(String error) {
        if (isFinishing() || getBinding() == null) return;
        hasError = true;
        hideLoadingAsync();
        getBinding().answerText.setText(error);
        getBinding().answerText.setTextColor(getResources().getColor(R.color.red));
        streamTask = null;
        isThinking = false;
        updateAutoScroll();
    }

    //--------------------------------------------  开始创作
    private OnStreamChatListener streamListener = new OnStreamChatListener() {
        // Keeps the latest Responder, marks output as expected and hides loading before parsing;
        // isThinking stays true until a message carries the end flag or plain-string data.
        @Override
        public void onSuccess(Responder event, String id, String result) {
            streamTask = event;
            isThinking = true;
            hideLoadingAsync();
            handleResponse(event, id, result);
        }

        @Override
        public void onFailed() {
            hideLoadingAsync();
            streamTask = null;
            isThinking = false;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClear() {
            isThinking = false;
        }

        @Override
        public void onFavoriteChanged(StreamInfo item, boolean isFavorite) {
            showToast(isFavorite ? "已收藏" : "已取消收藏");
        }

        @Override
        public void onRegenerate(StreamInfo item) {

        }

        @Override
        public void onClose() {
            hideLoadingAsync();
            streamTask = null;
            isThinking = false;
        }
    };

    /**
     * Any other mode starts nothing, so the loading view stays up. The caller has already checked
     * that mode is not empty.
     */
    private void startStream() {
        switch (mode) {
            case "14012":
                streamTask = StreamChatService.getInstance().streamCreate(params, streamListener);
                break;
            case "14019":
                streamTask = StreamChatService.getInstance().streamContinue(params, streamListener);
                break;
            case "14038":
                streamTask = StreamChatService.getInstance().streamRewrite(params, streamListener);
                break;
        }
    }

    /**
     * Each message is JSON with a string code: code "0" carries content, any other code is an
     * error. Content comes in two shapes. If data is a plain string, it is appended as answer text
     * and ends thinking. If data is an object, it is mapped to StreamChatInfo, which gives
     * reasoning, answer and an end flag. Any exception becomes the parse-failure error.
     */
    @SuppressLint("SetTextI18n")
    private void handleResponse(Responder event, String id, String result) {
        try {
            JsonObject json = JsonParser.parseString(result).getAsJsonObject();
            // A missing "code" member makes get return null, so getAsString throws and the catch
            // reports the parse error.
            String code = json.get("code").getAsString();
            if (!"0".equals(code)) {
                StreamChatInfo errorInfo = GsonUtils.jsonToBean(result, StreamChatInfo.class);
                // For this code the remaining-use check decides. With none left, the error text is
                // shown along with a dialog, and choosing its second button (position 1) opens
                // VipCenterActivity.
                if ("200303".equals(code)) {
                    boolean res = VipManager.getInstance().hasRemainingTimes();
                    if (!res) {
                        postError("试用次数已用尽！");
                        // The stream answers off the main thread, so the dialog is posted like the error.
                        runOnUiThread(() -> DialogUtils.showConfirmDialog(this, "提示", "剩余次数不足，可选择开通会员生成完整作品", "取消", "开通会员", new OnItemsClickListener() {
                                    @Override
                                    public void onItemsClick(int position) {
                                        if (position == 1) {
                                            Intent intent = new Intent(CreateResultActivity.this, VipCenterActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                        ));
                    }
                } else if ("AW-200100".equals(code)) {
                    // If errorInfo or its msg is null, this throws and the catch reports the parse
                    // error. Only the first illegal text is appended, directly after msg.
                    StringBuilder errString = new StringBuilder(errorInfo.msg);
                    if (errorInfo.data != null && errorInfo.data.getIllegalTexts() != null && !errorInfo.data.getIllegalTexts().isEmpty()) {
                        errString.append(errorInfo.data.getIllegalTexts().get(0));
                    }
                    postError(errString.toString());
                } else {
                    postError(errorInfo.msg);
                }
                return;
            }
            hasError = false;
            JsonElement dataEl = json.get("data");
            // Only a primitive counts as plain text; an object, an array or a missing data member
            // goes to the bean path, where a null data field adds nothing.
            if (dataEl != null && dataEl.isJsonPrimitive()) {
                String text = dataEl.getAsString();
                runOnUiThread(() -> appendAnswer(text));
            } else {
                StreamChatInfo info = GsonUtils.jsonToBean(result, StreamChatInfo.class);
                if (info != null && info.data != null) {
                    String chunk = info.data.getResult();
                    String reasoning = info.data.getReasoningResult();
                    boolean done = info.data.isIsEnd();
                    // The three values are read before posting, so the UI thread works on fixed
                    // values rather than the parsed bean.
                    runOnUiThread(() -> appendStreamChunk(reasoning, chunk, done));
                }
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "解析响应失败", e);
            postError("解析响应失败");
        }
    }

    /**
     * A message may carry both reasoning and answer, and reasoning is handled first. Example:
     * messages (reasoning "a", answer "") then (reasoning "b", answer "Hi") show reasoning "ab",
     * switch the status label to its done text on the second message, and show answer "Hi" with
     * count "2字".
     */
    private void appendStreamChunk(String reasoningChunk, String answerChunk, boolean done) {
        if (isFinishing() || getBinding() == null) return;
        if (!StringUtil.isEmpty(reasoningChunk)) {
            if (!reasoningStarted) {
                reasoningStarted = true;
                getBinding().thinkingLayout.setVisibility(View.VISIBLE);
                getBinding().thinkingText.setText("思考中...");
            }
            reasoningBuilder.append(reasoningChunk);
            getBinding().reasoningText.setText(reasoningBuilder.toString());
        }

        if (!StringUtil.isEmpty(answerChunk)) {
            // If no reasoning chunk ever came, the thinking panel stays hidden and its label is
            // left as it was.
            if (!reasoningDone) {
                reasoningDone = true;
                if (reasoningStarted) {
                    getBinding().thinkingText.setText("思考完成");
                }
            }
            answerBuilder.append(answerChunk);
            getBinding().answerText.setVisibility(View.VISIBLE);
            getBinding().answerText.setText(answerBuilder.toString());
            getBinding().answerContainer.setVisibility(View.VISIBLE);
            // The count is the character length of the whole answer; for example, "你好!" gives
            // "3字".
            getBinding().wordCount.setText(answerBuilder.length() + "字");
        }

        // Only the end flag clears isThinking here; a chunk without it leaves copy and export
        // blocked.
        if (done) {
            isThinking = false;
        }
        updateAutoScroll();
    }

    /**
     * Used for plain-string data. A single such message ends thinking even when its text is empty.
     */
    private void appendAnswer(String text) {
        if (isFinishing() || getBinding() == null) return;
        if (!StringUtil.isEmpty(text)) {
            answerBuilder.append(text);
            getBinding().answerText.setVisibility(View.VISIBLE);
            getBinding().answerText.setText(answerBuilder.toString());
            getBinding().answerContainer.setVisibility(View.VISIBLE);
            getBinding().wordCount.setText(answerBuilder.length() + "字");
        }
        isThinking = false;
        updateAutoScroll();
    }

    //----------------------------------------------- 自己手动滚动
    private void updateAutoScroll() {
        if (!isFinishing() && getBinding() != null && autoScroll) {
            getBinding().scrollView.post(this::scrollToBottom);
        }
    }

    /**
     * Example: child bottom 2000, view height 800, scrollY 1170 gives 2000 - 1970 = 30, which is
     * within 50, so true. An empty scroll view counts as at the bottom.
     */
    private boolean isAtBottom() {
        NestedScrollView sv = getBinding().scrollView;
        View child = sv.getChildAt(0);
        if (child == null) return true;
        return (child.getBottom() - (sv.getHeight() + sv.getScrollY())) <= 50;
    }

    private void setScrollListener() {
        getBinding().scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Runs on every scroll change and recomputes autoScroll from the current position alone.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (isAtBottom()) {
            autoScroll = true;
        } else {
            autoScroll = false;
        }
    }

    /**
     * Targets the child's bottom edge; NestedScrollView limits the scroll to its range, so this
     * lands at the end of the content.
     */
    private void scrollToBottom() {
        NestedScrollView sv = getBinding().scrollView;
        View child = sv.getChildAt(0);
        if (child != null) {
            sv.smoothScrollTo(0, child.getBottom());
        }
    }


    /**
     * Refuses, each time with its own toast, while output is still expected, after an error, or
     * when the text is empty. Otherwise it records an event labelled with the title and copies the
     * displayed answer.
     */
    private void copyResult() {
        if (isThinking) {
            showToast("思考中，请稍后尝试！");
            return;
        }
        if (hasError) {
            showToast("发生错误，无法复制！");
            return;
        }
        if (StringUtil.isEmpty(getBinding().answerText.getText().toString())) {
            showToast("复制的内容为空！");
            return;
        }
        UmengUtil.saveEvent(title + ",复制结果");
        AccountActionManager.getInstance().copyText(this, getBinding().answerText.getText().toString());
    }

    /**
     * Only the reasoning body collapses; the status row with the icon stays visible.
     */
    private void toggleReasoning() {
        if (getBinding().reasoningText.getVisibility() == View.VISIBLE) {
            getBinding().reasoningText.setVisibility(View.GONE);
            getBinding().expandIcon.setImageResource(R.mipmap.icon_thinking_expand_more);
        } else {
            getBinding().reasoningText.setVisibility(View.VISIBLE);
            getBinding().expandIcon.setImageResource(R.mipmap.icon_thinking_expand_less);
        }
    }

    /**
     * Runs the same three checks as copy, then passes the displayed answer text to
     * FileUtil.exportTxt.
     */
    private void exportResult() {
        if (isThinking) {
            showToast("思考中，请稍后尝试！");
            return;
        }
        if (hasError) {
            showToast("发生错误，无法导出！");
            return;
        }
        if (StringUtil.isEmpty(getBinding().answerText.getText().toString())) {
            showToast("导出的内容为空！");
            return;
        }
        String content = getBinding().answerText.getText().toString();
        UmengUtil.saveEvent(title + ",导出结果");
        FileUtil.exportTxt(content, this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the running stream, if any, before the base teardown.
        if (streamTask != null) {
            streamTask.cancel();
            streamTask = null;
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // Confirmation is asked while output is expected or the loading view is visible, which
        // also covers the second before the stream starts. Position 1, the second button, cancels
        // the stream and closes the screen; any other choice keeps it open.
        if (isThinking || getBinding().loadingView.getVisibility() == View.VISIBLE) {
            DialogUtils.showConfirmDialog(this, "提示", "正在思考中，确认退出？", "取消", "确定", new OnItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        if (streamTask != null) {
                            streamTask.cancel();
                            streamTask = null;
                        }
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Left empty; the title bar back button gets its listener in setClickListeners instead.
     */
    @Override
    protected void bindBackButton() {
    }
}
