/*
 * Shows the contact page: it sets up the dark title bar and the title, then fills the phone text
 * view with the contact number taken from AppConfigManager.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.widget.TextView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.AppConfigManager;

import app.binding.ContactActivityBinding;

public class ContactActivity extends BaseVBActivity<ContactActivityBinding> {
    TextView phoneView;

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().title.statusBar);
        setTitleText(getString(R.string.联系我们));

        phoneView = findViewById(R.id.phone_tv);
        String phone = AppConfigManager.getInstance().getContactNumber();
        phoneView.setText(phone);
    }
}
