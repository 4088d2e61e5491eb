/*
 * Searches PPT templates by the keyword typed in the search box and shows the results in a paged
 * grid with pull-to-refresh and load-more. Every request goes through requestTemplates, whose
 * callback fills or extends the shared templates list, ends the refresh or load-more state and
 * switches the empty view. The pageNo and loading fields are shared by the search button, refresh
 * and load-more paths. Tapping a template either opens a preview screen or, when an outline id was
 * passed in, marks the tile as selected and posts it on the RxBus "refresh" tag.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptTemplateAdapter;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.BaseNetListBean;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.drariro.aizzppt.manager.ppt.PptModelManager;

import app.refresh.RefreshLayout;

import app.binding.ActivityMaterialTemplaterSearchBinding;

/*
 * 模板搜索页
 */

public class MaterialTemplateSearchActivity extends BaseVBActivity<ActivityMaterialTemplaterSearchBinding> {
    /**
     * This same list instance becomes the adapter's data in setupRecyclerView, so the callbacks
     * edit it in place and then notify the adapter instead of assigning a new list.
     */
    private List<ListPptTemplateItemBean> templates = new ArrayList<>();//模板数据源
    private PptTemplateAdapter adapter;
    /**
     * Page last requested: 1 for a new search or refresh, raised by load-more before it sends the
     * request, and lowered again when that page fails.
     */
    private int pageNo = 1;//页码
    /**
     * Only startSearch checks and sets this, so that a second tap is ignored while a search is
     * still pending. Each callback clears it, and so does the empty-query branch. Refresh and
     * load-more ignore it.
     */
    private boolean loading = false;
    /**
     * When outlineId is empty, a tap on a template opens the preview; otherwise the tap selects
     * that template.
     */
    private String keyword, outlineId;

    @Override
    protected void initView() {
        RxBus.get().register(this);
        initDarkTitleBar(getBinding().includeTitle.statusBar);
        setTitleText("模板搜索");
        outlineId = getIntent().getStringExtra("OutlineId");
        keyword = getIntent().getStringExtra("key");
        // A non-empty "key" extra fills the box and starts a search at once, before the listeners
        // and list below are set up.
        if (keyword != null && !StringUtil.isEmpty(keyword)) {
            getBinding().searchEt.setText(keyword);
            startSearch();
        }
        getBinding().commonSl.setOnRefreshListener(this::onRefresh);//下拉刷新
        getBinding().commonSl.setOnLoadMoreListener(this::onLoadMore);//上拉加载
        initList();//初始化列表
        bindSearchButton();//初始化搜索按钮点击事件
    }


