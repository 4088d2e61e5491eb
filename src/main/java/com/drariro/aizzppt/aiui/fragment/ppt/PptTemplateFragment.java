/*
 * Shows a paged list of PPT templates and lets the user preview, pick or download one. The
 * arguments decide where rows come from: classifyCode -1 reads the used-template list kept in
 * SPUtils, type 1 asks the repository for the user's collected templates, and any other value asks
 * for platform templates. Pull-down, load-more and bus events set the shared pageNo before
 * requestTemplates runs. Replies go through pptListener to onTemplatesLoaded or onLoadFailed,
 * which read pageNo to decide whether to replace rows or append them. The RxBus "refresh" tag
 * carries both the chosen template out and collect or login events back in.
 */
package com.drariro.aizzppt.aiui.fragment.ppt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.activity.ppt.PPTPreviewActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptTemplateAdapter2;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.aiui.fragment.LazyLoadFragment;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.mine.ExportManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.BaseNetListBean;
import com.drariro.aizzppt.network.bean.RecordData;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.CommonConfig;
import com.drariro.aizzppt.utils.DownloadUtil;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.PermissionUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.drariro.aizzppt.manager.ppt.PptModelManager;

import app.binding.PptTemplateBinding;

import logging.AppLogger;

import app.refresh.RefreshLayout;

public class PptTemplateFragment extends LazyLoadFragment<PptTemplateBinding> {
    /**
     * A non-empty value here or in content makes row taps select a template instead of opening the
     * preview.
     */
    private String outlineId;
    private String language;
    /**
     * 1 marks the collected-templates list. It changes the repository call, leaves classifyCode
     * out of the request and changes how onRefresh handles collect events.
     */
    int type = 0;
    private PptTemplateAdapter2 adapter;
    private List<ListPptTemplateItemBean> templates = new ArrayList<>();
    private String content;
    /**
     * -1 makes requestTemplates read the locally stored used-template list instead of calling the
     * network. Otherwise it is sent as classifyCode unless type is 1.
     */
    private int classifyCode = 0;

    @Override
    protected void lazyLoad() {
        // loadUsedTemplates and the listener callbacks use adapter, so initContent must have built
        // it before this runs.
        readArguments();
    }

    @Override
    protected void initContent() {
        // The grid starts with a single column; onConfigurationChanged later puts in a 2 or 4
        // column grid.
        setupRecyclerView();
        initAdapter();
        bindRefreshListeners();
    }

