/*
 * Lets a signed-in user type a writing request, or fill it from a tapped example, and opens
 * CreateResultActivity with it. initView sets up the title bar, then the input's counter and touch
 * handling, the example list, and finally the clear and submit buttons. Submitting trims the input
 * and shows a toast if it is empty. Otherwise it sends a logged-out user to login, or packs the
 * text into a HashMap that goes as an Intent extra along with a fixed code string and the page
 * title.
 */
package com.drariro.aizzppt.aiui.activity.create;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.create.CreateExampleAdapter;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.bean.TextBean;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.ToastUtils;

import app.binding.ArticleCreateBinding;
import create.CreateDataManager;
import logging.AppLogger;

import java.util.HashMap;

public class ArticleCreateActivity extends BaseVBActivity<ArticleCreateBinding> {
    /**
     * Used both as this screen's title and as the "key3" extra, so the result screen gets the same
     * title.
     */
    private String defaultTitle = "公文写作";
    private CreateExampleAdapter contentAdapter;
    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText(defaultTitle);

        setupListeners();
        setupClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void setupListeners() {
        getBinding().inputEdit.addTextChangedListener(createTextWatcher());
        setupTouch();
        setupRecycler();
    }

    private void setupClicks() {
        getBinding().clearButton.setOnClickListener(this::clearInput);
        getBinding().submitButton.setOnClickListener(this::onSubmitClick);
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200 but does not limit it; 37 characters
                // display "37/200". It also fires for programmatic setText calls, so clearing or
                // picking an example updates the counter too.
                getBinding().counterText.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
    }

    private void clearInput(View view) {
        getBinding().inputEdit.setText("");
    }

    private void onSubmitClick(View view) {
        submit();
    }

    @SuppressLint("SetTextI18n")
    private void setupRecycler() {
        contentAdapter = new CreateExampleAdapter();
        // The example list comes from the CreateDataManager singleton's document list.
        contentAdapter.setList(CreateDataManager.getInstance().getDocList());
        contentAdapter.setOnItemClickListener(this::onItemClick);
        // A span count of 1 gives a single-column list.
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        getBinding().recyclerView.setAdapter(contentAdapter);
    }
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TextBean textBean = contentAdapter.getItem(position);
        // Replaces any typed text with the item's content and text, joined by a full-width comma
        // and followed by "字左右"; content "X" with text "500" gives "X，500字左右".
        getBinding().inputEdit.setText(textBean.content+"，"+textBean.text + "字左右");
    }
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouch() {
        // Keep the parent from intercepting touches so the input can scroll on its own
        getBinding().inputEdit.setOnTouchListener((view, motionEvent) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event to the EditText, so cursor placement and scrolling
            // still work.
            return false;
        });
    }
    private void submit(){
        // Trimming makes whitespace-only input count as empty.
        String inputStr = getBinding().inputEdit.getText().toString().trim();
        if (!StringUtil.isEmpty(inputStr)){
            // The login check runs only after the empty check, so an empty request gets the toast
            // even when the user is logged out.
            if (!UserManager.getInstance().isLogin()) {
                Utils.goLogin(this);
                return;
            }
            startCreate(inputStr);
        }else {
            ToastUtils.showToast(this, "请输入您的文章需求!");
        }
    }

    private void startCreate(String inputStr) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("content",inputStr);
        map.put("isNewFormat",true);
        AppLogger.log(GsonUtils.beanToJson(map));
        Intent intent = new Intent(this,CreateResultActivity.class);
        intent.putExtra("key","14012");
        // HashMap is Serializable, so the whole map can travel as a single extra under "key2".
        intent.putExtra("key2",map);
        intent.putExtra("key3",defaultTitle);
        startActivity(intent);
    }

}
