/*
 * Lets the user pick a txt, doc, docx or pdf document of at most 5 MB, upload it, and open
 * SelectTemplateActivity with the uploaded link, the chosen template code, the language and a
 * writing type. initView reads the intent's title and key, loads templates into a grid, registers
 * the file picker and wires the buttons. Both action buttons go through startGeneration, which
 * checks login and membership first. It then opens the picker while uploadState is -1, or uploads
 * once a valid file has set it to 0. RxBus registration in initView is paired with unregistration
 * in onDestroy.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptModelAdapter2;
import com.drariro.aizzppt.manager.mine.UploadManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.Mp3Info;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnDataListener;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.PermissionUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.SizeFormatter;
import com.drariro.aizzppt.utils.UmengUtil;
import com.drariro.aizzppt.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.binding.ActivityPaperToPptBinding;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import logging.AppLogger;

/**
 * 选择文档上传后跳转到模板选择页生成PPT
 */
public class PaperToPptActivity extends BaseVBActivity<ActivityPaperToPptBinding> {
    private String pageTitle;

    /**
     * Read from the intent's "key" extra, where 0, 1 and 2 choose the writing type; any other
     * value leaves writingType null.
     */
    private int pageType;
    private String language = "zh_hans";//选择语言
    private String writingType;//文稿类型
    private PptModelAdapter2 templateAdapter;//模板
    private ActivityResultLauncher<Intent> filePickerLauncher;//选择文本文档
    /**
     * Only the picker callback changes this, from -1 to 0, and startGeneration ignores any other
     * value.
     */
    private int uploadState = -1;//-1 待选文件 0 待上传
    /**
     * Used only as a holder for the local path, file name with extension, and formatted size.
     */
    private Mp3Info selectedFile;//用户选中的文件

    @Override
    protected void initView() {
        // Must stay paired with the unregister call in onDestroy.
        RxBus.get().register(this);

        initDarkTitleBar(getBinding().includeTitle.statusBar);

        pageTitle = getIntent().getStringExtra("title");
        pageType = getIntent().getIntExtra("key", 0);

        // Appends "PPT" only when the title lacks it, so "报告" becomes "报告PPT" while "论文PPT" stays
        // unchanged.
        if (pageTitle.contains("PPT")) {
            setTitleText(pageTitle);
        } else {
            setTitleText(pageTitle + "PPT");
        }
        if (pageType == 0) {
            writingType = "respondent";
        } else if (pageType == 1) {
            writingType = "report";
        } else if (pageType == 2) {
            writingType = "paper";
        }

        // The picker must be registered here, during creation, because the result API only accepts
        // registrations before the activity is started.
        loadTemplates();
        registerFilePicker();
        bindListeners();
    }

    /**
     * 读取模板列表
     */
    private List<PPTModelInfo> models = new ArrayList<>();
    /**
     * Loads asynchronously, and templateAdapter is only assigned inside the success callback, so
     * it stays null until the list arrives.
     */
    private void loadTemplates() {
        PPTDataManager.getInstance().loadPptModels(new OnDataListener<List<PPTModelInfo>>() {
            @Override
            public void onSuccess(List<PPTModelInfo> data) {
                templateAdapter = new PptModelAdapter2();
                // Appends without clearing, then preselects the first template and stores its code
                // under "ModelCode" in SPUtils; an empty list leaves nothing selected.
                models.addAll(data);
                if (!models.isEmpty()) {
                    models.get(0).setSelect(true);
                    SPUtils.put("ModelCode", models.get(0).code);
                }
                templateAdapter.setList(models);
                templateAdapter.setOnItemClickListener(itemClickListener);
                // Two-column grid; clicks go to itemClickListener and then to selectModel.
                getBinding().recyclerModels.setLayoutManager(new GridLayoutManager(PaperToPptActivity.this, 2));
                getBinding().recyclerModels.setAdapter(templateAdapter);
            }
        });
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        // Generate and submit share one path, so the same button text change in the picker
        // callback is all that distinguishes them.
        getBinding().btnGenerate.setOnClickListener(this::onGenerateClick);
        getBinding().btnSubmit.setOnClickListener(this::onSubmitClick);
        getBinding().btnPickFile.setOnClickListener(this::onPickFileClick);
    }

    //选择文本文档
    private void onPickFileClick(View view) {
        openFilePicker();
    }

    //上传文件
    private void onSubmitClick(View view) {
        startGeneration();
    }

