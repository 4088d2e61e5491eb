/*
 * Shows a PPT in a preview fragment and runs the actions around it: template replacement,
 * speech-note generation and settings, collecting, downloading and the wx export. readIntent
 * handles each entry, both the launching intent and the replace-template result. It copies the
 * extras into fields and then either loads an existing pptUrl or starts stream generation from
 * outlineId and templateId. The public setters setTaskId and setDownloadLink and the method
 * initBottom update task data and choose which bottom bar is visible, while the fragment's state
 * drives the back-press dialog and the generating banner. A download or export that lacks storage
 * permission is parked in pendingAction and replayed from onResume, and results reach other
 * screens as RefreshEvent posts on the "refresh" RxBus tag.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.SpeechSetAdapter;
import com.drariro.aizzppt.aiui.dialog.ConfirmDialog;
import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.aiui.fragment.ppt.PreviewFragment;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.mine.ExportManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.BaseNetListBean;
import com.drariro.aizzppt.network.bean.RecordData;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.bean.ppt.ThemeSetInfo;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.network.interfaces.ppt.OnPPTListener;
import com.drariro.aizzppt.network.mine.EventCallRequest;
import com.drariro.aizzppt.network.ppt.PPTRequest;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.CommonConfig;
import com.drariro.aizzppt.utils.DownloadUtil;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.PermissionUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.utils.InputValidator;
import com.drariro.baseutils.widget.ClearEditText;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import app.binding.PptPreviewBinding;
import logging.AppLogger;

public class PPTPreviewActivity extends BaseVBActivity<PptPreviewBinding> {

    /**
     * Template bean from the "key" extra; it is only passed on unchanged in the intent that
     * onThemeConfirm starts.
     */
    private ListPptTemplateItemBean templateItem;
    private String mainIdea;
    private String outlineId;
    private String traceId;
    private String sheet, audience, scene, language;
    private String reporter;
    private String taskId;
    private String templateId;
    private String templateCover;
    private String templateName;
    private String pptUrl;
    private String downloadLink;
    /**
     * Collect state as a string: "0" means collected (the button reads 已收藏), and any other value,
     * null included, shows the uncollected button; toggleCollect sends the opposite value and
     * collectListener flips the field after the server answers.
     */
    private String collectStatus;
    /**
     * Speech-note stage from the "RemarkStage" extra, defaulting to "0": "0" makes the generate
     * button fetch the result, "2" opens the speech settings popup, and setBottomState picks the
     * button text from it.
     */
    private String remarkStage;
    private String modelCode;

    /**
     * Request code for the replace-template screen; onActivityResult reloads only on this code
     * with RESULT_OK and non-null data.
     */
    private static final int REQUEST_CODE = 1;

    private PreviewFragment previewFragment;

    private PopupWindow speechPopup;

    /**
     * Action waiting on storage permission, replayed by onResume: -1 none, 0 wx export, 1
     * download. It must be cleared before the action runs, or every later resume would run it
     * again.
     */
    private int pendingAction = -1; // 0=导出, 1=下载

    private SpeechSetAdapter speechAdapter;

    /**
     * Handles the answer from fetchResult; the JSON is parsed as a BaseNetListBean, and only code
     * 200 counts as success.
     */
    private OnPPTListener generateListener = new OnPPTListener() {
        @Override
        public void onSuccess(String result) {
            AppLogger.log(GsonUtils.beanToJson(result));

            Type type = new TypeToken<BaseNetListBean<ListPptTemplateItemBean>>() {
            }.getType();
            BaseNetListBean<ListPptTemplateItemBean> baseDto = GsonUtils.buildGson().fromJson(result, type);
            if (baseDto != null && baseDto.getCode() == 200) {

                DialogUtils.showSuccessDialog(PPTPreviewActivity.this, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.setClass(PPTPreviewActivity.this, PPTWorksActivity.class);
                        startActivity(intent);
                        RxBus.get().post("refresh", new RefreshEvent("SHOW_MY_WORK"));
                        // Closes this page only when the entry carried a traceId; otherwise the
                        // page stays below the works screen.
                        if (!StringUtil.isEmpty(traceId)) {
                            finish();
                        }
                    }
                });


            } else {
                // A parse that yields null shows nothing; a non-200 code shows the server's
                // message.
                if (baseDto != null) {
                    showToast(baseDto.getMessage());
                }
            }

        }

        @Override
        public void onFailed() {
            refreshLoadingDialog();
            showToast("操作失败，请稍后重试");
        }
    };
    /**
     * Runs after collectTemplate answers; the local state is flipped only on success, so a failed
     * request leaves the button as it was.
     */
    private final OnPPTListener collectListener = new OnPPTListener() {
        @Override
        public void onSuccess(String data) {
            refreshLoadingDialog();
            collectStatus = "0".equals(collectStatus) ? "1" : "0";
            updateCollectButton();
            if ("0".equals(collectStatus)) {
                showToast("收藏成功");
            } else if ("1".equals(collectStatus)) {
                showToast("取消收藏");
            }
            // Tells other screens on the "refresh" tag which template changed and its new status.
            RefreshEvent refreshEvent = new RefreshEvent("refresh_collect_status");
            refreshEvent.setId(templateId);
            refreshEvent.setStatus(collectStatus);
            RxBus.get().post("refresh", refreshEvent);

        }

        @Override
        public void onFailed() {
            refreshLoadingDialog();
            showToast("操作失败，请稍后重试");
        }
    };

    @Override
    protected void initView() {
        // The 我的作品 button starts hidden and is shown by onRefresh when a SHOW_MY_WORK event
        // arrives.
        initDarkTitleBar(getBinding().titleBar.statusBar);
        getBinding().titleBar.rightText.setVisibility(View.GONE);
        getBinding().titleBar.rightText.setText("我的作品");
        getBinding().titleBar.rightText.setHeight(28);
        getBinding().titleBar.rightText.setTextColor(getResources().getColor(R.color.white));
        getBinding().titleBar.rightText.setBackgroundResource(R.drawable.rect_theme_7);
        readIntent(getIntent());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the replace-template screen, with data, reloads the page.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                if (previewFragment != null) {
                    // The old fragment is removed before readIntent builds a new one from the
                    // returned data, so two previews never share the container.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .remove(previewFragment)
                            .commit();
                    previewFragment.onDestroy();
                    previewFragment = null;
                }
                // Every field is overwritten from the returned intent; an extra absent from it
                // becomes null, except RemarkStage, which falls back to "0".
                readIntent(data);
            }
        }
    }

    /**
     * Copies all extras into fields and rebuilds the page from them; it is called from initView
     * and again from onActivityResult, so it must leave the page fully set for a new entry.
     */
    private void readIntent(Intent intent) {

        templateItem = (ListPptTemplateItemBean) intent.getSerializableExtra("key");
        pptUrl = intent.getStringExtra("PPTUrl");
        templateId = intent.getStringExtra("TemplateId");
        templateName = intent.getStringExtra("TemplateName");
        templateCover = intent.getStringExtra("TemplateCover");
        reporter = intent.getStringExtra("REPORTER");
        sheet = intent.getStringExtra("Sheet");
        audience = intent.getStringExtra("Audience");
        scene = intent.getStringExtra("Scene");
        language = intent.getStringExtra("Language");
        mainIdea = intent.getStringExtra("MainIdea");
        outlineId = intent.getStringExtra("OutlineId");

        collectStatus = intent.getStringExtra("CollectStatus");// 0收藏 1取消收藏
        taskId = intent.getStringExtra("TaskId");
        traceId = intent.getStringExtra("TraceId");
        remarkStage = intent.getStringExtra("RemarkStage") == null ? "0" : intent.getStringExtra("RemarkStage");
        downloadLink = intent.getStringExtra("DownloadLink");// 如果有下载链接取下载链接
        // The model chosen for the outline; callers that send none fall back to the saved one.
        modelCode = intent.getStringExtra("ModelCode");

        loadPreview();

        updateCollectButton();

        // The speech popup and the click listeners are built again on each readIntent, replacing
        // those from an earlier entry.
        initSpeechPopup();

        bindClickListeners();
    }

    /**
     * With a pptUrl an existing PPT is shown; without one but with a templateId a new PPT is
     * generated; with neither, nothing is added to the container.
     */
    private void loadPreview() {
        setTitleText(mainIdea);
        if (StringUtil.isNotEmpty(pptUrl)) {
            dismissLoadingDialog();
            // A url without "http" is treated as a path on the configured PPT base url, e.g.
            // "/p/1" becomes getPptBaseUrl() + "/p/1".
            if (!pptUrl.contains("http")) {
                pptUrl = AppConfigManager.getInstance().getPptBaseUrl() + pptUrl;
            }
            // Here the body argument is null and templateId and taskId are passed, the reverse of
            // startStreamGenerate, which passes a body and nulls for those two.
            previewFragment = PreviewFragment.newInstance(pptUrl, mainIdea, null, templateId, taskId, outlineId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_container, previewFragment)
                    .commit();
        } else {
            dismissLoadingDialog();
            if (!StringUtil.isEmpty(templateId)) {
                startStreamGenerate();
            }
        }
    }

    /**
     * Asks the server about the task: a JSON "data" of true shows the wait tip for speech notes
     * and stops, while false hands the raw result to callback. A missing or non-boolean "data"
     * throws JSONException, which is only printed, so neither branch runs.
     */
    private void checkTaskStatus(BizCallBackListener callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("taskId", taskId);
        PPTTemplateRepository.getInstance().queryTaskStatus(map, new OnPPTListener() {
            @Override
            public void onSuccess(String result) {
                AppLogger.log(result);
                try {
                    // 解析JSON
                    JSONObject json = new JSONObject(result);
                    // 获取data字段的布尔值
                    boolean isCompleted = json.getBoolean("data");

                    // 根据布尔值进行判断
                    if (isCompleted) {
                        Utils.showTip(PPTPreviewActivity.this, "正在生成演讲稿，请耐心等待!", "取消", "好的", null);

                    } else {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed() {
                // Without a callback, the failure is reported here instead.
                if (callback != null) {
                    callback.onFailed("请求失败");
                } else {

                    showToast("请求失败");
                    refreshLoadingDialog();
                }
            }
        });
    }

    /**
     * Fetches the task result by traceId, userId and taskId; generateListener handles the answer.
     */
    private void fetchResult() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("traceId", traceId);
        map.put("userId", UserManager.getInstance().userId);
        map.put("taskId", taskId);
        PPTTemplateRepository.getInstance().getResult(map, generateListener);
    }

    /**
     * Non-members are sent to the VIP centre and the parked action is dropped, so onResume will
     * not bring them back here.
     */
    private void exportToWx() {
        if (!VipManager.getInstance().isVip()) {
            pendingAction = -1;
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        // Cleared before the export, as download does, so that returning here does not export again.
        pendingAction = -1;
        // The export runs inside the preview fragment, keyed by the "export_wx_ppt" action string.
        if (previewFragment != null) {
            previewFragment.triggerAction("export_wx_ppt");
        }
    }

    /**
     * Downloads the PPT from downloadLink into a file named after mainIdea and registers it with
     * MediaStore. It then either shows the saved path or hands the file to ExportManager for the
     * wx export.
     */
    private void download() {
        // Count of downloads so far, stored by SPUtils; the configured limit comes from
        // AppConfigManager.
        Integer downloadLimit = (Integer) SPUtils.get("template_downloads_limit", 0);

        // Stops once the stored count reaches the limit: with a limit of 3, a count of 3 is
        // refused (3 <= 3), while a count of 2 proceeds and a successful download stores 3.
        if (AppConfigManager.getInstance().getTemplateDownCount() <= downloadLimit) {
            showToast("今日下载次数已达上限");
            return;
        }
        // Cleared before the download starts, so onResume does not start it again.
        pendingAction = -1;

        // position is the option chosen in the FileUtil.exportPPT chooser; 2 sends the saved file
        // to the wx export, and any other value only saves it.
        FileUtil.exportPPT(this, new OnItemsClickListener() {
            @Override
            public void onItemsClick(int position) {
                String name = mainIdea;
                // E.g. a mainIdea of "年终总结" gives "年终总结.pptx"; a name already ending in .pptx is
                // kept.
                if (!mainIdea.endsWith(".pptx")) {
                    name += ".pptx";
                }

                DialogUtils.downloadFile(PPTPreviewActivity.this, downloadLink, name, new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onDownloadSuccess(File file) {
                        // The count rises only on a successful download, using the value read
                        // before the download began.
                        SPUtils.put("template_downloads_limit", downloadLimit + 1);

                        String absolutePath = file.getAbsolutePath();
                        // Adds a MediaStore row for the new file; any exception is printed and
                        // swallowed, so the media scan and the follow-up below still run.
                        try {
                            ContentResolver contentResolver = getContentResolver();
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Files.FileColumns.DATA, absolutePath);
                            values.put(MediaStore.Files.FileColumns.TITLE, file.getName());
                            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                            // MediaStore dates are in seconds, hence the millisecond clock divided
                            // by 1000.
                            values.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

                            Uri uri = MediaStore.Files.getContentUri("external");
                            contentResolver.insert(uri, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 通知媒体库扫描作品目录
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri scanFileUri = Uri.fromFile(new File(CommonConfig.getWorksPath()));
                        scanIntent.setData(scanFileUri);
                        sendBroadcast(scanIntent);

                        // Position 2 passes only the file name with its extension to
                        // ExportManager, via RecordData.
                        if (position == 2) {
                            RecordData data = new RecordData();
                            data.setTxtFileName(FileUtil.getFileNameAndEx(absolutePath));
                            ExportManager.getInstance(PPTPreviewActivity.this).export(ExportManager.ExportType.ExportToWX, data);
                        } else
                            showToast("保存成功，路径：" + absolutePath);

                    }

                    @Override
                    public void onDownloadFailed(String error) {
                        showToast("导出失败：" + error);
                    }
                });
            }
        });

    }

    // ==================== 各个按钮点击事件处理 ====================

    private void bindClickListeners() {
        // 顶部标题栏按钮
        getBinding().titleBar.backButton.setOnClickListener(this::onBackClick);
        // Each button routes to a handler below; the back button goes through onBackPressed, so
        // the WebView history and the generating dialog both apply to it.
        getBinding().titleBar.rightText.setOnClickListener(this::onMyWorksClick);

        // 初始底部区域按钮
        getBinding().replaceButton.setOnClickListener(this::onReplaceClick);
        getBinding().generateButton.setOnClickListener(this::onGenerateClick);

        // 生成结果后底部区域按钮
        getBinding().exportButton.setOnClickListener(this::onExportClick);
        getBinding().collectButton.setOnClickListener(this::onCollectClick);
        getBinding().downloadButton.setOnClickListener(this::onDownloadClick);

        // 创建按钮
        getBinding().createButton.setOnClickListener(this::onCreateClick);
    }

    /**
     * Switches the bottom area: 1 is the plain bottom bar, 2 the bottom bar with the speech button
     * and tip, 3 the result bar, and 4 hides both while generating; other values change nothing.
     */
    private void setBottomState(int type) {
        switch (type) {
            case 1: // 没有任务ID，显示初始底部栏
                getBinding().bottomBar.setVisibility(View.VISIBLE);
                getBinding().resultLayout.setVisibility(View.GONE);
                getBinding().tipView.setVisibility(View.GONE);
                setTopPadding(getBinding().bottomBar, 10);
                break;

            case 2: // 有任务ID但没有下载链接，显示演讲稿按钮和提示
                // Stage "0" labels the button 生成演讲稿 and shows the hint; any other stage labels it
                // 演讲稿设置 and keeps the hint's space with INVISIBLE.
                if (remarkStage.equals("0")) {
                    getBinding().generateButton.setText("生成演讲稿");
                    getBinding().generateButton.setTextColor(getResources().getColor(R.color.theme_color));
                    getBinding().generateButton.setBackgroundResource(R.drawable.stroke_gradient_theme_r30);
                    getBinding().hintText.setVisibility(View.VISIBLE);
                } else {
                    getBinding().generateButton.setText("演讲稿设置");
                    getBinding().generateButton.setTextColor(getResources().getColor(R.color.theme_color));
                    getBinding().generateButton.setBackgroundResource(R.drawable.stroke_gradient_theme_r30);
                    getBinding().hintText.setVisibility(View.INVISIBLE);
                }

                getBinding().bottomBar.setVisibility(View.VISIBLE);
                getBinding().resultLayout.setVisibility(View.GONE);
                getBinding().tipView.setVisibility(View.VISIBLE);
                // Case 2 uses 0dp top padding while tipView is visible, and case 1 uses 10dp with
                // it gone.
                setTopPadding(getBinding().bottomBar, 0);


                break;

            case 3: // 有下载链接，显示结果区域
                // Cases 3 and 4 leave tipView and the padding as the previous state set them.
                getBinding().resultLayout.setVisibility(View.VISIBLE);
                getBinding().bottomBar.setVisibility(View.GONE);
                break;
            case 4://正在生成，隐藏底部区域
                getBinding().resultLayout.setVisibility(View.GONE);
                getBinding().bottomBar.setVisibility(View.GONE);
                break;
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onMyWorksClick(View view) {
        startActivity(new Intent(this, PPTWorksActivity.class));
    }

    private void onReplaceClick(View view) {
        tryReplace();
    }

    private void onGenerateClick(View view) {
        // 根据 remarkStage 执行不同逻辑
        doGenerate();
    }

    private void onExportClick(View view) {
        checkExportPermission();
    }

    private void onCollectClick(View view) {
        // 收藏状态切换
        checkLoginAndCollect();

    }

    private void onDownloadClick(View view) {
        checkAndDownload();
    }

    private void onCreateClick(View view) {
        checkLoginAndCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a parked download or export once the user comes back with the storage permission
        // granted; without the permission, the action stays parked for the next resume.
        if (pendingAction != -1 && PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            if (pendingAction == 1) {
                download();
            } else {
                exportToWx();
            }
        }
    }

    // ==================== 具体业务方法 ====================

    private void onExitConfirm(ConfirmDialog confirmDialog, View view) {
        // Only closes this page; the dialog text tells the user that generation continues.
        finish();
    }

    /**
     * Bottom sheet asking for a new topic; its submit button is handled by onThemeConfirm, which
     * needs the builder to find the input field.
     */
    private void showThemeInputDialog() {

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder<>(this);
        builder.setContentView(R.layout.dialog_menu_theme_input).setGravity(Gravity.BOTTOM).setAnimation(DialogStyleConfig.DialogAnimation.BOTTOM).setCancelable(true).setCanceledOnTouchOutside(true).setOnClickListener(R.id.submit_tv, (dialog, view) -> onThemeConfirm(builder, dialog, view));
        builder.show();
    }

    private void onThemeConfirm(ConfirmDialog.Builder builder, ConfirmDialog dialog, View view) {


        ClearEditText edit = (ClearEditText) builder.findViewById(R.id.input_cet);
        String topic = edit.getText().toString();
        // An empty topic, or one that InputValidator rejects, keeps the dialog open and shows a
        // toast.
        if (StringUtil.isEmpty(topic)) {
            showToast(R.string.请输入主题);
            return;
        }
        if (!InputValidator.isValidText(topic)) {
            showToast("请输入正确的主题");
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }


        Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
        intent.putExtra("key", templateItem);
        intent.putExtra("MainIdea", topic);
        intent.putExtra("TemplateId", templateId);
        intent.putExtra("TemplateCover", templateCover);
        intent.putExtra("TemplateName", templateName);

        // These locals shadow the fields of the same names, so the new outline uses the saved
        // SPUtils defaults and not this page's extras.
        String sheet = (String) SPUtils.get("Sheet", "lengthy");
        String language = (String) SPUtils.get("Language", "zh_hans");
        String audience = (String) SPUtils.get("Audience", "大众");
        String scene = (String) SPUtils.get("Scene", "通用");
        boolean isInputAll = (boolean) SPUtils.get("INPUT_ALL", false);
        String reporter = (String) SPUtils.get("REPORTER", "AI制作PPT");

        // 传递参数
        intent.putExtra("Sheet", sheet);
        intent.putExtra("Language", language);
        intent.putExtra("Audience", audience);
        intent.putExtra("Scene", scene);
        intent.putExtra("IsInputAll", isInputAll);
        intent.putExtra("REPORTER", reporter);

        startActivity(intent);
        // This page is closed, so the outline screen takes its place in the back stack.
        finish();
    }

    private void tryReplace() {
        // While the preview fragment reports state 3, the template can't be switched.
        if (previewFragment != null && previewFragment.getState() == 3) {
            showToast("请耐心等待");
            return;
        }
        // Switching is also refused while the speech notes are being made; checkTaskStatus calls
        // onSuccess only when they are not.
        checkTaskStatus(new BizCallBackListener() {
            @Override
            public void onSuccess(String data) {
                openReplaceTemplate();
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
                refreshLoadingDialog();
            }
        });

    }

    private void toggleCollect() {
        showLoadingDialog("请稍后...");
        // Sends the opposite of the current state: with collectStatus "0" (collected) it sends
        // "1".
        String status = "0".equals(collectStatus) ? "1" : "0";
        HashMap<String, Object> map = new HashMap<>();
        map.put("templateId", templateId);
        map.put("status", status);
        PPTTemplateRepository.getInstance().collectTemplate(map, collectListener);

    }

    private void checkAndDownload() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }

        // Without storage permission, parks the download as pendingAction 1 and opens the
        // permission screen; onResume picks it up on return.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            pendingAction = 1;
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于保存ppt文件到本地sd卡");
            ArrayList<String> reasonsPermissions = new ArrayList<>();
            reasonsPermissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(PPTPreviewActivity.this, reasons, reasonsPermissions);
            return;
        }
        download();
    }


    private void checkLoginAndCollect() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }

        toggleCollect();
    }


    private void checkLoginAndCreate() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        showThemeInputDialog();
    }

    /**
     * Same parking as checkAndDownload but with pendingAction 0; membership is checked later, in
     * exportToWx.
     */
    private void checkExportPermission() {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            pendingAction = 0;
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于保存ppt文件到本地sd卡");
            ArrayList<String> reasonsPermissions = new ArrayList<>();
            reasonsPermissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(PPTPreviewActivity.this, reasons, reasonsPermissions);
            return;
        }
        exportToWx();
    }

    /**
     * 按 remarkStage 处理演讲稿按钮点击
     */
    private void doGenerate() {
        // Stage "0" first checks the task and then fetches the result; stage "2" opens the speech
        // popup; any other stage does nothing.
        if (remarkStage.equals("0")) {
            //0：查询任务状态后获取结果
            checkTaskStatus(new BizCallBackListener() {
                @Override
                public void onSuccess(String data) {
                    fetchResult();
                }

                @Override
                public void onFailed(String message) {
                    showToast(message);
                    refreshLoadingDialog();
                }
            });
        } else if (remarkStage.equals("2")) {
            //2：显示演讲稿设置弹窗
            showSpeechPopup();
        }
    }

    /**
     * Opened for a result, so that onActivityResult can rebuild this page from what the replace
     * screen returns.
     */
    private void openReplaceTemplate() {
        Intent intent = new Intent(this, ReplaceTemplateActivity.class);
        intent.putExtra("OutlineId", outlineId);
        intent.putExtra("MainIdea", mainIdea);
        intent.putExtra("RemarkStage", remarkStage);
        intent.putExtra("TaskId", taskId);
        intent.putExtra("TraceId", traceId);
        startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Starts generating a PPT: builds a pptTaskStream request from the outline, template and
     * options and hands its JSON to a new preview fragment, which receives no templateId or
     * taskId.
     */
    private void startStreamGenerate() {

        setBottomState(4);
        getBinding().mTips.setVisibility(View.VISIBLE);

        HashMap<String, Object> map = new HashMap<>();
        map.put("outlineId", outlineId);
        map.put("templateId", templateId);
        map.put("coverLink", templateCover);
        // Missing values fall back to saved settings: modelCode only when null, reporter also when
        // empty, with defaults "10002" and "AI制作PPT".
        map.put("modelCode", modelCode != null ? modelCode : (String) SPUtils.get("ModelCode", "10002"));
        map.put("reporter", reporter != null && !reporter.isEmpty() ? reporter : (String) SPUtils.get("REPORTER", "AI制作PPT"));
        map.put("sheet", sheet);
        map.put("audience", audience);
        map.put("scene", scene);
        map.put("language", language);

        EventCallRequest request = new EventCallRequest();
        request.setCmd("pptTaskStream");
        PPTRequest.fillBaseParams(request.getBase());
        Map<String, Object> param = request.getParam();
        param.putAll(map);

        String body = new Gson().toJson(request);
        AppLogger.log(body);

        // Without an http url, the preview page comes from getPptPreviewUrl() with "2" appended.
        if (pptUrl == null || !pptUrl.contains("http")) {
            pptUrl = AppConfigManager.getInstance().getPptPreviewUrl() + "2";
        }
        previewFragment = PreviewFragment.newInstance(pptUrl, mainIdea, body, null, null, outlineId);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, previewFragment)
                .commit();
    }

    /**
     * Collected ("0") shows the ic_temp_collect icon, 已收藏 and the theme colour; anything else,
     * null included, shows the ic_temp_uncollect icon, 收藏 and the second colour.
     */
    private void updateCollectButton() {

        if ("0".equals(collectStatus)) {
            Utils.setStartDrawable(this, getBinding().collectButton, R.mipmap.ic_temp_collect, -1, -1);
            getBinding().collectButton.setText("已收藏");
            getBinding().collectButton.setTextColor(getResources().getColor(R.color.theme_color));
        } else {
            Utils.setStartDrawable(this, getBinding().collectButton, R.mipmap.ic_temp_uncollect, -1, -1);
            getBinding().collectButton.setText("收藏");
            getBinding().collectButton.setTextColor(getResources().getColor(R.color.second_color));
        }

    }

    @Override
    public void onBackPressed() {
        // Back first walks the preview WebView's history. While the fragment is in state 0 (see
        // isGenerating), it asks before leaving and posts SHOW_MY_WORK; otherwise it leaves
        // normally.
        if (previewFragment != null && previewFragment.getWebView().canGoBack()) {
            previewFragment.getWebView().goBack();
        } else if (previewFragment != null && previewFragment.getState() == 0) {
            DialogUtils.showConfirmDialog(this, "退出后仍会继续生成，可在作品页面查看，已扣除次数不予返还。", (dialog, view) -> onExitConfirm(dialog, view));
            // Posted when the dialog opens, not on confirm, so the 我的作品 button appears even if the
            // user stays.
            RefreshEvent refreshEvent = new RefreshEvent("SHOW_MY_WORK");
            RxBus.get().post("refresh", refreshEvent);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // The fragment's onDestroy is also called directly here, after the activity's own
        // teardown.
        if (previewFragment != null) {
            previewFragment.onDestroy();
        }

    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("refresh")}
    )
    public void onRefresh(RefreshEvent refresh) {
        // Only SHOW_MY_WORK is handled, which reveals the title bar's 我的作品 button; other actions
        // on this tag are ignored.
        if (refresh.action.equals("SHOW_MY_WORK")) {
            getBinding().titleBar.rightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overridden with an empty body; the back button's listener comes from bindClickListeners.
     */
    @Override
    protected void bindBackButton() {
        //重写点击事件
    }

    /**
     * Builds the speech settings popup with three choices, whose keys "1", "3" and "4" become the
     * fragment's speech modes in onSpeechItemClick.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initSpeechPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.speech_set, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.recycler_view);

        // 准备数据
        List<ThemeSetInfo> speechList = new ArrayList<>();
        speechList.add(new ThemeSetInfo("隐藏", "1"));
        speechList.add(new ThemeSetInfo("展开", "3"));
        speechList.add(new ThemeSetInfo("收起", "4"));

        speechAdapter = new SpeechSetAdapter();
        speechAdapter.setOnItemClickListener((adapter, view, position) -> onSpeechItemClick(adapter, view, position));
        speechAdapter.setList(speechList);


        recyclerView.setAdapter(speechAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        // Not closed by outside touches; onSpeechItemClick dismisses it after a choice.
        speechPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        speechPopup.setContentView(popupView);
        speechPopup.setOutsideTouchable(false);
        speechPopup.setFocusable(true);
    }

    private void showSpeechPopup() {
        // Shown only when not already showing; the content is measured first because it has not
        // been laid out yet.
        if (speechPopup != null && !speechPopup.isShowing()) {
            speechPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupHeight = speechPopup.getContentView().getMeasuredHeight();
            int popupWidth = speechPopup.getContentView().getMeasuredWidth();

            int[] location = new int[2];
            getBinding().generateButton.getLocationOnScreen(location);
            int offsetX = location[0];
            int offsetY = location[1];
            // 获取按钮宽度
            int buttonWidth = getBinding().generateButton.getWidth();
            int buttonHeight = getBinding().generateButton.getHeight();
            // 间距（单位：dp）
            final int MARGIN_DP = 5;

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int spacing = (int) (MARGIN_DP * displayMetrics.density + 0.5f);  // 转换为px

            // 计算位置
            int xPos = offsetX + (buttonWidth - popupWidth) / 2;
            // Centres the popup over the button and puts its bottom 5dp above the button's top.
            // E.g. a button at (100, 1500), 300px wide, with a 200x300px popup at density 3 gives
            // spacing 15, xPos 100 + 50 = 150 and yPos 1500 - 300 - 15 = 1185.
            int yPos = offsetY - popupHeight - spacing;

            speechPopup.showAtLocation(getBinding().generateButton, Gravity.NO_GRAVITY, xPos, yPos);


        }
    }

    /**
     * Maps the chosen key to a speech mode, marks that row as the only selected one, closes the
     * popup and redraws the list.
     */
    private void onSpeechItemClick(BaseQuickAdapter adapter, View view, int position) {
        ThemeSetInfo item = speechAdapter.getItem(position);
        if (item.getKey().equals("1")) {
            setSpeechMode(1);
        } else if (item.getKey().equals("3")) {
            setSpeechMode(3);
        } else if (item.getKey().equals("4")) {
            setSpeechMode(4);
        }

        item.setSelect(true);
        for (int i = 0; i < speechAdapter.getData().size(); i++) {
            if (i != position) {
                ThemeSetInfo other = speechAdapter.getItem(i);
                other.setSelect(false);
            }
        }
        speechPopup.dismiss();
        speechAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshLoadingDialog() {
        super.refreshLoadingDialog();
        dismissLoadingDialog();
        getBinding().mTips.setVisibility(isGenerating() ? View.VISIBLE : View.GONE);
    }

    /** The "生成中" banner (mTips) shows only while the page generates a PPT (its state 0). */
    private boolean isGenerating() {
        return previewFragment != null && previewFragment.getState() == 0;
    }

    /**
     * taskId decides between bottom states 2 and 1 in initBottom and is sent by checkTaskStatus
     * and fetchResult.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
        AppLogger.log("setTaskId  ----------" + taskId);
    }

    /**
     * downloadLink is what download fetches and what moves initBottom to state 3.
     */
    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    /**
     * Chooses the bottom area only when a pptUrl is set: a downloadLink gives state 3, otherwise a
     * non-null taskId (even an empty one) gives 2, and otherwise 1.
     */
    public void initBottom() {
        AppLogger.log("initBottom  ----------");
        if (StringUtil.isNotEmpty(pptUrl)) {
            getBinding().mTips.setVisibility(isGenerating() ? View.VISIBLE : View.GONE);
            if (StringUtil.isEmpty(downloadLink)) {
                if (taskId != null) {
                    setBottomState(2);
                } else {
                    setBottomState(1);
                }
            } else {
                setBottomState(3);
            }
        }


    }


    /**
     * Converts dp to px rounding to the nearest pixel, e.g. 10dp at density 2.75 gives (int)(27.5
     * + 0.5) = 28px; only the top padding changes, and a null view is ignored.
     */
    public static void setTopPadding(View view, int dp) {
        if (view == null) return;

        // 获取屏幕密度来将 dp 转换为 px
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        int paddingTopPx = (int) (dp * displayMetrics.density + 0.5f);

        // 设置 topPadding（leftPadding, rightPadding, bottomPadding 保持不变）
        view.setPadding(
                view.getPaddingLeft(),
                paddingTopPx,
                view.getPaddingRight(),
                view.getPaddingBottom()
        );
    }

    /**
     * Does nothing until a preview fragment exists.
     */
    public void setSpeechMode(int mode) {
        if (previewFragment != null) {
            previewFragment.setMode(mode);

        }
    }

    @Override
    public void showLoadingDialog(String title) {
        // An empty title opens no dialog; instead it hides the generating banner and dismisses any
        // dialog already open.
        if (StringUtil.isEmpty(title)) {
            getBinding().mTips.setVisibility(View.GONE);
            dismissLoadingDialog();
        } else {
            super.showLoadingDialog(title);
        }
    }
}
