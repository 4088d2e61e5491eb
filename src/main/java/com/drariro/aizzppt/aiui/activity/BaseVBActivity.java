package com.drariro.aizzppt.aiui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dylanc.viewbinding.u68deu4f79u63b0u6a85u5b1au630bu6238u6f80u666fu946fu743f_2;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.dialog.LoadingDialog2;
import com.drariro.aizzppt.utils.Utils;
import com.mingyang.common.AppEventHub;

import java.lang.reflect.Method;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import eventbus.Subscribe;
import logging.AppLogger;

public abstract class BaseVBActivity<VB extends BindingHelpers.BindingRoot> extends AppCompatActivity
        implements DialogStyleConfig.DialogCallback, DialogStyleConfig.DialogListener,
        DialogStyleConfig.ActivityCallback, LoadingDialog2.Callback {

    public static class VisibilityEvent {
        public final boolean showing;
        public VisibilityEvent(boolean isShowing) {
            this.showing = isShowing;
        }
    }

    protected VB binding;
    protected String title = "";
    private boolean keyboardVisible = false;
    protected   LoadingDialog2 loadingDialog;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only the night-mode bits of the override survive; every other field is reset to the base
        // context's configuration. A null override passes through unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public Resources getResources() {
        // Density is re-adapted on every main-thread lookup to a 414 dp design width, so any reset
        // of the display metrics is undone before resources are read. Other threads and an
        // uninitialised AutoSize get the plain resources.
        if (AutoSize.checkInit() && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 414, true);
        }
        return super.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape triggers an explicit conversion here; portrait relies on the conversion
        // inside getResources.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AutoSize.autoConvertDensity(this, 414, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            binding = u68deu4f79u63b0u6a85u5b1au630bu6238u6f80u666fu946fu743f_2.玃軁快珙啧鑜牆畢(this, getLayoutInflater());
            setContentView(binding.getRoot());
        } catch (Exception ex) {
            // A failed inflation is only logged, so binding stays null and initView still runs.
            AppLogger.e(ex.getMessage());
        }

        // The bus is registered before initView, so subscribers can receive events posted during
        // view setup.
        registerBus();

        Utils.setStatusBarFullTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (isPortraitLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initContent();
        registerKeyboardListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBus();
        // Cleared after the framework teardown, so getBinding returns null from here on.
        binding = null;
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try
        {
            // After a restore, a missing model is rebuilt first. A model without an adapter only
            // re-initialises the hub, and any failure falls back to rebuilding the model.
            if (AppEventHub.getInstance().getPptModel() == null) {
                BaseApplication.getInstance().initPptModel();
            } else if (AppEventHub.getInstance().getPptAdapter() == null) {
                AppEventHub.getInstance().init(BaseApplication.getInstance());
            }
        }
        catch (Exception e) {
            BaseApplication.getInstance().initPptModel();
        }
    }

    /**
     * Returns true when the activity is finishing or already destroyed.
     */
    public boolean isActivityAlive() {
        return isFinishing() || isDestroyed();
    }

    protected void initTitleBar(View title) {
        setImmersiveTitleBar(title, false, false);
    }
    protected void initDarkTitleBar(View title) {
        setImmersiveBar(title, true, false);
    }

    /**
     * Subclasses return false to keep the manifest or system orientation.
     */
    protected boolean isPortraitLocked() { return true; }

    protected abstract void initView();


    private void unregisterBus() {
        if (hasSubscribeAnnotation()) {
            RxBus.get().unregister(this);
        }
    }

    // 检查子类中是否有@Subscribe注解的方法
    private boolean hasSubscribeAnnotation() {
        Class<?> clazz = this.getClass();
        // The walk stops before BaseVBActivity, so only subclass methods count. Register and
        // unregister use this same check, which keeps them paired.
        while (clazz != null && clazz != BaseVBActivity.class && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    private void initContent() {
        initView();
        // Runs after initView, so a click listener that initView sets on m_back_iv is replaced by
        // finish().
        bindBackButton();
    }

    private void registerBus() {
        if (hasSubscribeAnnotation()) {
            RxBus.get().register(this);
        }
    }

    public VB getBinding() {
        return binding;
    }

    public void refreshLoadingDialog() {
        if (loadingDialog != null) {
            // Cancelling is posted to the UI thread, so this can be called from any thread.
            runOnUiThread(() -> {
                loadingDialog.cancel();
            });
        }
    }


    protected void registerKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
            onKeyboardVisibilityChanged(isOpen);
        });
    }

    private void onKeyboardVisibilityChanged(boolean visible) {
        // Only changes are posted. Because the field starts false, an initial closed report is not
        // posted.
        if (visible != keyboardVisible) {
            keyboardVisible = visible;
            RxBus.get().post(new VisibilityEvent(keyboardVisible));
        }
    }

    protected void setImmersiveTitleBar(View titleBar, boolean isDarkMode, boolean keyboardEnable) {
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .statusBarDarkFont(isDarkMode)
                .navigationBarDarkIcon(isDarkMode)
                .keyboardEnable(keyboardEnable)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }


    protected void setImmersiveBar(View titleBar, boolean isDarkMode, boolean keyboardEnable) {
        ImmersionBar.with(this)
                .statusBarView(titleBar)
                .statusBarDarkFont(isDarkMode)
                .navigationBarDarkIcon(isDarkMode)
                .keyboardEnable(keyboardEnable)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    protected void setDefaultImmersiveBar() {
        // With a null view, no status-bar spacer is applied and dark icons are used.
        setImmersiveBar(null, true, false);
    }

    protected void bindBackButton() {
        View backButton = findViewById(R.id.m_back_iv);
        if (backButton != null) {
            backButton.setOnClickListener(this::onBackClick);
        }
    }

    private void onBackClick(View view) {
        finish();
    }


    protected void setTitle2(String title){
        // The title is stored even when the layout has no m_title_tv view.
        this.title = title;
        TextView titleText =   findViewById(R.id.m_title_tv);
        if (titleText != null) {
            titleText.setText(title);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The keyboard check runs only on ACTION_DOWN, and the event is always passed on
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, event)) {
                hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public void onConfirm() {

    }

    @Override
    public void onDismiss() {

    }

    public void showLoadingDialog(String msg2) {
        runOnUiThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this, msg2, this);
            } else {
                loadingDialog.setTitle(msg2);
            }
            loadingDialog.dismiss();

        });
    }
}
