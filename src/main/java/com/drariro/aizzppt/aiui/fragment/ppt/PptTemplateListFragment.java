/*
 * Shows PPT templates in a grid that pages through remote results or, for category code -1, lists
 * the used templates saved in preferences. lazyLoad reads the arguments set by newInstance and
 * loads page 1. loadPage fetches either collected templates (type 1) or templates of one category,
 * and the shared listener hands the parsed JSON to handleTemplateResponse, which fills
 * templateList, the same list the adapter displays. pageNo is shared state: pull-down sets it to
 * 1, load-more pre-increments it, and a failed later page steps it back. Clicks and the RxBus
 * "refresh" tag tie this list to preview, selection and collection-status updates.
 */
package com.drariro.aizzppt.aiui.fragment.ppt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import app.refresh.RefreshLayout;
import app.binding.FragmentPptTemplateListBinding;
import com.drariro.aizzppt.manager.ppt.PptModelManager;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import logging.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.aiui.activity.ppt.PPTPreviewActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptTemplateAdapter;
import com.drariro.aizzppt.aiui.fragment.LazyLoadFragment;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.BaseNetListBean;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * PPT模板列表Fragment
 *
 */
public class PptTemplateListFragment extends LazyLoadFragment<FragmentPptTemplateListBinding> {

    /** 大纲ID */
    private String outlineId;

    /** 语言 */
    private String language;

    /** 内容 */
    private String content;

    /** 模板列表适配器 */
    private PptTemplateAdapter adapter;

    /** 模板列表数据 */
    private List<ListPptTemplateItemBean> templateList = new ArrayList<>();

    /** 当前页码 */
    private int pageNo = 1;

    /** PPT分类代码 */
    private int classifyCode = 0;

    /** 列表类型 */
    private int mType = 0;

