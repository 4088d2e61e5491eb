/*
 * Lets the user pick a txt, doc, docx or pdf document, either through the system file picker or
 * through a mini program opened via the WXAPI. The user also chooses a template model and a
 * keep-original or translate mode, and the file's URL is then handed to the next PPT screen.
 * initView registers the picker launcher, the switch and the click handlers, and starts model
 * loading. Picked files go through handlePickedUri, while mini-program results arrive as a
 * "refresh" bus event and go through parseUploadResult; both fill fileInfo and set sourceType,
 * which startGenerate reads after its login and VIP checks. Local files are uploaded by
 * ensureUploaded and the returned URL is cached in fileInfo, while mini-program files are passed
 * on as received.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.adapter.ppt.PptModelAdapter2;
import com.drariro.aizzppt.aiui.dialog.ppt.UploadDialog;
import com.drariro.aizzppt.manager.mine.UploadManager;
import com.drariro.aizzppt.manager.mine.UserInfoCache;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.Mp3Info;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnDataListener;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.PermissionUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.SizeFormatter;
import com.drariro.aizzppt.utils.UmengUtil;
import com.drariro.aizzppt.utils.Utils;
import com.suke.widget.SwitchButton;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.drariro.aizzppt.utils.StringUtil;
import org.json.JSONException;
import org.json.JSONObject;

import app.binding.ActivityDocumentToPptBinding;
import logging.AppLogger;

public class DocumentToPPTActivity extends BaseVBActivity<ActivityDocumentToPptBinding> {
    /**
     * Written to SPUtils under CALLER_TYPE before the mini program is launched, and compared with
     * the event tag in onRefresh, so only refresh events carrying this tag are parsed as upload
     * results.
     */
    private String callerType = "DocumentToPPT";
    private IWXAPI wxApi;
    /**
     * Holds the chosen file. Its url is a local path when sourceType is 0 and the returned upUrl
     * when it is 1; ossUrl is set only after a local upload succeeds. It stays null until a file
     * is accepted, and the sourceType check in startGenerate keeps the generate path from reading
     * it before then.
     */
    private Mp3Info fileInfo;
    private ActivityResultLauncher<Intent> filePickerLauncher;
    /**
     * Sent as the "Language" extra to both next screens. The language row is only visible in
     * translate mode, but this value is sent in either mode.
     */
    private String language = "zh_hans";
    /**
     * true routes generation to SelectTemplateActivity, false routes it to
     * PPTOutlineStreamActivity.
     */
    private boolean isOriginal = true;
    private PptModelAdapter2 modelAdapter;
    /**
     * Mirrors the mInputBtn switch and is passed only to the outline stream screen.
     */
    boolean isInputAll = false;
    // -1: no file, 0: local file, 1: file uploaded through the mini program
    private int sourceType = -1;

    /**
     * Filled from the loadModels result and handed to the adapter; its first entry is preselected.
     */
    private List<PPTModelInfo> modelList = new ArrayList<>();

    /**
     * Checks only the lower-cased ending of a path or URL, not the file contents, and rejects null
     * or empty input. For example, "Report.PDF" becomes "report.pdf" and passes, while "notes.md"
     * fails.
     */
    private boolean isSupportedFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) return false;
        String lowerPath = filePath.toLowerCase();
        return lowerPath.endsWith(".txt") ||
                lowerPath.endsWith(".doc") ||
                lowerPath.endsWith(".docx")||
                lowerPath.endsWith(".pdf");
    }

    private void onChineseClick(View view) {
        language = "zh_hans";
        switchSelection(getBinding().mSelectZhIv, getBinding().mSelectEnIv);
    }

    private void onEnglishClick(View view) {
        language = "en";
        switchSelection(getBinding().mSelectEnIv, getBinding().mSelectZhIv);
    }

    /**
     * Keep-original mode hides the language row, since only the translate path shows it to the
     * user.
     */
    private void onOriginalClick(View view) {
        isOriginal = true;
        switchSelection(getBinding().mOriginalIv, getBinding().mSummarizeIv);
        getBinding().mLanguageSetLl.setVisibility(View.GONE);
    }

    /**
     * Translate mode uses the mSummarize views as they stand and reveals the language row.
     */
    private void onTranslateClick(View view) {
        isOriginal = false;
        switchSelection(getBinding().mSummarizeIv, getBinding().mOriginalIv);
        getBinding().mLanguageSetLl.setVisibility(View.VISIBLE);
    }

    /**
     * Drives a two-option pair, so the caller must pass the chosen icon first and the other one
     * second.
     */
    private void switchSelection(ImageView select, ImageView unselect) {
        select.setImageResource(R.mipmap.ic_select);
        unselect.setImageResource(R.mipmap.ic_unselect);
    }

    private void onUploadClick(View view) {
        showUploadDialog();
    }

    private void showUploadDialog() {
        UploadDialog dialog = new UploadDialog(this);
        dialog.setItemsClickListener(position -> onUploadTypeSelected(position));
        dialog.show();
    }

    /**
     * Position 1 opens the system picker, 2 launches the mini program, and any other position is
     * ignored.
     */
    private void onUploadTypeSelected(int position) {
        if (position == 1) {
            // Without all-files access the user is sent to the permission flow with an
            // explanation, and the picker is not opened; the user must tap again after granting.
            if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
                ArrayList<String> list = new ArrayList<>();
                list.add("存储权限用于获取SD卡中需要上传的文件");
                ArrayList<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                Utils.goPermission(this,list,permissionList);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            String mimeTypeString = "application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document|text/plain|application/pdf";
            String[] mimeTypes = mimeTypeString.split("\\|");
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The result is delivered to the callback registered in initView.
            filePickerLauncher.launch(intent);
        } else if (position == 2) {
            //选择小程序
            openMiniProgram();
        }
    }

    /**
     * The payload must contain upUrl, name and size; a missing key or malformed JSON throws
     * JSONException, which is caught and shown as a toast. Size is in bytes, and the limit 10 *
     * 1024 * 1024 equals 10,485,760, so exactly that size is accepted and one byte more is
     * rejected.
     */
    private void parseUploadResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String url = jsonObject.getString("upUrl");
            String name = jsonObject.getString("name");
            long size = jsonObject.getLong("size");
            if (size > 10 * 1024 * 1024) {
                showToast("文件大小不能超过10M");
                return;
            }

            // The extension test runs on the URL rather than on name, so the URL itself must end
            // in a supported extension.
            if (!isSupportedFile(url)) {
                showToast("请选择txt、doc、docx或pdf格式的文件！");
                return;
            }

            fileInfo = new Mp3Info();
            fileInfo.setUrl(url);
            fileInfo.setFileName(name);
            fileInfo.setFileSize(SizeFormatter.format(size));
            sourceType = 1;
            // showFileInfo writes to views, so it is posted to the UI thread.
            runOnUiThread(() -> {
                showFileInfo();
            });

            // The stored caller tag is cleared only after a successful parse; on rejection or a
            // parse error it stays in SPUtils.
            SPUtils.remove("CALLER_TYPE");
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("解析小程序返回数据失败");
        }

    }

    /**
     * Sets the name and picks an icon from the URL's extension; an extension outside the four
     * cases leaves the previous icon in place.
     */
    private void showFileInfo(){
        getBinding().mNameTv.setText(fileInfo.getFileName());
        switch (FileUtil.getExtensionName(fileInfo.getUrl())) {
            case "doc":
            case "docx":
                getBinding().mFileIv.setImageResource(R.mipmap.ic_upload_word);
                break;
            case "txt":
                getBinding().mFileIv.setImageResource(R.mipmap.ic_upload_txt);
                break;
            case "pdf":
                getBinding().mFileIv.setImageResource(R.mipmap.ic_upload_pdf);
                break;
        }
    }

    /**
     * Marks only the tapped item as selected, stores the position in the adapter, and refreshes
     * just the old and new rows rather than the whole list. For example, moving from 0 to 3
     * notifies rows 0 and 3; if the old index is -1, only the new row is notified.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void selectModel(int position) {
        modelAdapter.getItem(position).setSelect(true);

        for (int i = 0; i < modelAdapter.getData().size(); i++) {
            if (i != position) {
                modelAdapter.getItem(i).setSelect(false);
            }
        }
        int selectedIndex = modelAdapter.getSelectedIndex();
        modelAdapter.setSelectedIndex(position);
        if (selectedIndex != -1) {
            modelAdapter.notifyItemChanged(selectedIndex);
        }
        modelAdapter.notifyItemChanged(position);
    }

    private void onGenerateClick(View v) {
        startGenerate();
    }

    /**
     * Called only for local files (sourceType 0), so fileInfo is set. Reusing a cached ossUrl
     * means a second Generate tap skips the upload and routes at once.
     */
    private void ensureUploaded() {
        // If already uploaded (has OSS url), proceed
        if (StringUtil.isNotEmpty(fileInfo.getOssUrl())) {
            if (isOriginal) {
                goSelectTemplate(fileInfo.getOssUrl());
            } else {
                goOutlineStream(fileInfo.getOssUrl());
            }
            return;
        }
        // Otherwise upload first, then proceed
        UUID uuid = UUID.randomUUID();
        // On success the returned URL is cached before routing by isOriginal, the same as the
        // cached branch; on failure the user sees the error and the loading dialog is refreshed.
        UploadManager.getInstance(this).upload(this, fileInfo.getUrl(), uuid.toString(), new BizCallBackListener() {
            @Override
            public void onFailed(String errorMsg) {
                AppLogger.log(errorMsg);
                showToast(errorMsg);
                refreshLoadingDialog();
            }

            @Override
            public void onSuccess(String data) {
                AppLogger.log(data);
                fileInfo.setOssUrl(data);
                if (isOriginal) {
                    goSelectTemplate(fileInfo.getOssUrl());
                } else {
                    goOutlineStream(fileInfo.getOssUrl());
                }
            }
        });
    }

    /**
     * The checks run in order: a file must be chosen, then the user must be logged in, then must
     * be a VIP. Failing any check stops generation; a non-VIP user is sent to VipCenterActivity.
     */
    private void startGenerate() {
        if (sourceType == -1){
            showToast("请选择文件");
            return;
        }
        boolean login = UserManager.getInstance().isLogin();
        if (!login){
            Utils.goLogin(this);
            return;
        }
        boolean vip = VipManager.getInstance().isVip();
        if (!vip){
            showToast("当前功能需要开通会员使用");
            Intent intent = new Intent(this, VipCenterActivity.class);
            startActivity(intent);

            return;
        }
        if (sourceType == 0) {
            ensureUploaded();
        } else if (sourceType == 1) {
            if (isOriginal) {
                goSelectTemplate(fileInfo.getUrl());
            } else {
                goOutlineStream(fileInfo.getUrl());
            }
        }
    }

    /**
     * Resolves the picked URI to a path and ignores the pick silently if that fails. Size is
     * checked before type, with the same 10,485,760-byte limit as parseUploadResult. A rejected
     * file leaves the earlier fileInfo and sourceType unchanged.
     */
    private void handlePickedUri(Uri uri) {
        String realPath = FileUtil.getPathFromUri(this, uri);
        if (realPath == null) return;
        long size = FileUtil.getFileSize(realPath);
        if (size > 10 * 1024 * 1024) {
            showToast("文件大小不能超过10M");
            return;
        } else if (!isSupportedFile(realPath)) {
            showToast("请选择txt、doc、docx或pdf格式的文件！");
            return;
        } else {
            fileInfo = new Mp3Info();
            fileInfo.setUrl(realPath);
            fileInfo.setFileName(FileUtil.getFileNameAndEx(realPath));
            fileInfo.setFileSize(SizeFormatter.format(size));
            // The display code below repeats showFileInfo, but here it runs directly, because the
            // picker callback already runs on the main thread.
            sourceType = 0;
            getBinding().mNameTv.setText(fileInfo.getFileName());
            switch (FileUtil.getExtensionName(fileInfo.getUrl())) {
                case "doc":
                case "docx":
                    getBinding().mFileIv.setImageResource(R.mipmap.ic_upload_word);
                    break;
                case "txt":
                    getBinding().mFileIv.setImageResource(R.mipmap.ic_upload_txt);
                    break;
                case "pdf":
                    getBinding().mFileIv.setImageResource(R.mipmap.ic_upload_pdf);
                    break;
            }
        }
    }

    /**
     * The adapter is created only in onSuccess, so modelAdapter stays null until models arrive.
     */
    private void loadModels() {
        PPTDataManager.getInstance().loadPptModels(new OnDataListener<List<PPTModelInfo>>() {
            @Override
            public void onSuccess(List<PPTModelInfo> data) {
                modelAdapter = new PptModelAdapter2();
                modelList.addAll(data);
                if (!modelList.isEmpty()) {
                    modelList.get(0).setSelect(true);
                    // Saves the preselected model's code under "ModelCode" so a default exists
                    // before the user taps any model.
                    SPUtils.put("ModelCode", modelList.get(0).code);
                }
                modelAdapter.setList(modelList);
                modelAdapter.setOnItemClickListener(itemClickListener);
                getBinding().mModelRv.setLayoutManager(new GridLayoutManager(DocumentToPPTActivity.this, 2));
                getBinding().mModelRv.setAdapter(modelAdapter);
            }
        });
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            selectModel(position);
        }
    };

    private void bindClicks() {
        getBinding().mOriginalLl.setOnClickListener(this::onOriginalClick);
        getBinding().mSummarizeLl.setOnClickListener(this::onTranslateClick);
        getBinding().mLanguageZhLl.setOnClickListener(this::onChineseClick);
        getBinding().mLanguageEnLl.setOnClickListener(this::onEnglishClick);
        getBinding().mAddFileLl.setOnClickListener(this::onUploadClick);
        getBinding().mSubmitTv.setOnClickListener(this::onGenerateClick);
    }


    @Override
    protected void initView() {
        setImmersiveBar(getBinding().includeTitle.statusBar, true, true);
        setTitleText("文档生成PPT");

        // The app is registered once here, before openMiniProgram can call sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Initialize SAF file picker launcher
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancelled picks return a result code other than RESULT_OK and are ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    Uri uri = data.getData();
                    DocumentToPPTActivity.this.handlePickedUri(uri);
                }
            }
        });

        getBinding().mInputBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isInputAll = isChecked;
            }
        });

        // Clicks are bound whether or not the model list has loaded.
        loadModels();
        bindClicks();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * CONTENT wraps the file name and URL in tags. For example, ".../a.pdf" gives "< file>a.pdf<
     * /file><url>.../a.pdf</url>". The name is taken from the URL that is passed in, so for an
     * uploaded local file it comes from the OSS URL. A usage event is logged only when the user is
     * not a VIP.
     */
    public void goSelectTemplate(String url) {
        String fileNameAndEx = FileUtil.getFileNameAndEx(url);
        Intent intent = new Intent(this, SelectTemplateActivity.class);
        intent.putExtra("Language", language);
        intent.putExtra("CONTENT", "< file>" + fileNameAndEx + "< /file>" + "<url>" + url + "</url>");
        intent.putExtra("ModelCode", PptModelAdapter2.selectedCode(modelAdapter));
        startActivity(intent);

        boolean vip = VipManager.getInstance().isVip();
        if (!vip) {
            UmengUtil.useEventNonmember("", "文件(保持原文) 生成ppt大纲");
        }
    }

    /**
     * Adds IsInputAll and IsOriginal to the same CONTENT and Language extras, then refreshes the
     * loading dialog after starting the screen.
     */
    public void goOutlineStream(String url) {
        String fileNameAndEx = FileUtil.getFileNameAndEx(url);

        Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
        intent.putExtra("CONTENT", "< file>" + fileNameAndEx + "< /file>" + "<url>" + url + "</url>");
        intent.putExtra("Language", language);
        intent.putExtra("IsInputAll", isInputAll);
        intent.putExtra("IsOriginal", isOriginal);
        // modelAdapter is created only once loadModels succeeds; before that the stored code (or
        // the default model) is sent.
        intent.putExtra("ModelCode", PptModelAdapter2.selectedCode(modelAdapter));
        startActivity(intent);
        refreshLoadingDialog();
    }

    /**
     * Ignores empty payloads and events whose tag differs from callerType, then clears
     * UserInfoCache before parsing the upload result.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        String payload = event.getData();
        if (payload == null || payload.isEmpty()) return;
        if (!this.callerType.equals(event.getTag())) return;
        UserInfoCache.clear();
        parseUploadResult(payload);
    }

    /**
     * Stops with a toast if the app is not installed. Otherwise it stores CALLER_TYPE so the
     * returning refresh event can be matched, then opens the release build of the mini program at
     * its upload page.
     */
    public void openMiniProgram() {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id，例如：gh_123456abcdef
        // 小程序页面路径，不带参数可留空
        req.path = "pages_my/appUpload/appUpload";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版
        SPUtils.put("CALLER_TYPE", callerType);
        wxApi.sendReq(req);
    }
}
