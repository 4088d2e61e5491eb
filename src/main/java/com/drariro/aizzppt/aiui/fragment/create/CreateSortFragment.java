/*
 * Shows a two-column grid of prompt categories and opens the prompt screen for the tapped entry.
 * newInstance stores the sort type. On each lazy load the list is rebuilt, either from the
 * collected entries saved as JSON in preferences (SORT_COLLECT) or from the manager's category
 * list, and then the empty view and adapter are updated. Because onRefresh carries @Subscribe, the
 * base class registers this fragment with RxBus, and a refresh tagged COLLECT_DATA reloads the
 * collected entries.
 */
package com.drariro.aizzppt.aiui.fragment.create;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.aiui.activity.create.PromptToCreateActivity;
import com.drariro.aizzppt.aiui.adapter.create.CreateSortAdapter;
import com.drariro.aizzppt.aiui.fragment.LazyLoadFragment;
import com.drariro.aizzppt.manager.mine.CreateSortManager;
import com.drariro.aizzppt.network.bean.create.CreateSortInfo;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.UmengUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import app.binding.FragmentCreateSortBinding;

public class CreateSortFragment extends LazyLoadFragment<FragmentCreateSortBinding> {

    /**
     * Sort value that selects the saved collection instead of the manager's list; 0 means all
     * categories, and any other value filters by type.
     */
    public static final int SORT_COLLECT = 99;
    private int sortType;
    /**
     * Refilled in place, never replaced, and indexed by grid position on click.
     */
    private final List<CreateSortInfo> sortInfos = new ArrayList<>();
    private CreateSortAdapter adapter;

    private void onItemClick(RecyclerView recyclerView, View view, int position) {
        openPromptToCreate(position);
    }

    // ==================== 业务方法 ====================

    private void openPromptToCreate(int position) {
        Intent intent = new Intent();
        // The position comes from the adapter, which received sortInfos, so it indexes this list.
        CreateSortInfo sortInfo = sortInfos.get(position);
        intent.setClass(requireContext(), PromptToCreateActivity.class);
        intent.putExtra("key", sortInfo.title);
        intent.putExtra("key2", sortInfo.promptId);
        // creaters is sent as a Serializable extra, so its runtime list type must implement
        // Serializable or the cast throws.
        intent.putExtra("key3", (Serializable) sortInfo.creaters);
        // Reports an event tagged with the entry's title before the activity starts.
        UmengUtil.exportEvent("创作", sortInfo.title);
        startActivity(intent);
    }

    // ==================== 初始化 ====================

    private void emptyInit() {

    }

    /**
     * The sort type is kept in the arguments under "key", so it survives recreation of the
     * fragment.
     */
    public static CreateSortFragment newInstance(int sort) {
        Bundle bundle = new Bundle();
        bundle.putInt("key", sort);
        CreateSortFragment fragment = new CreateSortFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        // Without arguments sortType stays 0, which shows every category.
        if (getArguments() != null) {
            sortType = getArguments().getInt("key");
        }
        loadSortList();
    }

    private void setupRecyclerView() {
        // The adapter and the grid with 2 columns are attached once per view: a view created
        // again after onDestroyView gets its own. Later calls only pass the list again.
        if (getBinding().recyclerView.getAdapter() == null) {
            adapter = new CreateSortAdapter(requireContext());
            adapter.setOnItemClickListener((rv, view, pos) -> onItemClick(rv, view, pos));
            getBinding().recyclerView.setAdapter(adapter);
            getBinding().recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        }
        adapter.setData(sortInfos);
    }

    private void loadSortList() {
        // Cleared first because lazyLoad runs again for each new view, which would otherwise
        // append duplicates.
        sortInfos.clear();

        if (sortType == SORT_COLLECT) {
            loadCollectedData();
        } else {
            loadTypedSorts();
        }

        updateEmptyView();
        setupRecyclerView();
    }

    private void loadCollectedData() {
        // A missing preference yields "[]", which parses to an empty list, so the empty view is
        // shown.
        List<CreateSortInfo> createSortInfos = GsonUtils.jsonToList((String) SPUtils.get("COLLECT_DATA", "[]"), CreateSortInfo.class);
        sortInfos.addAll(createSortInfos);
    }

    private void loadTypedSorts() {
        List<CreateSortInfo> dataInfos = CreateSortManager.getInstance().getSortList();
        if (sortType == 0) {
            sortInfos.addAll(dataInfos);
        } else {
            // For example, sortType 3 with entries of types 1, 3 and 3 keeps the two type-3
            // entries in their order.
            for (CreateSortInfo info : dataInfos) {
                if (info.type == sortType) {
                    sortInfos.add(info);
                }
            }
        }
    }

    private void updateEmptyView() {
        if (sortInfos.isEmpty()) {
            getBinding().empty.emptyView.setVisibility(View.VISIBLE);
        } else {
            getBinding().empty.emptyView.setVisibility(View.GONE);
        }
    }

    // ==================== Fragment 生命周期 ====================

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh(RefreshEvent event) {
        // Only "COLLECT_DATA" events are handled, and event.action must not be null. Events arrive only
        // while the view exists, because the subscription ends in onDestroyView.
        if (event.action.equals("COLLECT_DATA")) {
            // 只有收藏模式才需要清空重新加载收藏数据，其他模式只更新 Adapter
            if (sortType == SORT_COLLECT) {
                // Cleared before reloading so the saved list replaces the current one instead of
                // extending it.
                sortInfos.clear();
                loadCollectedData();
            }
            if (adapter != null) {
                // The adapter holds its own copy, so the list is handed over again; in the other
                // modes it is unchanged and the rows are only redrawn.
                adapter.setData(sortInfos);
            }
            // Same toggle as updateEmptyView.
            if (sortInfos.isEmpty()) {
                getBinding().empty.emptyView.setVisibility(View.VISIBLE);
            } else {
                getBinding().empty.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // Runs once per view after the fragment is resumed, so reading the arguments and building
        // the list waits until the page is shown.
        readArguments();
    }

    @Override
    protected void initContent() {
        // No setup here; the grid is built in lazyLoad.
        emptyInit();
    }


}
