/*
 * Base fragment that inflates the binding named by a subclass's type argument, registers the
 * fragment with RxBus only when a subclass declares @Subscribe methods, and offers shared helpers
 * for the status bar, a reusable loading dialog and toasts. Android drives the order: onCreateView
 * builds the binding, onViewCreated registers with the bus and then calls setupView, which runs
 * the subclass's initContent, and onDestroyView unregisters and drops the binding. The destroyed
 * flag, set in onDestroy, makes later dialog calls do nothing.
 */
package com.drariro.aizzppt.aiui.fragment;

import logging.AppLogger;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.aiui.dialog.LoadingDialog2;

import java.lang.reflect.Method;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.dylanc.viewbinding.base.ViewBindingUtil;
import com.hjq.toast.Toaster;
import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig.AvailabilityCheck;
import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig.DialogCallback;
import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig.VipManager;

import app.binding.BindingHelpers;

/**
 * 带 ViewBinding 约束的 Fragment 基类
 *
 * 子类只需定义 VB 泛型：
 * public class MyFragment extends BaseBindingFragment<FragmentMyBinding> { ... }
 * 即可通过 getBinding() 获取 VB 实例
 * @param <VB> ViewBinding 类型
 */
public abstract class BaseBindingFragment<VB extends BindingHelpers.BindingRoot>
        extends Fragment
        implements
        DialogCallback,
        AvailabilityCheck,
        VipManager {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only between those
     * callbacks; subclasses reach it through getBinding.
     */
    protected VB binding;

    /**
     * Created on the first showLoadingDialog call and reused after that; each later call only
     * changes its title.
     */
    protected LoadingDialog2 loadingDialog;

    /**
     * Set once in onDestroy and never cleared; both dialog helpers return early once it is true.
     */
    protected boolean destroyed = false;


    // ==================== 生命周期管理 ====================

    private boolean hasSubscribeAnnotation() {
        // Walks from the runtime class up the hierarchy and stops before reaching
        // BaseBindingFragment, so only methods declared in subclasses count; for example,
        // CreateSortFragment's onRefresh makes this true. The scan runs again on every call.
        Class<?> clazz = getClass();
        while (clazz != null && clazz != BaseBindingFragment.class && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) return true;
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * Registering and unregistering use the same reflective test, so a fragment registered in
     * onViewCreated is also unregistered in onDestroyView.
     */
    private void registerRxBus() {
        if (hasSubscribeAnnotation()) RxBus.get().register(this);
    }

    private void unregisterRxBus() {
        if (hasSubscribeAnnotation()) RxBus.get().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                            @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {

        // ViewBindingUtil picks the binding class from the generic argument; if inflation throws,
        // only the message is logged and the Fragment default view is returned instead.
        try {
            binding = ViewBindingUtil.inflateWithGeneric(this, inflater, container, false);
            return binding.getRoot();
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here pairs with the registration in onViewCreated, so bus events reach
        // subclasses only while a view exists; the binding is dropped so the old view is not held
        // past its lifetime.
        unregisterRxBus();
        binding = null;
    }

    // ==================== 初始化 ====================

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration comes before setupView, so subscribers are already live while initContent
        // runs.
        registerRxBus();

        setupView();
    }

    /**
     * 视图初始化入口，默认调用 initContent()
     */
    protected void setupView() {
        initContent();
    }

    /**
     * 初始化内容（子类重写）
     */
    protected abstract void initContent();

    /**
     * 状态栏初始化
     *
     * @param view 状态栏相关的 View
     * @param isDarkStatusBar 是否深色模式
     */
    protected void initStatusBar(View view, boolean isDarkStatusBar) {
        applyStatusBar(view, isDarkStatusBar, true);
    }

    /**
     * 状态栏配置（ImmersionBar）
     */
    protected void applyStatusBar(View view, boolean isDarkStatusBar, boolean keyboardEnable) {
        // One flag drives both colors, giving dark status-bar text and dark navigation icons
        // together; the window is resized for the soft keyboard.
        ImmersionBar.with(this)
                .titleBar(view)
                .statusBarDarkFont(isDarkStatusBar)
                .navigationBarDarkIcon(isDarkStatusBar)
                .keyboardEnable(keyboardEnable)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    /**
     * Same settings as initStatusBar, except the view is given to ImmersionBar as a status-bar
     * view rather than as a title bar.
     */
    protected void initStatusBarDefault(View view, boolean isDarkStatusBar) {
        applyStatusBarView(view, isDarkStatusBar, true);
    }

    /**
     * 状态栏配置（ImmersionBar），以另一种方式绑定 View
     * @param view 状态栏相关的 View
     * @param isDarkStatusBar 是否深色模式
     * @param keyboardEnable true 启用键盘适配
     */
    protected void applyStatusBarView(View view, boolean isDarkStatusBar, boolean keyboardEnable) {
        ImmersionBar.with(this)
                .statusBarView(view)
                .statusBarDarkFont(isDarkStatusBar)
                .navigationBarDarkIcon(isDarkStatusBar)
                .keyboardEnable(keyboardEnable)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    /**
     * Dark icons, with keyboard handling on.
     */
    protected void setupDefaultStatusBar(View view) {
        initStatusBarDefault(view, true);
    }


    // ==================== 加载框 ====================

    public void showLoadingDialog(String title) {
        // Skipped when no activity is attached or after onDestroy; the dialog work is handed to
        // the UI thread, so this may be called from any thread.
        if (getActivity() == null || destroyed) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    // The confirm callback is empty, so confirming the dialog triggers no action
                    // here.
                    loadingDialog = new LoadingDialog2(getActivity(), title, new LoadingDialog2.Callback() {
                        @Override
                        public void onConfirm() {}
                    });
                } else {
                    loadingDialog.setTitle(title);
                }
                loadingDialog.showLoading();
            }
        });
    }

    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever shown.
        if (loadingDialog == null || destroyed || getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    public void showToast(String msg) {
        Toaster.show(msg);
    }

    /**
     * 获取 ViewBinding 实例
     */
    public VB getBinding() {
        return binding;
    }

    /**
     * 检查 Fragment 是否不可用（未添加、未附着等）
     */
    public boolean isUnavailable() {
        // True if any of the four checks fails; for example, an added fragment that is hidden
        // still counts as unavailable because isVisible is false.
        return !isAdded() || getActivity() == null || !isVisible() || isDetached();
    }


}
