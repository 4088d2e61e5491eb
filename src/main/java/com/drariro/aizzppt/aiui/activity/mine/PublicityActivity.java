/*
 * Shows a static page whose dark title bar gets a fixed algorithm-filing publicity heading; no
 * other data is loaded.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import com.drariro.aizzppt.aiui.activity.BaseVBActivity;

import app.binding.PublicityBinding;

public class PublicityActivity extends BaseVBActivity<PublicityBinding>{

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        getBinding().titleBar.titleText.setText("算法备案公示");
    }
}