    /**
     * 创建PptTemplateListFragment实例
     *
     * @param outlineId 大纲ID
     * @param language 语言
     * @param content 内容
     * @param type 类型
     * @param code 分类代码
     * @return PptTemplateListFragment实例
     */
    public static PptTemplateListFragment newInstance(String outlineId, String language, String content, int type, int code) {
        // The Bundle keys written here must match the ones initArguments reads, or the fields fall
        // back to their defaults.
        PptTemplateListFragment fragment = new PptTemplateListFragment();
        Bundle args = new Bundle();
        args.putString("OutlineId", outlineId);
        args.putString("Language", language);
        args.putString("CONTENT", content);
        args.putInt("key", type);
        args.putInt("CODE", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent() {
        // The adapter is created here, and every later load, empty-view check and click reads that
        // field.
        initLayoutManager();
        initAdapter();
        bindListeners();
    }

    /**
     * 初始化布局管理器
     */
    private void initLayoutManager() {
        // Tablets get 4 columns and other devices 2.
        int spanCount = PptModelManager.isTablet(requireActivity()) ? 4 : 2;
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new PptTemplateAdapter();
        // The adapter is given the templateList instance itself, so clear and addAll on
        // templateList followed by a notify call change what is shown; loadLocalTemplates replaces
        // the reference and therefore calls setNewData again.
        adapter.setNewData(templateList); // 使用 templateList 作为数据源
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position)); // 处理列表项点击事件
        getBinding().recyclerView.setAdapter(adapter); // 将适配器设置给RecyclerView
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The span is recomputed from the new screen size in dp, for example 4 columns when
        // isLargeScreen is true and 2 otherwise, and the adapter is set again on the new layout
        // manager.
        int spanCount = PptModelManager.isLargeScreen(newConfig.screenWidthDp, newConfig.screenHeightDp) ? 4 : 2;
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        getBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 列表项点击事件处理
     *
     * @param adapter 适配器
     * @param view 点击的视图
     * @param position 点击位置
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read through the adapter field; the lambda's adapter parameter is not used.
        ListPptTemplateItemBean item = this.adapter.getItem(position);

        // 大纲ID和内容都为空时跳转预览页，否则选中该模板并发送 refresh_template 事件
        if (StringUtil.isEmpty(outlineId) && StringUtil.isEmpty(content)) {
            Intent intent = new Intent(requireActivity(), PPTPreviewActivity.class);
            intent.putExtra("key", item);
            // The preview URL is the configured preview prefix with "0" appended.
            intent.putExtra("PPTUrl", AppConfigManager.getInstance().getPptPreviewUrl() + "0");
            intent.putExtra("MainIdea", item.getFileName());
            intent.putExtra("TemplateId", item.getId());
            intent.putExtra("TemplateCover", item.getCover());
            intent.putExtra("TemplateName", item.getFileName());
            intent.putExtra("CollectStatus", item.getStatus());
            intent.putExtra("DownloadLink", item.getFileLink());
            startActivity(intent);
        } else {
            // The selected position is what getSelectedTemplate later reports.
            this.adapter.setSelectedPosition(position);
            RefreshEvent event = new RefreshEvent("refresh_template");
            event.setTemplate(item);
            RxBus.get().post("refresh", event);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        getBinding().refreshLayout.setOnRefreshListener(refreshLayout -> onPullDownRefresh(refreshLayout)); // 设置下拉刷新事件
        getBinding().refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout)); // 设置上拉加载事件
    }


    /**
     * 下拉刷新事件处理
     *
     * @param refreshLayout 刷新布局
     */
    private void onPullDownRefresh(RefreshLayout refreshLayout) {
        // Because pageNo is 1 again, handleTemplateResponse clears the old rows before adding the
        // new ones.
        pageNo = 1; // 重置页码
        loadPage(pageNo); // 重新加载数据
    }

    /**
     * 触发首次数据加载
     */
    @Override
    protected void lazyLoad() {
        initArguments();
    }

    /**
     * 初始化Fragment参数并执行首次加载
     */
    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys read as empty strings, which the StringUtil.isEmpty checks in
            // onItemClick treat as empty; if there is no Bundle at all, the fields stay null.
            outlineId = args.getString("OutlineId", ""); // 大纲 Id
            language = args.getString("Language", ""); // 语言
            content = args.getString("CONTENT", ""); // 内容
            mType = args.getInt("key", 0); // PPT模板：1--已收藏列表

            // PPT 分类代码，为 -1 时读取本地使用过的模板
            classifyCode = args.getInt("CODE", 0);
        }
        // The empty view stays hidden while the first page loads, and updateEmptyView decides it
        // again once a response or failure arrives.
        hideEmptyView();
        pageNo = 1;
        loadPage(pageNo);
    }

    /**
     * 加载指定页面的数据
     *
     * @param pageNo 页码
     */
    private void loadPage(int pageNo) {
        // Category -1 skips the network and paging entirely.
        if (classifyCode == -1) {
            loadLocalTemplates(pageNo);
            return;
        }

        // Requests ask for 20 templates per page with custom covers.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", 20);
        paramsMap.put("isCustomCover", true);

        // The collected list request carries no category code.
        if (mType != 1) {
            paramsMap.put("classifyCode", classifyCode);
        }

        if (mType == 1) {
            // 获取已收藏的模板列表
            PPTTemplateRepository.getInstance().getCollectedTemplates(paramsMap, listener);
        } else {
            // 获取PPT模板列表
            PPTTemplateRepository.getInstance().getTemplates(paramsMap, listener);
        }
    }

    /**
     * PPT模板加载监听器
     */
    private final OnPPTListener listener = new OnPPTListener() {
        /**
         * 数据加载成功回调
         *
         * @param result 加载结果
         */
        @Override
        public void onSuccess(String result) {
            // The TypeToken keeps the generic argument, so Gson builds BaseNetListBean of
            // ListPptTemplateItemBean and not a raw map.
            Type type = new TypeToken<BaseNetListBean<ListPptTemplateItemBean>>() {
            }.getType(); // 解析JSON数据

            BaseNetListBean<ListPptTemplateItemBean> bean = GsonUtils.buildGson().fromJson(result, type);
            handleTemplateResponse(bean);
        }

        /**
         * 数据加载失败回调
         */
        @Override
        public void onFailed() {
            onLoadFailed();
        }
    };

    /**
     * 处理模板列表响应数据
     *
     * @param mTemplateBean 模板列表响应数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private void handleTemplateResponse(BaseNetListBean<ListPptTemplateItemBean> mTemplateBean) {
        // 第一页时清空数据并结束刷新，否则结束加载更多
        int currentPage = getPageNo();
        // The page is judged by the pageNo field at response time, not by the page that was
        // requested.
        if (currentPage == 1) {
            templateList.clear();// 清空数据
            adapter.notifyDataSetChanged();// 刷新列表
            getBinding().refreshLayout.finishRefresh(true);// 结束刷新

            if (mTemplateBean != null && mTemplateBean.getData() != null) {
                // The prefix URL from the first page is stored in preferences under "PPT_LINK".
                SPUtils.put("PPT_LINK", mTemplateBean.getData().getPrefixUrl());
            }

            // The list has just been cleared, so the empty view shows here until the records added
            // below hide it again.
            updateEmptyView(); // 更新空数据时的视图显示状态
        } else {
            getBinding().refreshLayout.finishLoadMore(true);// 结束加载更多
        }

        // 追加本页数据
        if (mTemplateBean != null && mTemplateBean.getData() != null && mTemplateBean.getData().getRecord() != null && !mTemplateBean.getData().getRecord().isEmpty()) {
            // With 20 rows already shown and a page of 20 more, startIndex is 20 and the inserted
            // range is 20 items starting at index 20.
            int startIndex = templateList.size();
            templateList.addAll(mTemplateBean.getData().getRecord());// 添加数据
            adapter.notifyItemRangeInserted(startIndex, templateList.size() - startIndex);// 刷新列表
            updateEmptyView(); // 更新空数据时的视图显示状态
        } else {
            // An empty or missing record list on a later page marks that no more data remains,
            // while on page 1 it leaves the empty view showing.
            if (currentPage != 1) {
                getBinding().refreshLayout.finishLoadMoreWithNoMoreData();// 没有更多数据
            } else {
                updateEmptyView();// 刷新空数据时的视图显示状态
            }
        }
    }

    /**
     * 刷新空视图显示状态
     */
    private void refreshEmptyView() {
        updateEmptyView();
    }

    /**
     * 获取当前页码
     *
     * @return 当前页码
     */
    private int getPageNo() {
        return pageNo;
    }

    /**
     * 隐藏空视图
     */
    private void hideEmptyView() {
        getBinding().emptyLayout.emptyView.setVisibility(View.GONE);
    }

    /**
     * 更新空视图显示状态
     */
    private void updateEmptyView() {
        boolean isEmpty = adapter.getData().isEmpty();
        getBinding().emptyLayout.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载失败处理
     */
    private void onLoadFailed() {
        // A failed first page keeps whatever rows were already there and ends the refresh as
        // failed. For example, if load-more for page 3 fails, pageNo returns to 2, so the next
        // load-more asks for page 3 again.
        if (getPageNo() == 1) {
            getBinding().refreshLayout.finishRefresh(false);
            updateEmptyView();
        } else {
            getBinding().refreshLayout.finishLoadMore(false);
            // The failed page is asked for again on the next load-more instead of being skipped.
            pageNo--;
        }
    }

    /**
     * 上拉加载更多事件处理
     *
     * @param refreshLayout 刷新布局
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        // The field is incremented before the request, so with pageNo at 2 this asks for page 3,
        // and handleTemplateResponse sees 3 as the current page.
        loadPage(++pageNo);
    }

    /**
     * 加载本地使用过的模板数据
     *
     * @param pageNo 页码（未使用）
     */
    private void loadLocalTemplates(int pageNo) {
        // 1. 读取本地使用过的模板数据
        List<ListPptTemplateItemBean> localTemplates = GsonUtils.jsonToList((String) SPUtils.get("USED_TEMP_LIST", "[]"), ListPptTemplateItemBean.class);

        // 2. 过滤掉可能存在的空对象或 ID 为空的无效数据 (防御性编程)
        List<ListPptTemplateItemBean> validTemplates = new ArrayList<>();
        // The default "[]" makes a missing preference key yield an empty list, and entries that
        // are null or have a null id are dropped.
        for (ListPptTemplateItemBean item : localTemplates) {
            if (item != null && item.getId() != null) {
                validTemplates.add(item);
            }
        }

        // 3. 更新数据源和适配器
        templateList = validTemplates;
        // templateList now points to a new list, so the adapter must be given it again to keep
        // both on the same instance.
        adapter.setNewData(templateList); // 更新适配器数据源

        // 4. 更新视图状态
        updateEmptyView();
        // Both finish calls are made because either a pull-down or a load-more can lead here; the
        // page number is ignored, so load-more shows the same whole list again.
        getBinding().refreshLayout.finishRefresh(true);
        getBinding().refreshLayout.finishLoadMore(true);
    }

    /**
     * 处理刷新事件
     *
     * @param refresh 刷新事件
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh(RefreshEvent refresh) {
        // Two actions are handled: a single template's collection status changed, or the collected
        // list must reload.
        String key = refresh.action;

        // 已收藏按钮状态更新
        if ("refresh_collect_status".equals(key)) {
            String id = refresh.getId();
            String status = refresh.getStatus();

            AppLogger.log("id = " + id);
            AppLogger.log("tradeno = " + status);

            // 刷新列表当前状态
            if (adapter != null) {
                // A template that is not in this list has position -1 and is skipped.
                int position = adapter.findPositionById(id);
                if (position != -1) {
                    ListPptTemplateItemBean bean = adapter.getItem(position);
                    AppLogger.log("status = " + GsonUtils.beanToJson(bean));
                    AppLogger.log("mType = " + mType);
                    if (bean != null) {
                        // Non-collected lists take the new status and ask the collected list to
                        // reload; the collected list passes the bean to removeUncollected instead.
                        if (mType != 1) {  // 已收藏列表不更新收藏状态
                            bean.setStatus(status);
                            adapter.notifyItemChanged(position);

                            // 发送刷新列表请求
                            RefreshEvent event = new RefreshEvent("Refresh_Collect_List");
                            RxBus.get().post("refresh", event);
                        } else {
                            adapter.removeUncollected(bean);
                            // Posted so the empty view is checked on a later main-thread pass,
                            // after removeUncollected returns.
                            getBinding().recyclerView.post(() -> refreshEmptyView());
                        }
                    }
                }
            }
        }

        // 收藏列表更新
        else if ("Refresh_Collect_List".equals(key)) {
            // Only the collected list reloads, and it reloads from page 1.
            if (mType == 1) {
                // The reload restarts paging, so handleTemplateResponse clears the list before
                // adding the new records.
                pageNo = 1;
                loadPage(pageNo);
                adapter.notifyDataSetChanged();
                // The empty-view check is posted so that it runs on a later pass of the main
                // thread.
                getBinding().recyclerView.post(() -> updateEmptyViewDelayed());
            }
        }
    }

    /**
     * 延迟更新空视图状态
     */
    private void updateEmptyViewDelayed() {
        updateEmptyView();
    }

    /**
     * 获取当前选中的模板
     *
     * @return 当前选中的模板
     */
    public ListPptTemplateItemBean getSelectedTemplate() {
        // Returns null before initContent has created the adapter.
        return adapter != null ? adapter.getSelectedItem() : null;
    }
}