    //读取参数
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to empty strings and 0. A fragment made without newInstance
            // therefore lists platform templates of classify code 0 and opens the preview on tap.
            outlineId = bundle.getString("OutlineId", "");
            language = bundle.getString("Language", "");
            content = bundle.getString("CONTENT", "");
            type = bundle.getInt("key", 0);
            classifyCode = bundle.getInt("CODE", 0);
        }


        // 初始化空视图和加载数据
        hideEmptyView();
        // pageNo is set before the request because onTemplatesLoaded reads this field, not the
        // argument, to decide whether to clear the list.
        pageNo = 1;
        requestTemplates(1);
    }

    //设置RecyclerView显示在列表中
    private void setupRecyclerView() {
        // 设置GridLayoutManager显示在列表中
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 1);
        getBinding().recyclerView.setLayoutManager(layoutManager);
    }

    //从本地读取使用过的模板
    private void loadUsedTemplates(int pageNo) {
        // The value is a JSON array of templates, and the default "[]" stands for nothing saved
        // yet.
        String jsonList = (String) SPUtils.get("USED_TEMP_LIST", "[]");
        List<ListPptTemplateItemBean> list = GsonUtils.jsonToList(jsonList, ListPptTemplateItemBean.class);
        // 过滤掉null元素，避免后续数据处理异常
        List<ListPptTemplateItemBean> validList = new ArrayList<>();
        // Rows with no id are dropped along with null ones, because onRefresh finds rows by id.
        for (ListPptTemplateItemBean item : list) {
            if (item != null && item.getId() != null) {
                validList.add(item);
            }
        }
        // The whole stored list replaces the rows in one step, whatever page was asked for.
        this.templates = validList;
        adapter.setNewData(validList);
        updateEmptyView();
        // Both indicators are closed because this path is reached from pull-down and from
        // load-more alike.
        getBinding().refreshLayout.finishRefresh(true);
        getBinding().refreshLayout.finishLoadMore(true);
    }


    /**
     * 下拉刷新回调函数
     * 作用：当用户下拉刷新列表时触发
     * - 重置页码为第一页
     * - 重新请求第1页数据
     */
    private void onPullDownRefresh(RefreshLayout refreshLayout) {
        // 重置页码为第一页：下拉刷新时，需要从第一页重新加载数据
        pageNo = 1;
        // 调用网络请求方法，重新加载第一页数据
        requestTemplates(1);
    }

    /**
     * 模板下载
     */
    private void checkAndDownload(ListPptTemplateItemBean template) {
        // 未登录
        if (!UserManager.getInstance().isLogin()) {
            //未登录用户点击“模板下载”时，依旧显示登录页面
            Utils.goLogin(requireActivity());
            return;
        }
        // 非会员
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            Intent secondIntent = new Intent(requireActivity(), VipCenterActivity.class);
            startActivity(secondIntent);
            return;
        }
        //检查权限
        if (!PermissionUtils.checkPermission(requireActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> list = new ArrayList<>();
            list.add("存储权限用于保存ppt文件到本地sd卡");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(requireActivity(), list, permissions);
            return;
        }
        // 校验成功，开始下载
        exportTemplate(template);
    }

    // 列表项点击
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 根据position获取模板数据
        ListPptTemplateItemBean template = this.adapter.getItem(position);
        // 正常跳转逻辑
        if (StringUtil.isEmpty(outlineId)
                && StringUtil.isEmpty(content)) {
            // 跳转PPT详情页面
            Intent intent = new Intent(requireActivity(), PPTPreviewActivity.class);
            intent.putExtra("key", template);
            // The preview URL from AppConfigManager gets "0" appended as its last character.
            intent.putExtra("PPTUrl", AppConfigManager.getInstance().getPptPreviewUrl() + "0");
            intent.putExtra("MainIdea", template.getFileName());
            intent.putExtra("TemplateId", template.getId());
            intent.putExtra("TemplateCover", template.getCover());
            intent.putExtra("TemplateName", template.getFileName());
            intent.putExtra("CollectStatus", template.getStatus());
            intent.putExtra("DownloadLink", template.getFileLink());
            startActivity(intent);
        } else {
            // 更新选中位置
            this.adapter.setSelectedPosition(position);
            // 发送刷新事件，传递选中的模板
            RefreshEvent refreshEvent = new RefreshEvent("refresh_template");
            refreshEvent.setTemplate(template);
            RxBus.get().post("refresh", refreshEvent);
        }
    }


    // 定义成员变量（监听器）
    private OnPPTListener pptListener = new OnPPTListener() {
        /**
         * 模版获取失败
         */
        @Override
        public void onFailed() {
            onLoadFailed();
        }

        /**
         * 获取模版信息列表
         */
        @Override
        public void onSuccess(String json) {
            // TypeToken keeps the generic element type, so Gson builds ListPptTemplateItemBean
            // records rather than untyped maps.
            Type type = new TypeToken<BaseNetListBean<ListPptTemplateItemBean>>() {
            }.getType();
            BaseNetListBean<ListPptTemplateItemBean> bean = GsonUtils.buildGson().fromJson(json, type);
            onTemplatesLoaded(bean);
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    private void onTemplatesLoaded(BaseNetListBean<ListPptTemplateItemBean> bean) {
        // Page 1 means a fresh load, so the list is emptied before new rows are added. Any other
        // page keeps the rows and appends.
        if (getPageNo() == 1) {
            templates.clear();
            adapter.notifyDataSetChanged();
            getBinding().refreshLayout.finishRefresh(true);
            if (bean != null && bean.getData() != null) {
                // The prefix URL from the first page is saved under "PPT_LINK" for code that
                // builds full links elsewhere.
                SPUtils.put("PPT_LINK", bean.getData().getPrefixUrl());
            }
            updateEmptyView();
        } else {
            getBinding().refreshLayout.finishLoadMore(true);
        }

        // If page 1 has no records, the list stays cleared and the empty view is shown. If a later
        // page has none, refreshLayout is told there is no more data.
        if (bean == null || bean.getData() == null || bean.getData().getRecord() == null || bean.getData().getRecord().isEmpty()) {
            // 加载更多时，如果没有加载到有效数据，且当前页不是第一页，说明没有更多数据可加载
            if (getPageNo() != 1) {
                getBinding().refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                updateEmptyView();
            }
            return;
        }
        // 更新数据
        int startIndex = templates.size();
        templates.addAll(bean.getData().getRecord());
        adapter.notifyItemRangeInserted(startIndex, templates.size() - startIndex);

        // 更新空视图状态
        updateEmptyView();
    }


    private void requestTemplates(int pageNo) {
        // 平台模版/我的模版
        if (classifyCode == -1) {
            loadUsedTemplates(pageNo);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageNo", pageNo);
            // Pages are fixed at 20 items; the server's page number is 1-based, matching pageNo.
            map.put("pageSize", 20);
            map.put("isCustomCover", true);
            // The collected list spans all categories, so classifyCode is sent only for platform
            // lists.
            if (type != 1) {
                map.put("classifyCode", classifyCode);
            }

            // 判断是否是收藏
            if (type == 1) {
                // 收藏类型时调用收藏查询
                PPTTemplateRepository.getInstance().getUserTemplates(map, pptListener);
            } else {
                PPTTemplateRepository.getInstance().getTemplates(map, pptListener);
            }
        }
    }

    /**
     * These Bundle keys must match the ones read in readArguments: type goes under "key" and
     * classifyCode under "CODE".
     */
    public static PptTemplateFragment newInstance(String outlineId, String language, String contentStr, int type, int classifyCode) {
        Bundle bundle = new Bundle();
        bundle.putString("OutlineId", outlineId);
        bundle.putString("Language", language);
        bundle.putString("CONTENT", contentStr);
        bundle.putInt("key", type);
        bundle.putInt("CODE", classifyCode);
        PptTemplateFragment fragment = new PptTemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onLoadFailed() {
        // On page 1 the earlier rows remain, since only a successful reply clears them. The empty
        // view then reflects those remaining rows.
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
     * 上拉加载更多回调函数
     * 作用：当用户上拉加载更多数据时触发
     * - 页码自增（加载下一页）
     * - 请求下一页数据
     */
    private void onPullUpLoadMore(RefreshLayout refreshLayout) {
        // 页码自增：上拉加载时，需要请求下一页数据
        pageNo++;
        // 调用网络请求方法，加载下一页数据
        requestTemplates(pageNo);
    }


    // 实现带回调的导出方法
    private void exportTemplate(ListPptTemplateItemBean template) {
        // The stored count defaults to 0. With a configured limit of 5, a stored count of 5 gives
        // 5 <= 5 and blocks the download, while a count of 4 lets it go on.
        Integer order = (Integer) SPUtils.get("template_downloads_limit", 0);
        if (com.drariro.aizzppt.manager.mine.AppConfigManager.getInstance().getTemplateDownCount() <= order) {
            showToast("今日下载次数已达上限");
            return;
        }
        // 选择导出方式
        FileUtil.exportPPT(requireActivity(), new OnItemsClickListener() {
            /**
             * 选择导出方式后的回调
             */
            @Override
            public void onItemsClick(int position) {
                //position为2时同步到微信，其余保存到本地
                String pptFileName = template.getFileName();
                // "Report" becomes "Report.pptx", while "Deck.pptx" is kept as it is.
                String fileName = !template.getFileName().endsWith(".pptx") ? pptFileName + ".pptx" : pptFileName;
                DialogUtils.downloadFile(requireActivity(), template.getFileLink(), fileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadFailed(String errorMessage) {
                        showToast("导出失败：" + errorMessage);
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        // order was read before the dialog opened, so reading 2 stores 3. The
                        // count moves only on success; a failed download does not use up the
                        // limit.
                        SPUtils.put("template_downloads_limit", order + 1);
                        String filePath = file.getAbsolutePath();
                        try {
                            ContentResolver resolver = requireActivity().getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            // Registers the downloaded file in the external files collection with
                            // its path, name and the pptx MIME type. Any exception is only
                            // printed, so the scan broadcast and the result handling below still
                            // run.
                            contentValues.put(MediaStore.MediaColumns.DATA, filePath);
                            contentValues.put(MediaStore.MediaColumns.TITLE, file.getName());
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                            // DATE_ADDED and DATE_MODIFIED are stored in seconds, so milliseconds
                            // are divided by 1000.
                            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, (System.currentTimeMillis() / 1000));
                            contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, (System.currentTimeMillis() / 1000));
                            resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 通知媒体库扫描作品目录
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The scan request names the whole works directory rather than the single
                        // downloaded file.
                        File worksDir = new File(CommonConfig.getWorksPath());
                        mediaScanIntent.setData(Uri.fromFile(worksDir));
                        requireActivity().sendBroadcast(mediaScanIntent);

                        if (position == 2) {
                            //微信同步
                            RecordData data = new RecordData();
                            data.setTxtFileName(FileUtil.getFileNameAndEx(filePath));
                            ExportManager.getInstance(requireContext()).export(ExportManager.ExportType.ExportToWX, data);
                        } else {
                            showToast("保存成功，路径：" + filePath);
                        }
                    }
                });
            }
        });
    }

    // 登录/注销后更新空视图
    private void updateEmptyViewAfterLogin() {
        updateEmptyView();
    }

    /**
     * 初始化adapter并设置回调
     */
    private void initAdapter() {
        adapter = new PptTemplateAdapter2();
        // templates is the list that onTemplatesLoaded later clears and fills, and it bases its
        // insert ranges on that list.
        adapter.setNewData(templates);
        // 模板下载点击回调
        adapter.setOnTemplateClickListener(template -> {
            checkAndDownload(template);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        getBinding().recyclerView.setAdapter(adapter);
    }

    /**
     * 绑定刷新监听
     */
    private void bindRefreshListeners() {
        // 刷新
        getBinding().refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            onPullDownRefresh(refreshLayout);
        });

        // 加载更多
        getBinding().refreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            onPullUpLoadMore(refreshLayout);
        });
    }


    /**
     * 隐藏空视图
     */
    private void hideEmptyView() {
        getBinding().emptyLayout.emptyView.setVisibility(View.GONE);
    }

    /**
     * Returns the page currently being shown or requested, not a page confirmed as loaded.
     */
    private int getPageNo() {
        return pageNo;
    }

    // 分页页码
    private int pageNo = 1;

    private void updateEmptyView() {
        // The check uses the adapter's data rather than templates, because loadUsedTemplates hands
        // the adapter a new list.
        boolean isEmpty = adapter.getData().isEmpty();
        getBinding().emptyLayout.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    // 用于更新UI
    private void updateEmptyViewAfterRefresh() {
        updateEmptyView();
    }

    private void updateEmptyViewAfterCollect() {
        updateEmptyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width = newConfig.screenWidthDp;
        int height = newConfig.screenHeightDp;
        // A screen PptModelManager treats as large gets 4 columns, any other gets 2. This replaces
        // the single-column grid from setupRecyclerView.
        int spanCount = PptModelManager.isLargeScreen(width, height) ? 4 : 2;
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // The adapter is attached again right after the layout manager is replaced, so the same
        // rows and selection are shown in the new grid.
        getBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refresh) {
        // The action selects one of three cases: a collect-status change, a collected-list reload,
        // or login/logout. Any other action is ignored.
        String key = refresh.action;
        if ("refresh_collect_status".equals(key)) {
            String id = refresh.getId();
            String status = refresh.getStatus();
            AppLogger.log("id = " + id);
            AppLogger.log("tradeno = " + status);

            if (adapter != null) {
                // 找到指定id的模板位置
                int position = adapter.findPositionById(id);
                if (position != -1) {
                    ListPptTemplateItemBean template = adapter.getItem(position);
                    AppLogger.log("status = " + GsonUtils.beanToJson(template));
                    AppLogger.log("mType = " + type);
                    // 直接修改原template对象的status属性
                    if (template != null) {
                        if (type != 1) {
                            // Outside the collect list, the new status is the one from
                            // the event. "Refresh_Collect_List" is then posted so the collect list
                            // (type 1) reloads. Other lists ignore that event.
                            template.setStatus(status);
                            // 通知adapter更新该项
                            adapter.notifyItemChanged(position);

                            RefreshEvent refreshEvent = new RefreshEvent("Refresh_Collect_List");
                            RxBus.get().post("refresh", refreshEvent);
                        } else {
                            // 更新列表项
                            adapter.removeUncollected(template);
                            // 检查更新后的列表是否为空
                            getBinding().recyclerView.post(this::updateEmptyViewAfterCollect);
                        }
                    }
                }
            }
        } else if ("Refresh_Collect_List".equals(key)) {
            // 收藏页
            if (type == 1) {
                // The collect list reloads from page 1, which replaces the rows it holds.
                pageNo = 1;
                requestTemplates(pageNo);
                // The reply comes later through pptListener, which clears and refills page 1. The
                // immediate notify and the posted empty check only reflect the rows held right
                // now.
                adapter.notifyDataSetChanged();
                getBinding().recyclerView.post(this::updateEmptyViewAfterRefresh);
            }
        } else if (key.equals("login") || key.equals("logout")) {
            // 登录/注销
            pageNo = 1;  // 重置页码
            // Every list reloads page 1 after login or logout, but only the collected list also
            // refreshes its rows and empty view at once.
            requestTemplates(pageNo);
            if (type == 1) {
                adapter.notifyDataSetChanged();
                getBinding().recyclerView.post(this::updateEmptyViewAfterLogin);
            }
        }
    }

    /**
     * 获取当前选中的模板
     *
     * @return 选中的模板数据，如果没有选中的模板则返回null
     */
    public ListPptTemplateItemBean getSelectedTemplate() {
        // Returns null before initContent has created the adapter.
        return adapter != null ? adapter.getSelectedItem() : null;
    }
}
