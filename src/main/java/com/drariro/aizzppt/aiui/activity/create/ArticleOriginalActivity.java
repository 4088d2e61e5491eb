/*
 * Takes existing document text for polishing or rewriting and sends it to CreateResultActivity.
 * The mode comes from the "key" extra. readIntent maps that string to changeType 1 or 2, uses it
 * as the title, and then wires the counter and touch handling; setupClicks hooks up clear and
 * submit. Submitting follows the same empty check, login check and launch steps as the writing
 * screen, packing content, changeType, a fixed intensity and the new-format flag into the map.
 */
package com.drariro.aizzppt.aiui.activity.create;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.ToastUtils;

import app.binding.ArticleOriginalBinding;
import logging.AppLogger;

import java.util.HashMap;

public class ArticleOriginalActivity extends BaseVBActivity<ArticleOriginalBinding> {
    /**
     * Stays 0 when the extra is missing or matches neither mode string, and that 0 is then sent as
     * "changetype".
     */
    private int changeType;
    private String type;
    @Override
    protected void initView() {
        setImmersiveBar(getBinding().titleBar.statusBar, true, true);
        readIntent();
        setupClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void readIntent() {
        if (getIntent()!=null){
            type = getIntent().getStringExtra("key");
            // The null test comes first, so a missing extra skips both comparisons instead of
            // throwing.
            if (type!=null&&type.equals("公文润色")){
                changeType = 1;
            }else if (type !=null && type.equals("公文改写")){
                changeType = 2;
            }
            // Runs even when type is null, so the title is then set from a null value.
            setTitleText(type);
        }
        // Listener setup sits outside the intent check, so the counter and touch handling work
        // whatever extras arrived.
        getBinding().inputEdit.addTextChangedListener(createTextWatcher());
        setupTouch();
    }
    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter scheme as the writing screen, but measured against 5000; it is
                // display only.
                getBinding().counterText.setText(s.length() + "/5000");
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
    }
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouch() {
        // Keep the parent from intercepting touches so the input can scroll on its own
        getBinding().inputEdit.setOnTouchListener((view, motionEvent) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
    }

    private void setupClicks() {
        getBinding().clearButton.setOnClickListener(this::clearInput);
        getBinding().submitButton.setOnClickListener(this::onSubmitClick);
    }
    private void onSubmitClick(View view) {
        submit();
    }
    private void submit(){
        String inputStr = getBinding().inputEdit.getText().toString().trim();
        if (!StringUtil.isEmpty(inputStr)){
            if (!UserManager.getInstance().isLogin()) {
                Utils.goLogin(this);
                return;
            }
            startResult(inputStr);
        }else {
            ToastUtils.showToast(this, "请输入您的文章需求!");
        }
    }
    private void startResult(String inputStr) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("content", inputStr);
        map.put("changetype", changeType);
        // Sent as the constant 4 on every request, whatever the mode.
        map.put("intensity", 4);
        map.put("isNewFormat",true);

        AppLogger.log(GsonUtils.beanToJson(map));
        Intent intent = new Intent(this,CreateResultActivity.class);

        intent.putExtra("key","14019");
        intent.putExtra("key2",map);
        // The mode string is forwarded as the result screen's title, and it may be null.
        intent.putExtra("key3",type);
        startActivity(intent);
    }
    private void clearInput(View view) {
        getBinding().inputEdit.setText("");
    }

}
