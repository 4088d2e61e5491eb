/*
 * Delays a subclass's data loading until its view exists and it is resumed, then calls lazyLoad
 * once per view. onViewCreated and onResume both call tryLoadData, so whichever of them makes the
 * conditions true second does the load. onPause clears visibility, and onDestroyView resets every
 * flag so that a recreated view loads again.
 */
package com.drariro.aizzppt.aiui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import app.binding.BindingHelpers;

/**
 * 懒加载 Fragment 基类
 * <p>
 * 当 Fragment 可见时回调 {@link #lazyLoad()}
 * <p>
 * 子类只需实现 {@link #lazyLoad()} 方法
 *
 * @param <VB> ViewBinding 类型
 */
public abstract class LazyLoadFragment<VB extends BindingHelpers.BindingRoot> extends BaseBindingFragment<VB> {

    /**
     * Package-private; false until a view is destroyed, and it is what isUnavailable reports.
     */
    boolean viewDestroyed;

    private boolean viewCreated = false;

    private boolean visibleToUser = false;

    private boolean dataLoaded = false;

    // ==================== 懒加载核心逻辑 ====================

    /**
     * 尝试加载数据（仅当 View 已创建 + 页面可见 + 数据未加载时触发）
     */
    private void tryLoadData() {
        // dataLoaded is set only after lazyLoad returns, so if lazyLoad throws it stays false and
        // the next onResume tries again.
        if (viewCreated && visibleToUser && !dataLoaded && isAdded()) {
            lazyLoad();
            dataLoaded = true;
        }
    }

    /**
     * 懒加载回调 — 仅在 Fragment 可见且首次加载时调用
     * <p>
     * 子类在此方法中执行数据加载逻辑
     */
    protected abstract void lazyLoad();

    // ==================== 生命周期 ====================

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        visibleToUser = false;
        dataLoaded = false;
        viewDestroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Visibility here means resumed; a paused fragment will not load until onResume.
        visibleToUser = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleToUser = true;
        tryLoadData();
    }

    // ==================== View 创建回调 ====================

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs first, so initContent finishes before lazyLoad can run.
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        viewDestroyed = false;
        tryLoadData();
    }

    // ==================== 加载状态 ====================

    /**
     * 数据是否已加载
     */
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * 重置加载状态，View 已创建时立即重新加载（不检查可见性）
     */
    public void reloadData() {
        // Ignores visibility: a paused fragment that has a view loads immediately.
        dataLoaded = false;
        if (viewCreated && isAdded()) {
            lazyLoad();
            dataLoaded = true;
        }
    }

    /**
     * 重置加载状态并尝试加载（仍需满足可见条件）
     */
    public void forceLoadData() {
        dataLoaded = false;
        tryLoadData();
    }

    /**
     * 检查 Fragment 是否不可用（View 已销毁或未附着）
     */
    @Override
    public boolean isUnavailable() {
        // Narrower than the base check: a hidden or paused fragment still counts as available
        // here.
        return isDetached() || viewDestroyed;
    }

}
