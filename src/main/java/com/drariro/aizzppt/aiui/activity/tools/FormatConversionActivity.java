/*
 * Lets the user pick a source document, copies it into app storage and records it in the database,
 * then converts it on the start button. A file with a remote URL goes straight to a conversion
 * request; otherwise it is uploaded through PdfConverter first, and the returned URL goes to the
 * conversion request. The intent's conversion type fixes the title, tip text, accepted MIME types,
 * size cap and route. uploadState is the shared state: picks, callbacks and progress ticks write
 * it, and onStartClick and onBackPressed read it. On success the output record is saved and the
 * result page opened.
 */
package com.drariro.aizzppt.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.export.ConverterCallback;
import com.drariro.aizzppt.export.PdfConverter;
import com.drariro.aizzppt.greendao.GreenDaoManager;
import com.drariro.aizzppt.greendao.WorksFileBeanDao;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.network.bean.WorksFileBean;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.network.tools.FileConversionRequest;
import com.drariro.aizzppt.network.tools.FileConversionService;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.PermissionUtils;
import com.drariro.aizzppt.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import app.binding.FormatConversionBinding;

public class FormatConversionActivity extends BaseVBActivity<FormatConversionBinding> {

    /**
     * Also passed to FileConversionService to look up the source and target extensions for every
     * conversion request.
     */
    private int conversionType;
    /**
     * Set by uploadAndConvert for the pending upload; release and onDestroy drop the reference.
     */
    private PdfConverter converter;

    /**
     * Registered from initView, before the activity is started, as registerForActivityResult
     * requires; picks are delivered to onPickResult.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher;

    /**
     * importSourceFile sets this to the imported record. Each conversion route then replaces it
     * with the renamed output record from createOrUpdateWorkFile, so after a run it names the
     * output file.
     */
    private WorksFileBean currentFile;

    /**
     * Each ConversionCallback constructor stores itself here, so this always holds the most
     * recently created one.
     */
    private FileConversionRequest.FileConversionRequestCallback conversionCallback;

    // 0: convert to PDF, 1: convert PDF to another format, 2: convert to pictures
    private int targetFormat = -1;

    // -1: no file, 0: file ready, 1: uploading, 2: uploaded, 3: upload failed,
    // 4: converting, 6: conversion failed, 7: downloading
    private int uploadState = -1;
    /**
     * Simulated percentage advanced by tickProgress while uploadState is 1; resetUi sets it back
     * to 0.
     */
    private int progress = 0;

    /**
     * Values of the intent extra "key". Value 8 is handled directly in configureFormat without a
     * constant; any other unlisted value gets no title change and no accepted MIME type.
     */
    private static final int TYPE_PDF_TO_EXCEL = 0;
    private static final int TYPE_PDF_TO_PPT = 1;
    private static final int TYPE_PDF_TO_PICTURE = 2;
    private static final int TYPE_PDF_TO_DOC = 3;
    private static final int TYPE_PPT_TO_PDF = 5;
    private static final int TYPE_PPT_TO_PICTURE = 6;
    private static final int TYPE_PICTURE_TO_PDF = 7;
    private static final int TYPE_DOC_TO_PPT = 9;
    private static final int TYPE_DOC_TO_PDF = 10;

