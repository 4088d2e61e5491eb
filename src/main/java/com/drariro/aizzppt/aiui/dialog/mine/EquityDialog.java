/*
 * Shows a centred, full-width dialog holding one remote image and a close button. onCreate binds
 * the views and sizes the window, then wires the close button and loads the image. loadEquityPic
 * uses the URL from AppConfigManager and falls back to a fixed constant when that value is empty.
 */
package com.drariro.aizzppt.aiui.dialog.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.utils.StringUtil;

/**
 * info    权益展示页
 */

public class EquityDialog extends Dialog {
    ImageView equityPic;
    ImageView closeButton;
    /**
     * Fallback image, used when no URL is configured.
     */
    private static final String POWER_IMAGE_URL = "https://images.example/powers/vip_power.png";

    public EquityDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }

    private void loadEquityPic() {
        String picUrl = AppConfigManager.getInstance().getEquityPicUrl();
        // An empty configured value switches to POWER_IMAGE_URL; any other value is loaded as
        // given.
        if (StringUtil.isEmpty(picUrl)) {
            picUrl = POWER_IMAGE_URL;
        }
        // Integer.MIN_VALUE loads the image at its original size
        Glide.with(equityPic).load(picUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(equityPic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_equity);
        equityPic = findViewById(R.id.show_equity_pic);
        closeButton = findViewById(R.id.dialog_equity_close);
        //自定义弹窗大小，写在setContentView后面就可以了
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        initListeners();
        // Runs after findViewById, so equityPic exists when Glide binds to it.
        loadEquityPic();
    }

    private void initListeners() {
        closeButton.setOnClickListener(this::dismissOnClick);

    }

    private void dismissOnClick(View view) {
        this.dismiss();
    }

}