    //选择文本文档结果回调
    private void registerFilePicker() {
        filePickerLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // Only RESULT_OK is handled, so a cancelled pick keeps the
                                // previous state and file; an unresolvable path is dropped
                                // silently.
                                if (result.getResultCode() == Activity.RESULT_OK) {
                                    Uri uri = result.getData().getData();
                                    String path = FileUtil.getPathFromUri(PaperToPptActivity.this, uri);
                                    if (path == null) return;
                                    long fileSize = FileUtil.getFileSize(path);
                                    //最大5M
                                    if (fileSize > 5242880L) {
                                        showToast("文件大小不能超过5M");
                                        return;
                                    }
                                    // 检查文件格式
                                    if (!isSupportedDocument(path)) {
                                        showToast("请选择txt、doc、docx或pdf格式的文件！");
                                        return;
                                    }
                                    selectedFile = new Mp3Info();
                                    selectedFile.setUrl(path);
                                    selectedFile.setFileName(FileUtil.getFileNameAndEx(path));
                                    selectedFile.setFileSize(SizeFormatter.format(fileSize));
                                    // From now on startGeneration uploads this file instead of
                                    // reopening the picker.
                                    uploadState = 0;
                                    getBinding().fileInfoLayout.setVisibility(View.VISIBLE);
                                    getBinding().uploadPlaceholder.setVisibility(View.GONE);
                                    getBinding().btnSubmit.setText("开始生成");

                                    getBinding().fileNameText.setText(selectedFile.getFileName());
                                    getBinding().fileSizeText.setText(selectedFile.getFileSize());
                                    // Picks the icon by extension; a value matching no case leaves
                                    // the current icon in place.
                                    switch (FileUtil.getExtensionName(selectedFile.getUrl())) {
                                        case "pdf":
                                            getBinding().fileIcon.setImageResource(R.mipmap.ic_upload_pdf);
                                            break;
                                        case "doc":
                                        case "docx":
                                            getBinding().fileIcon.setImageResource(R.mipmap.ic_upload_word);
                                            break;
                                        case "txt":
                                            getBinding().fileIcon.setImageResource(R.mipmap.ic_upload_txt);
                                            break;
                                    }
                                }
                            }
                        });
    }

    /**
     * Returns false for null or empty paths and compares the lower-cased suffix, so "Notes.DOCX"
     * is accepted.
     */
    private boolean isSupportedDocument(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        String lowerPath = filePath.toLowerCase();
        return lowerPath.endsWith(".txt") ||
                lowerPath.endsWith(".doc") ||
                lowerPath.endsWith(".docx") ||
                lowerPath.endsWith(".pdf");
    }

    //生成PPT
    private void onGenerateClick(View view) {
        startGeneration();
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            selectModel(position);
        }
    };
    @SuppressLint("NotifyDataSetChanged")
    private void selectModel(int position) {
        templateAdapter.getItem(position).setSelect(true);
        for (int i = 0; i < templateAdapter.getData().size(); i++) {
            if (i != position) {
                templateAdapter.getItem(i).setSelect(false);
            }
        }
        int selectIndex = templateAdapter.getSelectedIndex();
        templateAdapter.setSelectedIndex(position);
        // -1 means no row was recorded as selected yet, so there is no previous row to redraw.
        if (selectIndex != -1) {
            templateAdapter.notifyItemChanged(selectIndex);
        }
        templateAdapter.notifyItemChanged(position);
    }

    //选择文本文档
    private void openFilePicker() {
        // Without the permission the user is sent to the permission screen with one explanation
        // line and the picker is not opened, so the user must tap again afterwards.
        if (!PermissionUtils
                .checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> des = new ArrayList<>();
            des.add("存储权限用于获取SD卡中需要转换的文件");
            ArrayList<String> list = new ArrayList<>();
            list.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, des, list);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Splitting on the escaped "|" yields four MIME types: Word, Word Open XML, plain text and
        // PDF.
        String[] mimetypes =
                "application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document|text/plain|application/pdf".split("\\|");
        // The wildcard type plus EXTRA_MIME_TYPES lets pickers that honour the extra limit the
        // choice to those four types.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        filePickerLauncher.launch(intent);
    }

    /**
     * Checks run in a fixed order: login first, then membership, then the upload state; each
     * failed check returns after redirecting.
     */
    private void startGeneration() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        if (uploadState == -1) {
            //未选择文件，先选择文件
            openFilePicker();
        } else if (uploadState == 0) {
            //已选择文件，上传文件
            uploadSelectedFile();
        }
    }

    private void uploadSelectedFile() {
        // A fresh random UUID is passed with every upload attempt, so retrying after a failure
        // uses a new one.
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance(this).upload(this, selectedFile.getUrl(), uuid.toString(), new BizCallBackListener() {
            @Override
            public void onFailed(String info) {
                // On failure the message is logged and shown, and refreshLoadingDialog is called;
                // uploadState stays 0, so pressing again retries the same file.
                AppLogger.log(info);
                showToast(info);
                refreshLoadingDialog();
            }

            @Override
            public void onSuccess(String url) {
                AppLogger.log(url);
                // The name sent onward comes from the returned URL, not from the local path.
                String fileName = FileUtil.getFileNameAndEx(url);

                Intent intent = new Intent(PaperToPptActivity.this, SelectTemplateActivity.class);
                intent.putExtra("Language", language);
                intent.putExtra("TiradeType", writingType);
                // Packs the file name and URL into one tagged string that is sent as the CONTENT
                // extra.
                intent.putExtra("CONTENT", "< file>" + fileName + "< /file><url>" + url + "</url>");
                // The code is taken from the adapter's current selection rather than from the
                // value saved in SPUtils.
                intent.putExtra("ModelCode", PptModelAdapter2.selectedCode(templateAdapter));
                startActivity(intent);

                // The non-member event is recorded only if membership reads false when the upload
                // finishes.
                if (!VipManager.getInstance().isVip()) {
                    UmengUtil.useEventNonmember("", "文件(保持原文) 生成ppt大纲");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown.
        RxBus.get().unregister(this);
        super.onDestroy();
    }
}
