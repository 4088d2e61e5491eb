/*
 * Lists the signed-in user's PPT works in a two-column grid, with pull-to-refresh and paged
 * load-more, and lets the user open, export, rename, delete or request a speech for each work.
 * Paging goes from the refresh layout through loadPage to PPTTemplateRepository.queryList, whose
 * callback appends to the items list that the adapter displays. Taps branch on each item's
 * remarkStage string and status code. Menu actions first record selectedPosition, and modifyPpt
 * notes the request kind in pendingAction and pendingName; the shared pptListener then applies the
 * server result to that row. RxBus "refresh" events re-run the first-page load, and onDestroy
 * cancels the tracked modify request and the loading dialog.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptWorkAdapter;
import com.drariro.aizzppt.aiui.dialog.ConfirmDialog;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.aiui.dialog.LoadingDialog2;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.BaseNetListBean;
import com.drariro.aizzppt.network.bean.ppt.IllegalBean;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.bean.ppt.PPTWorkItemBean;
import com.drariro.aizzppt.network.bean.ppt.StreamPPTOutlineInfo;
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
import com.drariro.baseutils.widget.ClearEditText;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;


import logging.AppLogger;

import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig.DialogAnimation;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.refresh.RefreshLayout;

import app.binding.PptWorksBinding;

/**
 * Activity whose views come from PptWorksBinding through BaseVBActivity; all state below is
 * touched only from UI callbacks and the repository listeners.
 */
public class PPTWorksActivity extends BaseVBActivity<PptWorksBinding> {

    /**
     * Handle of the latest modify call only, since list, speech-check and speech requests are not
     * stored here; the loading dialog's confirm button and onDestroy cancel it.
     */
    private PPTTemplateRepository.RequestHandle request;

    /**
     * Backing list handed to the adapter; loadPage clears and appends to it directly and then
     * notifies the adapter by position, and the delete path checks it after adapter.remove, so the
     * code relies on adapter and field sharing this one list.
     */
    private List<PPTWorkItemBean> items = new ArrayList<>();
    private PptWorkAdapter adapter;
    /**
     * 1-based number of the page last requested: refresh resets it to 1, load-more increments it
     * before asking, and finishLoadPage steps it back when a later page fails.
     */
    private int page = 1;
    /**
     * Adapter position of the row whose menu was last opened; the rename dialog, rename success
     * and delete success all read it, so it must still point at the same row when the modify
     * callback arrives.
     */
    private int selectedPosition = 0;

    @Override
    protected void initView() {
        setImmersiveBar(getBinding().includeTitle.statusBar, true, false);
        setTitleText("我的作品");
        initList();

    }