    /**
     * An empty box ends the spinner as a success without a request. Otherwise the current text is
     * loaded again from page 1.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // 下拉刷新
        if (Objects.equals(getBinding().searchEt.getText().toString(), "")) {
            getBinding().commonSl.finishRefresh(true);
            return;
        }
        pageNo = 1;
        requestTemplates(getBinding().searchEt.getText().toString(), pageNo);
    }

    // 请求网络并更新UI
    private void requestTemplates(String keywords, int page) {
        // The server gets the keyword, the page and a fixed page size of 20 with custom covers
        // requested.
        HashMap<String, Object> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("pageNo", page);
        params.put("pageSize", 20);
        params.put("isCustomCover", true);
        PPTTemplateRepository.getInstance().getTemplates(params, new OnPPTListener() {
            @Override
            public void onFailed() {
                loading = false;
                // The pull or load-more state ends, and a failed next page is asked for again on
                // the next load-more.
                if (page == 1) {
                    getBinding().commonSl.finishRefresh(false);
                } else {
                    getBinding().commonSl.finishLoadMore(false);
                    // Example: a load-more that raised pageNo to 3 and then failed leaves it at 2.
                    pageNo = page - 1;
                }
                showToast("获取失败，请稍后重试");
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken keeps the generic type, so Gson can build
                // BaseNetListBean<ListPptTemplateItemBean>.
                Type type = new TypeToken<BaseNetListBean<ListPptTemplateItemBean>>() {
                }.getType();
                BaseNetListBean<ListPptTemplateItemBean> listBase = GsonUtils.buildGson().fromJson(result, type);
                // A first page replaces the results: the list is cleared before the new records
                // are appended. The "PPT_LINK" prefix is stored only from a first page that
                // parsed.
                if (page == 1) {
                    templates.clear();
                    adapter.notifyDataSetChanged();
                    getBinding().commonSl.finishRefresh(true);
                    if (listBase != null && listBase.getData() != null)
                        SPUtils.put("PPT_LINK", listBase.getData().getPrefixUrl());
                } else {
                    getBinding().commonSl.finishLoadMore(true);
                }
                // Records are appended only when present and non-empty. Example: 20 shown plus 20
                // new inserts the range starting at 20 with a count of 20. An empty page leaves
                // the list as it is, which after a first page means empty, and shows a toast.
                if (listBase != null && listBase.getData() != null && listBase.getData().getRecord() != null && !listBase.getData().getRecord().isEmpty()) {
                    int start = templates.size();
                    templates.addAll(listBase.getData().getRecord());
                    adapter.notifyItemRangeInserted(start, templates.size() - start);
                } else {
                    showToast("暂无数据");
                }

                // 加载更多时结束加载，首页时切换空布局
                if (page != 1) {
                    getBinding().commonSl.finishLoadMore();
                } else {
                    // The empty view is decided after the append, so a first page with no records
                    // shows it.
                    if (templates.isEmpty()) {
                        getBinding().commonEmpty.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        getBinding().commonEmpty.emptyView.setVisibility(View.GONE);
                    }
                }
                loading = false;
            }
        });
    }


    private void initList() {
        setupRecyclerView();//设置 RecyclerView 的布局管理器、适配器
    }

    private void onSearchClick(View v) {
        // 按下搜索按钮进行搜索
        startSearch();
    }

    private void bindSearchButton() {
        getBinding().submitGv.setOnClickListener(this::onSearchClick);
    }

    // 校验输入后从第一页开始搜索
    private void startSearch() {
        if (StringUtil.isEmpty(getBinding().searchEt.getText().toString())) {
            showToast("请输入搜索内容");
            return;
        }
        // The page is reset to 1 here as well, so a search after load-more starts again from the
        // top.
        if (!loading) {
            loading = true;
            pageNo = 1;
            searchTemplates(getBinding().searchEt.getText().toString());
        }
    }

    // 按关键词搜索，关键词为空时清空列表
    @SuppressLint("NotifyDataSetChanged")
    private void searchTemplates(String query) {
        if (!Objects.equals(query, "")) {
            requestTemplates(query, pageNo);
        } else {
            templates.clear();
            adapter.notifyDataSetChanged();
            getBinding().commonEmpty.emptyView.setVisibility(View.VISIBLE);
            loading = false;
        }
    }

    /**
     * Mirrors onRefresh: an empty box only ends the load-more state. Otherwise the next page for
     * the current text is requested.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (Objects.equals(getBinding().searchEt.getText().toString(), "")) {
            getBinding().commonSl.finishLoadMore(true);
            return;
        }
        pageNo += 1;
        requestTemplates(getBinding().searchEt.getText().toString(), pageNo);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setupRecyclerView() {
        // The visibility is set once from the list as it is at setup. After that, the callbacks
        // update it.
        if (templates.isEmpty()) {
            getBinding().commonEmpty.emptyView.setVisibility(View.VISIBLE);
        } else {
            getBinding().commonEmpty.emptyView.setVisibility(View.GONE);
        }
        adapter = new PptTemplateAdapter();
        adapter.setNewInstance(templates);
        adapter.setOnItemClickListener(this::onItemClick);
        getBinding().commonRv.setAdapter(adapter);
        // Tablets get four columns and other devices get two.
        int columnCount = 2;
        if (PptModelManager.isTablet(this)) {
            columnCount = 4;
        }
        getBinding().commonRv.setLayoutManager(new GridLayoutManager(this, columnCount)); // 平板四列，其余两列
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        ListPptTemplateItemBean template = adapter.getItem(position);

        if (StringUtil.isEmpty(outlineId)) {
            Intent intent = new Intent(this, PPTPreviewActivity.class);

            // The preview base URL from the app configuration has "0" appended, and the template's
            // fields are passed as extras.
            String link = AppConfigManager.getInstance().getPptPreviewUrl() + "0";
            intent.putExtra("PPTUrl", link);
            intent.putExtra("MainIdea", template.getFileName());
            intent.putExtra("TemplateId", template.getId());
            intent.putExtra("TemplateName", template.getFileName());
            intent.putExtra("TemplateCover", template.getCover());
            intent.putExtra("CollectStatus", template.getStatus());
            intent.putExtra("DownloadLink", template.getFileLink());
            startActivity(intent);
        } else {
            // When an outline is open, the tapped tile is highlighted and the template is sent to
            // the "refresh" subscribers in a "refresh_template" event. This screen stays open.
            adapter.setSelectedPosition(position);
            RefreshEvent event = new RefreshEvent("refresh_template");
            event.setTemplate(template);
            RxBus.get().post("refresh", event);
        }

    }

}
