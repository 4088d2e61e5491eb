/*
 * Collects text for PPT generation, lets the user pick keep-original or rewrite mode and a
 * template, and passes everything to PPTOutlineStreamActivity. Templates load asynchronously from
 * PPTDataManager into a two-column grid. The first template is preselected and its code stored
 * under "ModelCode" in SPUtils. The text field is capped at 10000 characters with a live counter.
 * Generating checks, in order, for empty text, valid text, a login and a VIP status, and stops at
 * the first failure.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptModelAdapter2;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.interfaces.OnDataListener;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.InputValidator;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import app.binding.LongTextToPPTBinding;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 文本到PPT生成页面
 *
 */
public class LongTextToPPTActivity extends BaseVBActivity<LongTextToPPTBinding> {
    /**
     * 是否原文生成PPT
     */
    private boolean isOriginal = true;
    /**
     * Stays null until the template list has loaded; selectModel runs only from its item clicks,
     * so it never sees the null.
     */
    private PptModelAdapter2 modelAdapter;

    /**
     * Mirrors the full-text switch; false until the user toggles it.
     */
    boolean isInputAll = false; // 是否输入全文

    /**
     * Holds the loaded templates in server order; index 0 is the default selection.
     */
    private final List<PPTModelInfo> modelList = new ArrayList<>();

    @Override
    protected void initView() {
        setImmersiveBar(getBinding().includeTitle.statusBar, true, true);
        setTitleText("文本生成PPT");
        initInputView();
        loadModels();
        bindListeners();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initInputView() {
        getBinding().inputAllSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isInputAll = isChecked;
            }
        });


        // Longer input, including pasted text, is truncated to 10000 characters, so the counter
        // never goes past 10000/10000.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(10000)};
        getBinding().contentEt.setFilters(inputFilters);
        getBinding().contentEt.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 更新字数显示
                getBinding().countTv.setText(s.length() + "/10000");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Text handed over from the home screen goes in after the cap and the counter are set up.
        String key = getIntent().getStringExtra("key");
        // Set after the filter and watcher are attached, so prefilled text is also capped and
        // counted.
        if (key != null) {
            getBinding().contentEt.setText(key);
        }

        // Every touch asks the parent not to intercept, so drags scroll the text field instead of
        // the page. Returning false leaves normal touch handling, such as cursor placement, to the
        // EditText.
        getBinding().contentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Disallow the touch request for parent scroll on touch of child view
                getBinding().contentEt.getParent().requestDisallowInterceptTouchEvent(true);
                if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {  //允许ScrollView截断点击事件，ScrollView可滚动
                    getBinding().contentEt.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                return false;
            }
        });
    }


    private void loadModels() {
        PPTDataManager.getInstance().loadPptModels(new OnDataListener<List<PPTModelInfo>>() {
            @Override
            public void onSuccess(List<PPTModelInfo> dataList) {
                modelAdapter = new PptModelAdapter2();
                modelList.addAll(dataList);
                // With an empty list nothing is preselected and "ModelCode" keeps its previous
                // value. Otherwise the first code is written so other screens reading "ModelCode"
                // get a default.
                if (!modelList.isEmpty()) {
                    modelList.get(0).setSelect(true);
                    SPUtils.put("ModelCode", modelList.get(0).code);
                }
                modelAdapter.setList(modelList);
                modelAdapter.setOnItemClickListener(modelItemClickListener);
                // Two columns: for example, five templates lay out as three rows, with the last
                // row half full.
                getBinding().modelRv.setLayoutManager(new GridLayoutManager(LongTextToPPTActivity.this, 2));
                getBinding().modelRv.setAdapter(modelAdapter);
            }
        });
    }

    // 选择模板列表项点击监听器
    OnItemClickListener modelItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View v, int position) {
            // 选择当前点击的模板并标记为已选中
            selectModel(position);
        }
    };

    /**
     * Only the two mode rows, the clear button and the generate button are wired here; the switch
     * and text field get their listeners in initInputView.
     */
    private void bindListeners() {
        // 保持原文选择点击监听器
        getBinding().originalLayout.setOnClickListener(this::onOriginalClick);

        // 改写内容选择点击监听器
        getBinding().rewriteLayout.setOnClickListener(this::onRewriteClick);

        getBinding().clearBtn.setOnClickListener(this::onClearClick);

        // 生成PPT按钮点击监听器
        getBinding().generateBtn.setOnClickListener(this::onGenerateClick);

    }

    private void onClearClick(View view) {
        // Clearing through the Editable fires the TextWatcher, so the counter drops to 0/10000.
        getBinding().contentEt.getText().clear();
    }

    /**
     * 选择模板
     */
    @SuppressLint("NotifyDataSetChanged")
    private void selectModel(int position) {
        // 选择当前点击的模板
        modelAdapter.getItem(position).setSelect(true);
        // 将其他模板项标记为非选中状态
        for (int i = 0; i < modelAdapter.getData().size(); i++) {
            // Every other item's flag is cleared, so at most one template is marked selected after
            // each click.
            if (i != position) {
                modelAdapter.getItem(i).setSelect(false);
            }
        }
        // 更新之前选中的模板项和当前选中的模板项
        int frontIndex = modelAdapter.getSelectedIndex();
        modelAdapter.setSelectedIndex(position);
        if (frontIndex != -1) {
            modelAdapter.notifyItemChanged(frontIndex);
        }
        modelAdapter.notifyItemChanged(position);
    }

    /**
     * 切换CheckBox选中样式
     */
    private void updateCheckState(ImageView trueImageView, ImageView falseImageView) {
        trueImageView.setImageResource(R.mipmap.ic_select);
        falseImageView.setImageResource(R.mipmap.ic_unselect);
    }

    /**
     * 选择保持原文
     */
    private void onOriginalClick(View view) {
        // Keep-original mode is the default; choosing it hides the rewrite options again.
        isOriginal = true;
        updateCheckState(getBinding().originalCheckIv, getBinding().rewriteCheckIv);
        getBinding().rewriteOptionsLayout.setVisibility(View.GONE);
    }

    /**
     * 选择改写内容
     */
    private void onRewriteClick(View view) {
        // Rewrite mode reveals the extra options panel; the flag is sent as IsOriginal=false.
        isOriginal = false;
        updateCheckState(getBinding().rewriteCheckIv, getBinding().originalCheckIv);
        getBinding().rewriteOptionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 生成PPT
     */
    private void onGenerateClick(View view) {
        generatePPT();

    }


    /**
     * 生成PPT
     */
    private void generatePPT() {
        // The checks run cheapest first: empty text, then format, then login, then membership.
        // Each failure returns before any intent is built.
        if (getBinding().contentEt.getText().toString().isEmpty()) {
            showToast("请输入文本!");
            return;
        }

        if (!InputValidator.isValidText(getBinding().contentEt.getText().toString())) {
            showToast("请输入正确的文本!");
            return;
        }

        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }

        // Non-members get a toast and are sent to the VIP center instead of generation.
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        // The same text is read again from the field, so it matches exactly what passed
        // validation.
        Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
        intent.putExtra("LongText", getBinding().contentEt.getText().toString());
        intent.putExtra("IsInputAll", isInputAll);
        intent.putExtra("IsOriginal", isOriginal);
        // The template is taken from the adapter's current selection. The stored code (or the
        // default model) is used only while the model list has not loaded.
        intent.putExtra("ModelCode", PptModelAdapter2.selectedCode(modelAdapter));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
