/*
 * Shows a static help screen: initView only applies the immersive status bar to the title include
 * and sets the title, with no other logic.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import com.drariro.aizzppt.aiui.activity.BaseVBActivity;

import app.binding.HowToUseCustomOutlineBinding;

public class HowToUseCustomOutlineActivity extends BaseVBActivity<HowToUseCustomOutlineBinding> {

    @Override
    protected void initView() {
        setImmersiveBar(getBinding().includeTitle.statusBar, true, false);
        setTitleText("如何使用");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
