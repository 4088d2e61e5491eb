/*
 * Shows text passed in through the "content" and "type" intent extras in an editable field and, on
 * tap of the generate button, forwards the edited text to PPTOutlineStreamActivity. The stored
 * "type" decides whether the outline keeps the original wording, and the model code is read from
 * SPUtils rather than chosen on this screen. Full-text input is never requested here.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;

import app.binding.LinkToPPTResultBinding;

public class LinkToPPTResultActivity extends BaseVBActivity<LinkToPPTResultBinding> {
  
    /**
     * Kept from the launching intent so generatePPT can map it to the IsOriginal flag later.
     */
    private String type;
    private String content;
  
    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(getBinding().includeTitle.statusBar)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        setTitleText("提取结果");
        loadIntentData();
        bindListeners();
    }
  
    private void loadIntentData() {
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");
        // The user may edit this prefilled text; generatePPT reads the field again rather than the
        // saved content.
        getBinding().contentEt.setText(content);
    }
  
    private void bindListeners() {
        getBinding().generateBtn.setOnClickListener(this::onSubmitClick);
    }
  
  
  
    private void onSubmitClick(View view) {
    generatePPT();
}
  
    private void generatePPT() {
        String text = getBinding().contentEt.getText().toString();
        // Blank or cleared input stops here with a toast and nothing is started.
        if (StringUtil.isEmpty(text)) {
            showToast("请输入您想要输入的内容");
            return;
        }
        Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
        intent.putExtra("LongText", text);
        // IsOriginal is true only when the type extra is exactly "2"; any other value asks for
        // rewritten content.
        intent.putExtra("IsOriginal", type.equals("2"));
        // This screen has no full-text switch, so the outline screen always gets false.
        intent.putExtra("IsInputAll", false);
        // The model picked on the link screen was kept under "ModelCode"; it is handed on like the
        // other tools do.
        intent.putExtra("ModelCode", (String) SPUtils.get("ModelCode", ""));
        startActivity(intent);
    }
  
  
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
