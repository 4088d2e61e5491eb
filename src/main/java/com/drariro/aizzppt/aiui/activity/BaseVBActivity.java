/*
 * Base activity that inflates a view binding from the subclass's generic type and applies the
 * stored locale, width-based density scaling, a transparent status bar and a portrait lock before
 * handing off to the subclass's initView. onCreate does things in a fixed order: inflate and set
 * content, register on RxBus, style the window, lock orientation, call initView, wire the back
 * button, then listen for keyboard changes. Keyboard open/close changes are posted as
 * VisibilityEvent on RxBus, and a touch outside the focused EditText hides the keyboard. Shared
 * helpers cover one reused loading dialog, toasts, immersive bars and main-thread scheduling
 * through one Handler.
 */
package com.drariro.aizzppt.aiui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dylanc.viewbinding.base.ViewBindingUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig;
import com.drariro.aizzppt.aiui.dialog.LoadingDialog2;
import com.drariro.aizzppt.utils.Utils;
import com.mingyang.common.AppEventHub;

import java.lang.reflect.Method;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hjq.toast.Toaster;
import logging.AppLogger;

import app.binding.BindingHelpers;

public abstract class BaseVBActivity<VB extends BindingHelpers.BindingRoot> extends AppCompatActivity
        implements DialogStyleConfig.DialogCallback, DialogStyleConfig.DialogListener,
        DialogStyleConfig.ActivityCallback, LoadingDialog2.Callback {

    /**
     * Posted on RxBus only when keyboard visibility actually flips; showing holds the new state.
     */
    public static class VisibilityEvent {
        public final boolean showing;
        public VisibilityEvent(boolean isShowing) {
            this.showing = isShowing;
        }
    }

    /**
     * Null if inflation threw in onCreate, and null again after onDestroy.
     */
    protected VB binding;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected String title = "";
    /**
     * Last state that was posted; it starts false, so a first "closed" report posts nothing.
     */
    private boolean keyboardVisible = false;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    protected   LoadingDialog2 loadingDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language goes into the base context, whose configuration
        // applyOverrideConfiguration keeps, so every screen shows its resource texts in it.
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(BaseApplication.getLanguage());
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Every field of the override is replaced by the base context's configuration except
            // uiMode, so a night-mode override from AppCompat survives while the locale set in
            // attachBaseContext is not reset.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public Resources getResources() {
        // Only on the main thread and once AutoSize is initialised: density is rescaled on each
        // call so that the screen width counts as 414 dp. Calls from background threads get the
        // resources unadjusted.
        if (AutoSize.checkInit() && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 414, true);
        }
        return super.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation to landscape, the width-based conversion is applied again on the
        // activity itself.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AutoSize.autoConvertDensity(this, 414, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation errors are only logged; onCreate carries on, and initView then runs with
        // binding null and no content view.
        try {
            binding = ViewBindingUtil.inflateWithGeneric(this, getLayoutInflater());
            setContentView(binding.getRoot());
        } catch (Exception ex) {
            AppLogger.e(ex.getMessage());
        }

        // Registration comes before initView, so subscriber methods are live during setup;
        // onDestroy unregisters under the same check.
        registerBus();

        Utils.setStatusBarFullTransparent(this);
        // Sets the decor flags outright, so content lays out behind the status bar and the status
        // bar icons are dark.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // A subclass returns false from isPortraitLocked to allow rotation.
        if (isPortraitLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The back button is wired after initView, so any click listener set on m_back_iv inside
        // initView is replaced by finish().
        initContent();
        registerKeyboardListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBus();
        binding = null;
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try
        {
            // After the process is recreated, shared state may be gone. A missing model is rebuilt
            // whole, a missing data manager only re-inits the hub, and any exception falls back to
            // a full rebuild.
            if (AppEventHub.getInstance().getPptModel() == null) {
                BaseApplication.getInstance().initPptModel();
            } else if (AppEventHub.getInstance().getPptDataManager() == null) {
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
    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    protected void initTitleBar(View title) {
        setImmersiveTitleBar(title, false, false);
    }
    protected void initDarkTitleBar(View title) {
        setImmersiveBar(title, true, false);
    }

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
        // Walks from the runtime class upward and stops before this class, so only subclass
        // methods count. getDeclaredMethods includes private ones, so a @Subscribe method in an
        // intermediate subclass also triggers registration.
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

    /**
     * Does nothing if no dialog was ever shown; the cancel is posted to the UI thread.
     */
    public void refreshLoadingDialog() {
        if (loadingDialog != null) {
            runOnUiThread(() -> {
                loadingDialog.cancel();
            });
        }
    }


    protected void registerKeyboardListener() {
        // The library reports every open and close; repeats are filtered out in
        // onKeyboardVisibilityChanged.
        KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
            onKeyboardVisibilityChanged(isOpen);
        });
    }

    private void onKeyboardVisibilityChanged(boolean visible) {
        if (visible != keyboardVisible) {
            keyboardVisible = visible;
            RxBus.get().post(new VisibilityEvent(keyboardVisible));
        }
    }

    protected void setImmersiveTitleBar(View titleBar, boolean isDarkMode, boolean keyboardEnable) {
        // ImmersionBar offsets the given view below the status bar here, whereas setImmersiveBar
        // passes it as the status bar view. isDarkMode true selects dark status bar text and
        // navigation icons.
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
        // With no view, only the font colours and the keyboard resize mode take effect.
        setImmersiveBar(null, true, false);
    }

    protected void bindBackButton() {
        // Layouts without this id just get no back handling.
        View backButton = findViewById(R.id.m_back_iv);
        if (backButton != null) {
            backButton.setOnClickListener(this::onBackClick);
        }
    }

    private void onBackClick(View view) {
        finish();
    }


    protected void setTitleText(String title){
        // The title is stored even when the layout has no m_title_tv view.
        this.title = title;
        TextView titleText =   findViewById(R.id.m_title_tv);
        if (titleText != null) {
            titleText.setText(title);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The check runs only on ACTION_DOWN and before dispatch; the event is still passed on, so
        // the touched view receives it as usual.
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

    public void showLoadingDialog(String message) {
        runOnUiThread(() -> {
            // The first call creates the dialog with the message; later calls retitle the same
            // instance, so one dialog at most exists per activity.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this, message, this);
            } else {
                loadingDialog.setTitle(message);
            }
            loadingDialog.showLoading();

        });
    }

    public void dismissLoadingDialog() {
        // Not through refreshLoadingDialog: screens override that one and call this from it.
        if (loadingDialog != null) {
            runOnUiThread(loadingDialog::cancel);
        }
    }

    public void showToast(String msg) {
        Toaster.show(msg);
    }

    public void showToast(int resId) {
        Toaster.show(resId);
    }

    /** Runs the task on the main thread: at once when already there, else posted. */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void runDelayed(Runnable task, long delayMillis) {
        // Always posts, even when already on the main thread, unlike runOnMainThread.
        mainHandler.postDelayed(task, delayMillis);
    }

    /** True when the touch lands outside the focused EditText. */
    protected boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // Raw event coordinates are compared with the view's position in the window. Example: an
        // EditText at (40,300) sized 200x60 spans y 300–360, so a touch at (100,380) returns true.
        return x < location[0] || x > location[0] + v.getWidth()
                || y < location[1] || y > location[1] + v.getHeight();
    }

    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token; with no focused view nothing is hidden.
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