    private void initList() {
        // Hidden at start so the empty view appears only after a first page actually comes back
        // with nothing.
        getBinding().emptyLayout.emptyView.setVisibility(View.GONE);
        adapter = new PptWorkAdapter();
        // Child clicks open the action menu, but not for works still being generated: remarkStage
        // "0" with status 0, or remarkStage "1", only shows a toast. For example, stage "0" with
        // status 2 still opens the menu.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Recorded before the stage checks, so it changes even when the menu is then
                // refused.
                selectedPosition = position;
                if (Objects.equals(PPTWorksActivity.this.adapter.getItem(position).getRemarkStage(), "0")) {
                    if (PPTWorksActivity.this.adapter.getItem(position).getStatus() == 0) {
                        showToast(R.string.正在生成中);
                        return;
                    }
                } else if (Objects.equals(PPTWorksActivity.this.adapter.getItem(position).getRemarkStage(), "1")) {
                    showToast(R.string.正在生成中);
                    return;
                }
                showWorkMenu(PPTWorksActivity.this.adapter.getItem(position));
            }
        });
        // Whole-row taps follow the stage and status: stage "0" shows a generating toast for
        // status 0, opens the preview for 1 and shows a failure toast for 2; stage "1" shows
        // generating; stage "2" either exports or previews depending on pptSrc; stage "3" shows
        // the server's reason. Any other stage value does nothing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PPTWorkItemBean item = PPTWorksActivity.this.adapter.getItem(position);
                if (Objects.equals(item.getRemarkStage(), "0")) {
                    if (item.getStatus() == 0) {
                        showToast(R.string.正在生成中);
                    } else if (item.getStatus() == 1) {
                        Intent intent = new Intent(PPTWorksActivity.this, PPTPreviewActivity.class);
                        intent.putExtra("MainIdea", item.getPptName());
                        // The preview URL is the configured base with "2" appended, the same in
                        // both preview branches below.
                        intent.putExtra("PPTUrl", AppConfigManager.getInstance().getPptPreviewUrl() + "2");
                        intent.putExtra("OutlineId", item.getOutlineId());
                        intent.putExtra("RecordId", item.getId());
                        intent.putExtra("TaskId",item.getTaskId());
                        intent.putExtra("TraceId", item.getTraceId());
                        intent.putExtra("RemarkStage", item.getRemarkStage());
                        startActivity(intent);
                    } else if (item.getStatus() == 2) {
                        showToast(R.string.生成失败);
                    }
                } else if (Objects.equals(item.getRemarkStage(), "1")) {
                    showToast(R.string.正在生成中);
                } else if (Objects.equals(item.getRemarkStage(), "2")) {

                    // A pptSrc of "1" marks a work that is offered as a file to download instead
                    // of a preview; confirming the dialog runs exportFile, which applies the VIP
                    // and permission checks.
                    if (item.getPptSrc().equals("1")){
                        DialogUtils.showExportConfirm(PPTWorksActivity.this, new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                exportFile(item.getFileUrl(),item.getPptName());
                            }
                        });
                    } else {
                        Intent intent = new Intent(PPTWorksActivity.this, PPTPreviewActivity.class);
                        intent.putExtra("MainIdea", item.getPptName());
                        intent.putExtra("PPTUrl", AppConfigManager.getInstance().getPptPreviewUrl() + "2");
                        intent.putExtra("OutlineId", item.getOutlineId());
                        intent.putExtra("RecordId", item.getId());
                        intent.putExtra("TaskId",item.getTaskId());
                        intent.putExtra("TraceId", item.getTraceId());
                        intent.putExtra("RemarkStage", item.getRemarkStage());
                        startActivity(intent);
                    }

                } else if (Objects.equals(item.getRemarkStage(), "3")) {
                    showToast(item.getReason());
                }
            }
        });
        adapter.setNewData(items);
        getBinding().recyclerView.setAdapter(adapter);
        // Two columns per row.
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        getBinding().recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only a bottom gap of 10dp, converted to pixels, separates rows; no side spacing
                // is added.
                outRect.set(0,0,0, Utils.dip2px(PPTWorksActivity.this,10));
            }
        });
        getBinding().refreshLayout.setOnRefreshListener(this::onRefreshList);
        getBinding().refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // autoRefresh triggers onRefreshList, so the first page loads as soon as the screen opens.
        getBinding().refreshLayout.autoRefresh();
    }


    private void onRefreshList(RefreshLayout refreshLayout) {
        // Resetting to 1 also makes the success callback clear the old rows before adding new
        // ones.
        page = 1;
        loadPage(page);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request: with page 2 loaded this asks for page 3, and if
        // that fails finishLoadPage sets page back to 2.
        loadPage(++page);
    }

    private void finishLoadPage(int pageNo, boolean result) {
        // A failed next page is not counted, so the next load-more asks for it again.
        if (!result && pageNo > 1) {
            page = pageNo - 1;
        }
        // The page number decides which indicator to stop: the pull-to-refresh header for page 1,
        // the load-more footer otherwise.
        if (pageNo == 1) {
            getBinding().refreshLayout.finishRefresh(result);
        } else {
            getBinding().refreshLayout.finishLoadMore(result);
        }
    }

    private void loadPage(int pageNo) {
        UserManager userManager = UserManager.getInstance();
        // A signed-out user is treated as a failed load without any network call, so the indicator
        // stops, but no toast is shown and the empty view is not changed.
        if (!userManager.isLogin()) {
            finishLoadPage(pageNo, false);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        map.put("taskId", null);
        map.put("time", System.currentTimeMillis());
        PPTTemplateRepository.getInstance().queryList(map,
                new OnPPTListener() {

                    @Override
                    public void onFailed() {
                        // Network callbacks can arrive after the activity is closing; returning
                        // early keeps them away from views that are being torn down.
                        if (isFinishing() || isDestroyed() || getBinding() == null) {
                            return;
                        }
                        onLoadPageFailed(pageNo);
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(String result) {
                        if (isFinishing() || isDestroyed() || getBinding() == null) {
                            return;
                        }
                        // Gson needs the full parameterised type through TypeToken, because of
                        // erasure, to build PPTWorkItemBean objects inside the list wrapper.
                        Type beanType = new TypeToken<BaseNetListBean<PPTWorkItemBean>>() {
                        }.getType();
                        BaseNetListBean<PPTWorkItemBean> info = GsonUtils.buildGson().fromJson(result, beanType);
                        Log.d("requestPptGenerateFile", "onSuccess: "+ GsonUtils.beanToJson(info));
                        // The first page replaces the list: clearing and notifying before the
                        // append means the range insert below starts at position 0.
                        if (pageNo == 1) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                            getBinding().refreshLayout.finishRefresh(true);
                            if (info != null && info.getData() != null) {
                                // The first page's prefixUrl is kept in SPUtils under "PPT_LINK";
                                // later pages do not overwrite it.
                                SPUtils.put("PPT_LINK",info.getData().getPrefixUrl());
                            }
                        } else {
                            // For later pages the footer is first finished successfully; an empty
                            // page then switches it to the no-more-data state below.
                            getBinding().refreshLayout.finishLoadMore(true);
                        }
                        if (info != null && info.getData() != null && info.getData().getRecord() != null && !info.getData().getRecord().isEmpty()) {
                            // Worked example: with 20 rows shown and 20 new records, rows 20 to 39
                            // are announced as inserted.
                            int size = items.size();
                            items.addAll(info.getData().getRecord());
                            adapter.notifyItemRangeInserted(size, items.size() - size);
                            getBinding().emptyLayout.emptyView.setVisibility(View.GONE);
                        } else {
                            // An empty later page only marks the end of the data; an empty first
                            // page with nothing listed shows the empty view.
                            if (pageNo != 1) {
                                getBinding().refreshLayout.finishLoadMoreWithNoMoreData();
                            } else if (items.isEmpty()) {
                                getBinding().emptyLayout.emptyView.setVisibility(View.VISIBLE);
                            } else {
                                getBinding().emptyLayout.emptyView.setVisibility(View.GONE);
                            }
                        }

                    }
                });

    }

    /**
     * Failures undo the page advance through finishLoadPage, toast a retry message, and show the
     * empty view only when a first-page load fails with nothing listed, so rows already shown stay
     * visible.
     */
    private void onLoadPageFailed(int pageNo) {
        finishLoadPage(pageNo, false);
        showToast("查询失败，请稍后重试");
        if (pageNo == 1 && items.isEmpty()) {
            getBinding().emptyLayout.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * RxBus subscriber on the main thread for the "refresh" tag; "SHOW_MY_WORK" and "login" both
     * reload the first page, and other actions are ignored.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("refresh")
            }
    )
    public void onRefresh(RefreshEvent refresh) {
        String action = refresh.action;
        if ("SHOW_MY_WORK".equals(action)) {
            getBinding().refreshLayout.autoRefresh();
        } else if ("login".equals(action)) {
            getBinding().refreshLayout.autoRefresh();
        }
    }


    /**
     * Static so it can be passed as a method reference; it only dismisses the rename dialog.
     */
    private static void onRenameCancelClick(ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Carry the kind of the running modify request, and the new name for a rename, from modifyPpt
     * to pptListener, which clears them once a result is applied or the request fails.
     */
    private String pendingAction;
    private String pendingName;

    /**
     * A delFlag of "-1" means rename: no delFlag is sent and pendingAction becomes "rename". Any
     * other value is sent and marks a delete. For example, onDeleteClick passes a null name and
     * "1", giving params {id, delFlag "1"} and action "delete"; onRenameSubmit passes the typed
     * name and "-1", giving {id, pptName}.
     */
    private void modifyPpt(PPTWorkItemBean item, String pptName, String delFlag) {
        // Each path through pptListener calls refreshLoadingDialog afterwards.
        showLoadingDialog(getString(R.string.请稍后));
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        if (!StringUtil.isEmpty(pptName)) {
            params.put("pptName", pptName);
            pendingName = pptName;

        }
        if (!"-1".equals(delFlag)) {
            params.put("delFlag", delFlag);
        }
        pendingAction = "-1".equals(delFlag) ? "rename" : "delete";

        // Kept so that the loading dialog's confirm button or onDestroy can cancel the call.
        request = PPTTemplateRepository.getInstance()
                .modify(params, pptListener);
    }

    /**
     * One listener shared by every rename and delete; it knows what to do only from pendingAction,
     * pendingName and selectedPosition.
     */
    private OnPPTListener pptListener = new OnPPTListener() {

        @Override
        public void onFailed() {
            if (isFinishing() || isDestroyed() || getBinding() == null) {
                return;
            }
            showToast(R.string.操作失败);
            refreshLoadingDialog();
            pendingAction = null;
            pendingName = null;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onSuccess(String result) {
            // Even when the screen is closing, the loading dialog is still handled before
            // returning.
            if (isFinishing() || isDestroyed() || getBinding() == null) {
                refreshLoadingDialog();
                return;
            }

            // Parsed loosely, with Object data, so the code, message and chat info can be checked
            // before deciding what the data holds.
            Type objectType = new TypeToken<StreamPPTOutlineInfo<Object>>() {
            }.getType();
            StreamPPTOutlineInfo<Object> info = GsonUtils.buildGson().fromJson(result, objectType);
            AppLogger.logJson(GsonUtils.beanToJson(info));

            // Code 417 with a message and chat info is treated as a sensitive-word rejection: a
            // tip is shown and the row is left unchanged.
            if (info.code == 417 && info.message != null && info.getChatInfo() != null) {
                showIllegalWordTip(info);
                refreshLoadingDialog();
                return;
            }

            if ("delete".equals(pendingAction)) {
                // Removes the row at the recorded position; if that was the last work, the empty
                // view appears.
                adapter.remove(selectedPosition);
                if (items.isEmpty()) {
                    getBinding().emptyLayout.emptyView.setVisibility(View.VISIBLE);
                }
            } else if ("rename".equals(pendingAction)) {
                // The rename is applied locally from pendingName without fetching the list again.
                adapter.getItem(selectedPosition).setPptName(pendingName);
                adapter.notifyItemChanged(selectedPosition);
            }
            pendingAction = null;
            pendingName = null;
            refreshLoadingDialog();
        }
    };

    private void showRenameDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder<>(this);
        builder.setContentView(R.layout.dialog_rename)
                .setGravity(Gravity.CENTER)
                .setAnimation(DialogAnimation.CENTER)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_tv, PPTWorksActivity::onRenameCancelClick)
                .setOnClickListener(R.id.submit_tv, (dialog, v) -> onRenameSubmit(builder, dialog, v));

        // The input is looked up through the builder and pre-filled with the selected work's
        // current name; onRenameSubmit reads it through the same builder.
        ClearEditText input = (ClearEditText) builder.findViewById(R.id.input_cet);
        input.setText(adapter.getItem(selectedPosition).getPptName());
        builder.show();
    }

    private void onRenameSubmit(ConfirmDialog.Builder builder, ConfirmDialog dialog, View v) {
        String pptName = ((ClearEditText) builder.findViewById(R.id.input_cet)).getText().toString();
        // An empty name keeps the dialog open and only shows a toast.
        if (StringUtil.isEmpty(pptName)) {
            showToast(R.string.请输入ppt主题);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        // "-1" routes modifyPpt onto the rename path.
        modifyPpt(adapter.getItem(selectedPosition), pptName, "-1");
    }

    private void showIllegalWordTip(StreamPPTOutlineInfo<Object> info) {
        try {
            // The data was parsed as a plain Object, so it is turned back into JSON and read again
            // as IllegalBean to reach the list of flagged texts.
            String strInfo = GsonUtils.beanToJson(info.data);
            IllegalBean illegalBean = GsonUtils.jsonToBean(strInfo, IllegalBean.class);
            if (illegalBean != null) {
                List<String> arr = illegalBean.getIllegalTexts();
                // Only the first flagged text is named; a missing or empty list, a null bean or
                // any parse error falls back to the generic message.
                if (arr != null && !arr.isEmpty())
                    showToast(String.format("检测到敏感词[%s]，请修改后重试", arr.get(0)));
                else
                    showToast("内容包含敏感词，文本检测不通过！");
            } else {
                showToast("内容包含敏感词，文本检测不通过！");
            }
        } catch (Exception ex) {
            showToast("内容包含敏感词，文本检测不通过！");
        }

    }

    private void showWorkMenu(PPTWorkItemBean item) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder<>(PPTWorksActivity.this);
        builder.setContentView(R.layout.dialog_work_menu)
                .setGravity(Gravity.BOTTOM)
                .setAnimation(DialogAnimation.BOTTOM)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        LinearLayout m_rename_ll = (LinearLayout) builder.findViewById(R.id.m_rename_ll);
        LinearLayout m_do_speech_ll = (LinearLayout) builder.findViewById(R.id.m_do_speech_ll);
        LinearLayout m_download_ll = (LinearLayout) builder.findViewById(R.id.m_download_ll);

        // Menu entries by state: stage "0" offers rename and speech; otherwise a pptSrc "1" work
        // offers only download, and not even that at stage "3"; any other work offers only rename.
        // For example, stage "2" with pptSrc "1" shows download only. Delete and cancel are never
        // hidden here.
        if (Objects.equals(item.getRemarkStage(), "0")) {
            m_rename_ll.setVisibility(View.VISIBLE);
            m_do_speech_ll.setVisibility(View.VISIBLE);
            m_download_ll.setVisibility(View.GONE);
        } else {
            if (item.getPptSrc().equals("1")) {
                if (Objects.equals(item.getRemarkStage(), "3")) {
                    m_download_ll.setVisibility(View.GONE);
                } else {
                    m_download_ll.setVisibility(View.VISIBLE);
                }
                m_rename_ll.setVisibility(View.GONE);
                m_do_speech_ll.setVisibility(View.GONE);
            } else {
                m_rename_ll.setVisibility(View.VISIBLE);
                m_do_speech_ll.setVisibility(View.GONE);
                m_download_ll.setVisibility(View.GONE);
            }
        }
        // Listeners are attached to every entry; the visibility set above decides which entries
        // the user is offered.
        builder.setOnClickListener(R.id.m_cancel_tv, PPTWorksActivity::onCancelClick)
                .setOnClickListener(R.id.m_delete_tv, (dialog, v) -> onDeleteClick(item, dialog, v))
                .setOnClickListener(R.id.m_rename_tv, (dialog, v) -> onRenameClick(dialog, v))
                .setOnClickListener(R.id.m_download_tv, (dialog, v) -> onExportClick(item, dialog, v))
                .setOnClickListener(R.id.m_do_speech_tv, (dialog, v) -> onSpeechClick(item, dialog, v))
                .show();
    }

    private static void onCancelClick(ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The menu closes first, then the rename dialog opens for the row at selectedPosition.
     */
    private void onRenameClick(ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        showRenameDialog();
    }

    /**
     * Delete is sent right away, with no confirmation step, using delFlag "1".
     */
    private void onDeleteClick(PPTWorkItemBean item, ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        modifyPpt(item, null, "1");
    }

    /**
     * Checks run in order: a non-VIP user is sent to the VIP center, a missing
     * MANAGE_EXTERNAL_STORAGE permission leads to Utils.goPermission with a description of its
     * use, and only then does the download start.
     */
    private void exportFile(String pptUrl, String fileName) {
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            Intent intent = new Intent(this, VipCenterActivity.class);
            startActivity(intent);
            return;
        }

        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> desc = new ArrayList<>();
            desc.add("存储权限用于保存ppt文件到本地sd卡");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, desc, permissions);
            return;
        }
        DialogUtils.downloadFile(PPTWorksActivity.this,
                pptUrl, fileName + "." + FileUtil.getExtensionName(pptUrl), new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File savedFile) {
                        String absolutePath = savedFile.getAbsolutePath();
                        try {
                            ContentResolver resolver = PPTWorksActivity.this.getContentResolver();
                            // The saved file is added to the MediaStore files table with a fixed
                            // presentation MIME type; the date columns take seconds, hence the
                            // division of the milliseconds by 1000.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Files.FileColumns.DATA, absolutePath);
                            values.put(MediaStore.Files.FileColumns.TITLE, savedFile.getName());
                            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                            values.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                            resolver.insert(MediaStore.Files.getContentUri("external"), values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A media-scan broadcast is also sent, for the works folder from
                        // CommonConfig.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(CommonConfig.getWorksPath());
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        PPTWorksActivity.this.sendBroadcast(mediaScanIntent);
                        showToast(getString(R.string.保存成功_路径_) + absolutePath);
                    }

                    @Override
                    public void onDownloadFailed(String msg) {
                        // The download's own failure message is appended to the export-failed
                        // text.
                        showToast(getString(R.string.导出失败_) + msg);
                    }
                });
    }

    private void onExportClick(PPTWorkItemBean item, ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        exportFile(item.getFileUrl(),item.getPptName());
    }

    private void onSpeechClick(PPTWorkItemBean item, ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The menu closes before the availability check, so any result dialog opens on its own.
        checkSpeechAvailable(item);
    }

    /**
     * Asks the server, for the current userId, whether a speech task is already running. A true
     * data value shows a notice dialog whose confirm does nothing more; false goes on to
     * requestSpeechTask.
     */
    private void checkSpeechAvailable(PPTWorkItemBean item) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        PPTTemplateRepository.getInstance().checkSpeech(params,
                new OnPPTListener() {
                    @Override
                    public void onFailed() {
                        showToast("请求失败");
                        refreshLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        AppLogger.logJson(result);
                        try {
                            JSONObject rs = new JSONObject(result);
                            // Reading code and message makes a response that lacks either field
                            // throw JSONException, so it lands in the catch, where nothing is
                            // shown to the user.
                            rs.getInt("code");
                            rs.getString("message");
                            boolean inProgress = rs.getBoolean("data");
                            if (inProgress) {
                                DialogUtils.showNoticeDialog(PPTWorksActivity.this, new ConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                });
                            } else {
                                requestSpeechTask(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Sends the work's traceId and taskId with the userId. A code of 200 shows a confirm dialog
     * whose button reloads the first page; any other parsed code toasts the server message; an
     * unparsed (null) result shows nothing.
     */
    private void requestSpeechTask(PPTWorkItemBean item) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("traceId",item.getTraceId());
        params.put("userId",UserManager.getInstance().userId);
        params.put("taskId",item.getTaskId());
        PPTTemplateRepository.getInstance().requestSpeech(params, new OnPPTListener() {
            @Override
            public void onFailed() {
                showToast("请求失败");
                refreshLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                AppLogger.logJson(GsonUtils.beanToJson(result));
                Type beanType = new TypeToken<BaseNetListBean<ListPptTemplateItemBean>>() {
                }.getType();
                BaseNetListBean<ListPptTemplateItemBean> info = GsonUtils.buildGson().fromJson(result, beanType);
                if (info != null && info.getCode() == 200){
                    DialogUtils.showConfirmDialog(PPTWorksActivity.this, new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            getBinding().refreshLayout.autoRefresh();
                        }
                    });

                } else if (info != null){
                    showToast(info.getMessage());
                }
            }
        });
    }

    /************************
     *
     * 关闭页面，释放资源
     *
     *
     ***********************/
    @Override
    public void onDestroy() {
        // Cancelling the tracked modify call and the showing loading dialog before super.onDestroy
        // keeps callbacks and the dialog window from outliving the activity.
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void showLoadingDialog(String text) {
        // Posted to the UI thread so it can be called from any thread. The dialog is built once
        // and reused; later calls only change its title before showing it again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(PPTWorksActivity.this, text, new LoadingDialog2.Callback() {
                        @Override
                        public void onConfirm() {
                            if (request != null) {
                                request.cancel();
                                request = null;
                            }
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.cancel();
                            }
                            refreshLoadingDialog();
                        }
                    });
                } else {
                    loadingDialog.setTitle(text);
                }
                loadingDialog.showLoading();

            }
        });


    }
}