    /**
     * Set by release and onDestroy, and cleared by startConversion just before requests go out.
     * Every callback checks it so replies from a cancelled attempt are dropped, and
     * importSourceFile checks it before accepting a pick.
     */
    private boolean released = false;

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().title.statusBar);
        // Generic title; configureFormat, called next through readIntentAndInit, replaces it for
        // every listed type.
        setTitleText("\u683c\u5f0f\u8f6c\u6362");
        readIntentAndInit();
        bindListeners();
    }

    /**
     * Overridden with an empty body; bindListeners instead wires the title back button to
     * onBackPressed, so it gets the same in-progress confirmation as the system back.
     */
    @Override
    protected void bindBackButton() {
    }

    @Override
    public void onBackPressed() {
        // States 1, 2, 4 and 7 mean an upload, conversion or download is in flight, so leaving
        // asks for confirmation; the confirmed path calls release first so pending callbacks
        // return early.
        if (uploadState != -1 && uploadState != 0 && uploadState != 3 && uploadState != 6) {
            DialogUtils.showConfirmDialog(this, "退出后会导致转换失败，已扣除次数不予返还。", (dialog, view) -> {
                release();
                finish();
            });
        } else {
            super.onBackPressed();
        }
    }

    private void startConversion() {
        try {
            // Cancels calls from any earlier attempt and marks the activity released, so their
            // callbacks are ignored from here on.
            release();
            if (currentFile == null) {
                showToast("\u8bf7\u4e0a\u4f20\u6587\u4ef6");
                return;
            }
            // Cleared only after release above, so the callbacks created by this attempt are
            // honoured.
            released = false;
            showUploading();
            // targetFormat comes from configureFormat; types 8 and 9 leave it at -1 and reach
            // default, which resets the screen to the ready state.
            switch (targetFormat) {
                case 0:
                    convertToPdf();
                    break;
                case 1:
                    convertPdfToOther();
                    break;
                case 2:
                    convertToPic();
                    break;
                default:
                    showToast("\u4e0d\u652f\u6301\u7684\u8f6c\u6362\u7c7b\u578b");
                    resetUi();
                    break;
            }
        } catch (Exception e) {
            // Any exception, including one from the database work in createOrUpdateWorkFile, ends
            // in the retryable failed state through showConvertFailed.
            ConversionLog.error("Error starting conversion", e);
            showToast("\u542f\u52a8\u8f6c\u6362\u65f6\u53d1\u751f\u9519\u8bef");
            runOnMainThread(this::showConvertFailed);
        }
    }

    @Override
    protected void onDestroy() {
        // Marks the activity released so in-flight callbacks drop out, then cancels every call on
        // the client returned by FileConversionRequest.getHttpClient().
        super.onDestroy();
        released = true;
        cancelRequests();
        if (converter != null) {
            converter = null;
        }
        if (conversionCallback != null) {
            conversionCallback = null;
        }
        currentFile = null;
        filePickerLauncher = null;
    }

    private void convertToPdf() {
        // A non-empty remote URL means the file was uploaded earlier (UploadCallback stores it),
        // so it is converted directly. Otherwise the stored copy is uploaded first, and
        // convertToPdfLocal continues with the returned URL.
        if (currentFile != null && currentFile.getOssUrl() != null && !currentFile.getOssUrl().isEmpty()) {
            String fileFormat = FileConversionService.getFileExtension(conversionType);
            String targetExtension = FileConversionService.getTargetExtension(conversionType);
            // The new name is the current name without its suffix, plus the value of
            // getTargetExtension. For example, "report.pptx" with "pdf" gives "report.pdf".
            // ConversionCallback captures the returned bean, so the result is written to that
            // record.
            currentFile = createOrUpdateWorkFile(targetExtension, FileUtil.getFileNameWithoutSuffix(currentFile.getFileName()) + "." + targetExtension);
            FileConversionRequest.otherConverterToPdf(currentFile.getOssUrl(), fileFormat, new ConversionCallback(currentFile));
        } else {
            // No remote URL yet, so the route continues in convertToPdfLocal once the upload
            // returns.
            uploadAndConvert(this::convertToPdfLocal);
        }
    }

    private void convertToPic() {
        if (currentFile != null && currentFile.getOssUrl() != null && !currentFile.getOssUrl().isEmpty()) {
            String targetExtension = FileConversionService.getTargetExtension(conversionType);
            // The source type: the record keeps the format it was imported with when it is renamed
            // to the output extension below.
            String sourceExtension = currentFile.getFileFormat();
            currentFile = createOrUpdateWorkFile(targetExtension, FileUtil.getFileNameWithoutSuffix(currentFile.getFileName()) + "." + targetExtension);
            FileConversionRequest.otherConverterToPic(currentFile.getOssUrl(), sourceExtension, new ConversionCallback(currentFile));
        } else {
            // No remote URL yet, so the route continues in convertToPicLocal once the upload
            // returns.
            uploadAndConvert(this::convertToPicLocal);
        }
    }

    private void convertPdfToOther() {

        // No null check on currentFile here because startConversion has already returned when it
        // is null.
        ConversionLog.log(GsonUtils.beanToJson(currentFile));

        // No remote URL yet: upload the stored copy first, then convertLocalPdf runs with the
        // upload URL.
        if (currentFile.getOssUrl() == null || currentFile.getOssUrl().isEmpty()) {
            uploadAndConvert(this::convertLocalPdf);
            return;
        }

        String fileFormat = FileConversionService.getFileExtension(conversionType);
        String targetExtension = FileConversionService.getTargetExtension(conversionType);
        currentFile = createOrUpdateWorkFile(targetExtension, FileUtil.getFileNameWithoutSuffix(currentFile.getFileName()) + "." + targetExtension);
        // Only the PDF route passes conversionType itself, since one PDF source can have several
        // targets.
        FileConversionRequest.pdfConverterToOther(conversionType, currentFile.getOssUrl(), fileFormat, new ConversionCallback(currentFile));
    }

    /**
     * filePath receives the upload URL from UploadCallback.onResult, and the output name comes
     * from the name before upload. For example, "scan.pdf" with a target extension of "docx" gives
     * "scan.docx".
     */
    private void convertLocalPdf(String filePath, String fileExtension, String oldFileName) {
        String fileFormat = FileConversionService.getFileExtension(conversionType);
        String targetExtension = FileConversionService.getTargetExtension(conversionType);
        currentFile = createOrUpdateWorkFile(targetExtension, FileUtil.getFileNameWithoutSuffix(oldFileName) + "." + targetExtension);
        FileConversionRequest.pdfConverterToOther(conversionType, filePath, fileFormat, new ConversionCallback(currentFile));
    }

    /**
     * Unlike the PDF routes, this one passes the uploaded file's own extension as the source
     * format; uploadAndConvert takes that extension from the stored copy's path.
     */
    private void convertToPicLocal(String filePath, String fileExtension, String oldFileName) {
        String targetExtension = FileConversionService.getTargetExtension(conversionType);
        currentFile = createOrUpdateWorkFile(targetExtension, FileUtil.getFileNameWithoutSuffix(oldFileName) + "." + targetExtension);
        FileConversionRequest.otherConverterToPic(filePath, fileExtension, new ConversionCallback(currentFile));
    }

    /**
     * The source format comes from conversionType, not from the uploaded file's extension.
     */
    private void convertToPdfLocal(String filePath, String fileExtension, String oldFileName) {
        String fileFormat = FileConversionService.getFileExtension(conversionType);
        String targetExtension = FileConversionService.getTargetExtension(conversionType);
        currentFile = createOrUpdateWorkFile(targetExtension, FileUtil.getFileNameWithoutSuffix(oldFileName) + "." + targetExtension);
        FileConversionRequest.otherConverterToPdf(filePath, fileFormat, new ConversionCallback(currentFile));
    }

    /**
     * Finds the stored record by the current file name. If one exists, that record is renamed in
     * place (title and name) and saved. Otherwise a new bean is built by creatMyWorksFileBean.
     * Both paths assign currentFile as well as returning it. Where several rows share the name
     * (a file of that name imported again), the newest one is the current file.
     */
    private WorksFileBean createOrUpdateWorkFile(String fileFormat, String fileName) {
        // With no current name to match, a fresh bean is built; finishDownload's insertOrReplace
        // stores it with its download URL in any case.
        if (currentFile != null && !TextUtils.isEmpty(currentFile.getFileName())) {
            WorksFileBeanDao dao = GreenDaoManager.getDaoSession().getWorksFileBeanDao();
            // orderDesc by Id with limit(1) keeps the result to one row, because greenDAO's
            // unique() throws when more than one row matches.
            WorksFileBean bean = dao.queryBuilder().where(WorksFileBeanDao.Properties.FileName.eq(currentFile.getFileName()))
                    .orderDesc(WorksFileBeanDao.Properties.Id).limit(1).unique();
            if (bean != null) {
                currentFile = bean;
                currentFile.setFileTitle(fileName);
                currentFile.setFileName(fileName);
                // insertOrReplace keys on the row's primary key, so the existing row is
                // overwritten rather than duplicated.
                GreenDaoManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(currentFile);
            } else
                currentFile = FileUtil.creatMyWorksFileBean(fileFormat, fileName);
        } else
            currentFile = FileUtil.creatMyWorksFileBean(fileFormat, fileName);
        return currentFile;
    }

    private void readIntentAndInit() {
        Intent intent = getIntent();
        if (intent != null)
            conversionType = intent.getIntExtra("key", 0);
        configureFormat();
        registerFilePicker();
    }

    /**
     * Each listed type sets the page title and the tip text; most also set targetFormat, which
     * startConversion uses to choose the route.
     */
    private void configureFormat() {
        switch (conversionType) {
            case TYPE_PDF_TO_EXCEL:
                setTitleText("PDF转Excel");
                targetFormat = 1;
                getBinding().tipText.setText("1. 支持20MB以内PDF文件\n2. 转换完成后，你可以下载Excel到手机上");
                break;
            case TYPE_PDF_TO_PPT:
                setTitleText("PDF转PPT");
                targetFormat = 1;
                getBinding().tipText.setText("1. 支持20MB以内PDF文件\n2. 转换完成后，你可以下载PPT到手机上");
                break;
            case TYPE_PDF_TO_PICTURE:
                setTitleText("PDF转图片");
                targetFormat = 2;
                getBinding().tipText.setText("1. 支持20MB以内PDF文件\n2. 转换完成后，你可以下载图片到手机上");
                break;
            case TYPE_PDF_TO_DOC:
                setTitleText("PDF转Word");
                targetFormat = 1;
                getBinding().tipText.setText("1. 支持20MB以内PDF文件\n2. 转换完成后，你可以下载Word到手机上");
                break;
            case TYPE_PPT_TO_PDF:
                setTitleText("PPT转PDF");
                targetFormat = 0;
                getBinding().tipText.setText("1. 支持20MB以内pptx文件\n2. 转换完成后，你可以下载PDF到手机上");
                break;
            case TYPE_PPT_TO_PICTURE:
                setTitleText("PPT转图片");
                targetFormat = 2;
                getBinding().tipText.setText("1. 支持20MB以内pptx文件\n2. 转换完成后，你可以下载图片到手机上");
                break;
            case TYPE_PICTURE_TO_PDF:
                setTitleText("图片转PDF");
                targetFormat = 0;
                getBinding().tipText.setText("1. 支持jpg、jpeg、png图片，5MB以内\n2. 转换完成后，你可以下载PDF到手机上");
                break;
            // Types 8 and 9 set only the title and tip, leaving targetFormat at -1, so
            // startConversion reports an unsupported type for them.
            case 8:
                setTitleText("PPT转Word");
                getBinding().tipText.setText("1. 支持20MB以内pptx文件\n2. 转换完成后，你可以下载Word到手机上");
                break;
            case TYPE_DOC_TO_PPT:
                setTitleText("Word转PPT");
                getBinding().tipText.setText("1. 支持10MB以内doc、docx文件\n2. 转换完成后，你可以下载PPT到手机上");
                break;
            case TYPE_DOC_TO_PDF:
                setTitleText("Word转PDF");
                targetFormat = 0;
                getBinding().tipText.setText("1. 支持10MB以内doc、docx文件\n2. 转换完成后，你可以下载PDF到手机上");
                break;
        }
    }

    private void registerFilePicker() {
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickResult);
    }

    private void bindListeners() {
        getBinding().title.backButton.setOnClickListener(this::onBackClick);
        getBinding().convertButton.setOnClickListener(this::onConvertClick);
        getBinding().fileSelector.setOnClickListener(this::onFormatClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onConvertClick(View v) {
        onStartClick();
    }

    private void onFormatClick(View v) {
        checkLoginAndPick();
    }

    private void checkLoginAndPick() {
        // Picking requires a logged-in user; anyone else is sent to the login flow and the picker
        // is not opened.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        launchFilePicker();
    }

    private String getMimeType() {
        switch (conversionType) {
            case TYPE_PDF_TO_EXCEL:
            case TYPE_PDF_TO_PPT:
            case TYPE_PDF_TO_PICTURE:
            case TYPE_PDF_TO_DOC:
                return "application/pdf";
            case TYPE_PPT_TO_PDF:
            case TYPE_PPT_TO_PICTURE:
                return "application/vnd.ms-powerpoint|application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case TYPE_PICTURE_TO_PDF:
                return "image/*";
            case TYPE_DOC_TO_PPT:
            case TYPE_DOC_TO_PDF:
                return "application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
        return "*/*";
    }

    private void launchFilePicker() {
        // Without this permission the picker is not opened; instead a permission request is shown
        // with its reason text.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            requestStoragePermission();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String mimeType = getMimeType();
        // Several accepted types are passed as extra MIME types
        if (mimeType.contains("|")) {
            String[] mimeTypes = mimeType.split("\\|");
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else
            intent.setType(mimeType);
        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        filePickerLauncher.launch(intent);
    }

    /**
     * A cancelled pick, missing URI, unresolvable path or rejected file returns silently and
     * leaves any earlier selection in place.
     */
    private void onPickResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) return;
        Uri uri = result.getData() != null ? result.getData().getData() : null;
        if (uri == null) return;
        String filePath = FileUtil.getPathFromUri(this, uri);
        if (filePath == null) return;
        if (!validateFile(uri, filePath)) return;
        importSourceFile(filePath);
    }

    private boolean validateFile(Uri uri, String filePath) {
        // The type comes from the content resolver rather than the file name, and a null type is
        // rejected by isAcceptedMimeType.
        String mime = getContentResolver().getType(uri);
        if (!isAcceptedMimeType(mime)) {
            showToast("\u4ec5\u652f\u6301\u6307\u5b9a\u6587\u4ef6\u7c7b\u578b");
            return false;
        }
        long size = FileUtil.getFileSize(filePath);
        // PDF and PPT types allow 20 MB; every other type allows 10 MB. For example, 15 MB
        // (15,728,640 bytes) passes for PDF to Word but fails for Word to PDF.
        boolean isLargeAllowed = hasLargeSizeLimit();
        if (isLargeAllowed) {
            // The check is strictly greater, so exactly 20,971,520 bytes is still accepted.
            if (size > 20 * 1024 * 1024) {
                showToast("文件大小不能超过20M");
                return false;
            }
        } else {
            if (size > 10 * 1024 * 1024) {
                showToast("文件大小不能超过10M");
                return false;
            }
        }
        return true;
    }

    private void importSourceFile(String filePath) {
        if (released) return;
        currentFile = new WorksFileBean();
        // saveImportFile builds the record from the file name with its extension. getFileSavePath
        // then gives where the app keeps its copy, and that copy is what uploadAndConvert later
        // uploads.
        currentFile = FileUtil.saveImportFile(filePath, FileUtil.getFileNameAndEx(filePath));
        String toPath = FileUtil.getFileSavePath(currentFile);
        boolean copied = FileUtil.fileChannelCopy(filePath, toPath);
        // If the copy fails, nothing else changes: uploadState keeps its old value and the record
        // is not saved here.
        if (!copied) return;
        // State 0 lets onStartClick start a conversion.
        uploadState = 0;
        long fileSize = FileUtil.getFileSize(filePath);
        currentFile.setFileSize(fileSize);
        GreenDaoManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(currentFile);
        if (getBinding() != null) {
            getBinding().fileTitleText.setText(currentFile.getFileTitle());
            // TYPE_PICTURE_TO_PDF and any unlisted type leave the icon unchanged.
            switch (conversionType) {
                case TYPE_PDF_TO_EXCEL:
                case TYPE_PDF_TO_PPT:
                case TYPE_PDF_TO_PICTURE:
                case TYPE_PDF_TO_DOC:
                    getBinding().fileIcon.setImageResource(R.mipmap.ic_upload_pdf);
                    break;
                case TYPE_PPT_TO_PDF:
                case TYPE_PPT_TO_PICTURE:
                    getBinding().fileIcon.setImageResource(R.mipmap.ic_upload_ppt);
                    break;
                case TYPE_DOC_TO_PPT:
                case TYPE_DOC_TO_PDF:
                    getBinding().fileIcon.setImageResource(R.mipmap.ic_upload_word);
                    break;
            }
        }
    }

    private boolean isAcceptedMimeType(String mime) {
        // getType returns null for URIs the resolver cannot type, and those files are rejected.
        if (mime == null) return false;
        switch (conversionType) {
            case TYPE_PDF_TO_EXCEL:
            case TYPE_PDF_TO_PPT:
            case TYPE_PDF_TO_PICTURE:
            case TYPE_PDF_TO_DOC:
                return "application/pdf".equals(mime);
            case TYPE_PPT_TO_PDF:
            case TYPE_PPT_TO_PICTURE:
                return "application/vnd.ms-powerpoint".equals(mime) || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mime);
            case TYPE_PICTURE_TO_PDF:
                // Any image/ subtype is accepted for picture input.
                return mime.startsWith("image/");
            case TYPE_DOC_TO_PPT:
            case TYPE_DOC_TO_PDF:
                return "application/msword".equals(mime) || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mime);
            default:
                return false;
        }
    }

    private boolean hasLargeSizeLimit() {
        return conversionType == TYPE_PDF_TO_EXCEL || conversionType == TYPE_PDF_TO_PPT || conversionType == TYPE_PDF_TO_PICTURE || conversionType == TYPE_PDF_TO_DOC || conversionType == TYPE_PPT_TO_PDF || conversionType == TYPE_PPT_TO_PICTURE;
    }

    private void requestStoragePermission() {
        ArrayList<String> list = new ArrayList<>();
        list.add("存储权限用于获取SD卡中需要转换的文件!");
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Utils.goPermission(this, list, permissions);
    }

    /**
     * Only regular files count; blank paths and directories give false, and any exception while
     * checking is logged and treated as missing.
     */
    private boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) return false;
        try {
            File file = new File(path);
            return file.exists() && file.isFile();
        } catch (Exception e) {
            ConversionLog.error("Error checking file existence: " + path, e);
            return false;
        }
    }

    private void onStartClick() {
        // -1 asks for a file; 0, 3 and 6 start or retry a conversion; 1 and 2 show a wait message;
        // 4, 7 and any other value fall through to the converting message below.
        switch (uploadState) {
            case -1:
                showToast("请选择文件");
                return;
            case 0:
            case 3:
            case 6:
                ConversionLog.log(GsonUtils.beanToJson(currentFile));
                startConversion();
                return;
            case 1:
                showToast("\u6587\u4ef6\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");
                return;
            case 2:
                showToast("\u6587\u4ef6\u4e0a\u4f20\u6210\u529f\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");
                return;
        }
        showToast("转换中，请耐心等待");
    }

    private void postProgress(int progress, int type) {
        if (isFinishing()) return;
        // Posted with runOnUiThread, so callers on any thread can report progress; nothing is
        // posted once the activity is finishing.
        runOnUiThread(() -> updateUploadState(type, progress));
    }

    private void updateUploadState(int type, int progress) {
        // type 0 (upload) maps to state 1, type 1 (conversion) to 4 and type 2 (download) to 7;
        // any other type moves only the bar and the percentage.
        switch (type) {
            case 0:
                getBinding().convertButton.setText("\u4e0a\u4f20\u4e2d...");
                uploadState = 1;
                break;
            case 1:
                getBinding().convertButton.setText("\u8f6c\u6362\u4e2d...");
                uploadState = 4;
                break;
            case 2:
                getBinding().convertButton.setText("下载中...");
                uploadState = 7;
                break;
        }
        getBinding().progressBar.setProgress(progress);
        getBinding().percentText.setText(progress + "%");
    }

    /**
     * Cancels the conversion calls still in flight on the conversion client.
     */
    private void cancelRequests() {
        // OkHttp's Dispatcher.cancelAll covers both queued and running calls on this client,
        // whichever code enqueued them.
        FileConversionRequest.getHttpClient().dispatcher().cancelAll();
    }

    private void resetUi() {
        // Goes back to state 0 rather than -1, so the same file can be converted again straight
        // away.
        uploadState = 0;
        getBinding().uploadingLayout.setVisibility(View.GONE);
        getBinding().convertButton.setText("\u5f00\u59cb\u8f6c\u6362");
        progress = 0;
        getBinding().progressBar.setProgress(0);
        getBinding().percentText.setText("0%");
    }

    private void showUploading() {
        getBinding().uploadingLayout.setVisibility(View.VISIBLE);
        getBinding().convertButton.setText("上传中...");
        // State 1 is the only state in which tickProgress advances the simulated bar.
        uploadState = 1;
        getBinding().progressBar.setProgress(0);
        getBinding().percentText.setText("0%");
    }

    private void showConvertFailed() {
        // Uses 3, the upload-failure value, which onStartClick treats as retryable.
        uploadState = 3;
        if (getBinding() != null) {
            getBinding().uploadingLayout.setVisibility(View.GONE);
            getBinding().convertButton.setText("转换失败，点击重试");
        }
    }

    /**
     * Delay in milliseconds used by each of the two runDelayed hops between simulated ticks.
     */
    private static final int PROGRESS_UPDATE_INTERVAL = 1666;

    /**
     * Uploads the app's stored copy, not the path originally picked. It captures the old extension
     * and name before the upload, because the continuation replaces currentFile.
     */
    private void uploadAndConvert(ConversionExecutor executor) {
        ConversionLog.logStep("uploadFileAndConvert", GsonUtils.beanToJson(currentFile));
        String path = FileUtil.getFileSavePath(currentFile);
        String oldFileExtension = FileUtil.getExtensionName(path);
        String oldfileName = currentFile.getFileName();
        converter = PdfConverter.getInstance(this);
        converter.convert(path, FileUtil.getFileNameWithoutSuffix(oldfileName), oldFileExtension, new UploadCallback(executor, oldfileName, oldFileExtension));
    }

    /**
     * Continuation run after a successful upload: it receives the upload URL, the original
     * extension and the original file name.
     */
    private interface ConversionExecutor {
        void execute(String filePath, String fileExtension, String oldFileName);
    }

    /**
     * Turns PdfConverter's upload progress into the upload bar. On success it stores the URL on
     * the database row, then starts the conversion.
     */
    private class UploadCallback implements ConverterCallback {
        private final ConversionExecutor executor;
        private final String fileName;
        private final String fileExtension;

        UploadCallback(ConversionExecutor executor, String fileName, String fileExtension) {
            this.executor = executor;
            this.fileName = fileName;
            this.fileExtension = fileExtension;
        }

        @Override
        public void onProgress(float progress) {
            // The upload reports a fraction; 0.375 becomes 37, because the int cast truncates.
            postProgress((int) (progress * 100), 0);
        }

        @Override
        public void onResult(boolean success, String message, String url) {
            // Dropped once released is set, that is after a newer attempt started or the screen
            // was left.
            if (isFinishing() || released) return;
            if (currentFile == null) return;
            if (!success) {
                runOnMainThread(() -> showError(message));
                return;
            }
            WorksFileBeanDao dao = GreenDaoManager.getDaoSession().getWorksFileBeanDao();
            // Looked up by FileId. When no row has that id, the URL is not stored, but the
            // conversion still proceeds below.
            WorksFileBean bean = dao.queryBuilder().where(WorksFileBeanDao.Properties.FileId.eq(currentFile.getFileId())).unique();
            if (bean != null) {
                bean.setOssUrl(url);
                bean.setFileSwitchResult(2);
                GreenDaoManager.getDaoSession().getWorksFileBeanDao().update(bean);
            }
            // Starts the simulated ticks, which keep running only while uploadState stays 1.
            scheduleProgressTick();
            // The upload URL is passed in the filePath position.
            executor.execute(url, fileExtension, fileName);
        }

        private void showError(String message) {
            if (getBinding() == null) return;
            showToast(message);
            // State 3 lets onStartClick retry the same file.
            uploadState = 3;
            getBinding().uploadingLayout.setVisibility(View.GONE);
            getBinding().convertButton.setText("上传失败，点击重试");
        }
    }

    private void scheduleProgressTick() {
        runDelayed(this::tickProgress, PROGRESS_UPDATE_INTERVAL);
    }

    // Advances the simulated progress by one percent while uploading
    private void tickProgress() {
        // Stops once the activity finishes or the state leaves 1, for example when showConverting
        // sets 4.
        if (isFinishing() || getBinding().convertButton == null) return;
        if (uploadState != 1) return;
        progress++;
        runOnUiThread(this::updateProgressUi);
        if (progress < 100) {
            // Re-arms through scheduleProgressTick, which adds its own 1666 ms delay. Ticks are
            // therefore 2 × 1666 = 3332 ms apart, and going from 0 to 100 takes about 333 s.
            runDelayed(this::scheduleProgressTick, PROGRESS_UPDATE_INTERVAL);
        }
    }

    private void updateProgressUi() {
        getBinding().progressBar.setProgress(progress);
        getBinding().percentText.setText(progress + "%");
    }

    /**
     * Unlike onDestroy, it keeps currentFile and the picker, so the user can retry with the same
     * file.
     */
    private void release() {
        released = true;
        cancelRequests();
        if (converter != null) {
            converter = null;
        }
        if (conversionCallback != null) {
            conversionCallback = null;
        }
    }

    /**
     * Handles the reply to one conversion request. resultBean is the output record captured when
     * the request was made, so later reassignments of currentFile do not change where the download
     * URL is saved.
     */
    class ConversionCallback implements FileConversionRequest.FileConversionRequestCallback {
        private final WorksFileBean resultBean;

        ConversionCallback(WorksFileBean bean) {
            this.resultBean = bean;
            // Registering itself here makes the newest callback the one that release clears.
            FormatConversionActivity.this.conversionCallback = this;
        }

        @Override
        public void onFailure(String message) {
            if (isFinishing() || released) return;
            if (getBinding() == null) return;
            runOnMainThread(() -> showFailure(message));
        }

        private void showFailure(String message) {
            showToast(message);
            // Every failure path here ends in state 6, which onStartClick treats as retryable.
            uploadState = 6;
            if (getBinding() != null) {
                getBinding().convertButton.setText("转换失败，点击重试");
                getBinding().uploadingLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDefeat(String code, String message) {
            if (isFinishing() || released) return;
            if (getBinding() == null) return;
            runOnMainThread(() -> handleDefeat(code, message));
        }

        private void handleDefeat(String code, String message) {
            if (getBinding() == null) return;
            // No remaining conversions: offer the membership page to non-members
            if ("200303".equals(code)) {
                // Members get no dialog; they only get the failure state set below.
                if (!VipManager.getInstance().isVip()) {
                    DialogUtils.showConfirmDialog(FormatConversionActivity.this, "提示", "剩余次数不足，可选择开通会员生成完整作品", "取消", "开通会员", new OnItemsClickListener() {
                        @Override
                        public void onItemsClick(int position) {
                            // Position 1 is the second button; any other position does nothing
                            // here.
                            if (position == 1) {
                                Intent intent = new Intent(FormatConversionActivity.this, VipCenterActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                showToast(message);
            }
            uploadState = 6;
            getBinding().convertButton.setText("转换失败，点击重试");
            getBinding().uploadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(String downloadUrl) {
            if (isFinishing() || released) return;
            if (getBinding() == null) return;
            // The result is in, so any remaining calls on the client are cancelled.
            cancelRequests();
            runOnMainThread(() -> showConverting(downloadUrl));
        }

        private void showConverting(String downloadUrl) {
            if (getBinding() == null || getBinding().convertButton == null) return;
            getBinding().convertButton.setText("转换中...");
            uploadState = 4;
            getBinding().progressBar.setProgress(100);
            getBinding().percentText.setText("100%");
            // The result page opens after 100 ms, and finishDownload rechecks released and
            // finishing because the screen may have been left in that time.
            runDelayed(() -> finishDownload(downloadUrl), 100);
        }

        private void finishDownload(String downloadUrl) {
            if (isFinishing() || released) return;
            if (getBinding() == null) return;
            // Stores the download URL on the output record captured at request time and saves it.
            resultBean.setDownloadFile(downloadUrl);
            GreenDaoManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(resultBean);
            openResultPage(resultBean);
        }
    }

    private void openResultPage(WorksFileBean resultBean) {
        if (isFinishing()) return;
        Intent intent = new Intent(this, FormatConversionResultActivity.class);
        intent.putExtra("key", resultBean);
        startActivity(intent);
        // Resets to state 0 after opening the result page, so returning here allows another
        // conversion of the same file.
        resetUi();
    }
}
