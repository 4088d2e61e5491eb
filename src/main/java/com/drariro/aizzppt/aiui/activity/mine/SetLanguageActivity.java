/*
 * Language picker that lists three choices, writes the chosen code to the "language" preference,
 * posts a "reset" refresh event and restarts the app through SplashActivity before finishing. The
 * stored codes are the ones SetActivity reads back for its label.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drariro.aizzppt.R;
import app.binding.ActivitySetLanguageBinding;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.SplashActivity;
import com.drariro.aizzppt.aiui.adapter.mine.LanguageAdapter;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.SPUtils;
import com.hwangjr.rxbus.RxBus;

import java.util.Locale;

public class SetLanguageActivity extends BaseVBActivity<ActivitySetLanguageBinding> {

    LanguageAdapter languageAdapter;

    String[] languageNames;

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        getBinding().titleBar.titleText.setText(getString(R.string.语言设置));
        // The order of this array must match the switch positions 0, 1 and 2 in
        // onLanguageSelected.
        languageNames = new String[]{getString(R.string.跟随系统), getString(R.string.中文), getString(R.string.英语)};
        languageAdapter = new LanguageAdapter(this);
        languageAdapter.setItems(languageNames);
        getBinding().languageList.setAdapter(languageAdapter);
        bindItemClick();
    }

    private void bindItemClick() {
        getBinding().languageList.setOnItemClickListener((parent, view, position, id) -> onLanguageSelected(parent, view, position, id));
    }

    private void onLanguageSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Follow system stores the device language only if it is zh or en. For example, a
                // fr locale stores "zh-CN" and an en locale stores "en".
                String language = Locale.getDefault().getLanguage();
                if (language.equals("zh") || language.equals("en")) {
                    SPUtils.put("language", language);
                } else {
                    SPUtils.put("language", "zh-CN");
                }
                break;
            case 1:
                SPUtils.put("language", "zh");
                break;
            case 2:
                SPUtils.put("language", "en");
                break;
        }
        // A position outside 0 to 2 stores nothing but still posts the event and restarts.
        RxBus.get().post("refresh", new RefreshEvent("reset"));
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        startActivity(intent);
        finish();

    }


}
