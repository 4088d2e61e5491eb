/*
 * Lets the user choose a PowerPoint file, either from device storage or through a WeChat mini
 * program, and shows a two-column grid of PPT templates. On submit, it checks login and VIP
 * status, uploads a local file or reuses the remote URL, and then opens SelectTemplateActivity.
 * The fields pptFile and sourceType are shared between the two picking paths and submitFile, so a
 * file must be picked before submitting. Mini-program results come back as a "refresh" RxBus
 * event, which is only parsed when its tag equals callerType.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.binding.BeautifyPptBinding;
import logging.AppLogger;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

// 美化ppt
public class BeautifyPptActivity extends BaseVBActivity<BeautifyPptBinding> {


    /**
     * Created only inside the template-load success callback, so it stays null until the models
     * arrive.
     */
    private PptModelAdapter2 modelAdapter;

    /**
     * Compared with each RefreshEvent tag and stored under "CALLER_TYPE" before launching the mini
     * program, so only results meant for this screen are parsed.
     */
    private String callerType = "BeautifyPpt";

    private ActivityResultLauncher<Intent> pickFileLauncher;

    /**
     * Its url holds a local file path when sourceType is 0 and the mini program's remote upUrl
     * when sourceType is 1.
     */
    private Mp3Info pptFile;

    /**
     * -1 means nothing picked yet, 0 means a local file that still needs uploading, and 1 means a
     * file already on a server; submitFile branches on this value.
     */
    private int sourceType = -1;

    private List<PPTModelInfo> models = new ArrayList<>();

    private IWXAPI wxApi;


    /**
     * The checks run in order (file chosen, logged in, VIP), and each failing check returns early,
     * so a non-VIP user is sent to the VIP center without any upload starting.
     */
    private void submitFile() {
        if (sourceType == -1) {
            showToast("请选择文件");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }

        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }

        // Both branches end in goSelectTemplate; only the local case needs an upload first to
        // obtain a URL.
        if (sourceType == 0) {

            uploadFile();
        } else if (sourceType == 1) {
            goSelectTemplate(pptFile.getUrl());
        }
    }


    /***
     * 上传ppt文件到服务器
     */
    private void uploadFile() {

        // A fresh random UUID is passed with every upload, so resubmitting the same file produces
        // a new identifier.
        UUID uuid = UUID.randomUUID();

        UploadManager uploadManager = UploadManager.getInstance(this);
        uploadManager.upload(this, pptFile.getUrl(), uuid.toString(), new BizCallBackListener() {
            @Override
            public void onFailed(String info) {
                AppLogger.log(info);
                showToast(info);
                refreshLoadingDialog();
            }

            @Override
            public void onSuccess(String url) {
                AppLogger.log(url);
                // The server URL returned here takes the same route as a sourceType 1 file.
                goSelectTemplate(url);
            }
        });
    }


    /**
     * 加载ppt模版数据
     */
    private void loadModels() {
        PPTDataManager.getInstance().loadPptModels(new OnDataListener<List<PPTModelInfo>>() {
            @Override
            public void onSuccess(List<PPTModelInfo> data) {

                modelAdapter = new PptModelAdapter2();
                // The data is appended to the existing field list rather than replacing it; the
                // first item is preselected and its code saved under "ModelCode".
                models.addAll(data);
                if (!models.isEmpty()) {
                    models.get(0).setSelect(true);
                    SPUtils.put("ModelCode", models.get(0).code);
                }
                modelAdapter.setList(models);
                modelAdapter.setOnItemClickListener(itemClickListener);
                getBinding().recyclerView.setLayoutManager(new GridLayoutManager(BeautifyPptActivity.this, 2));

                getBinding().recyclerView.setAdapter(modelAdapter);
            }
        });
    }


    /**
     * 处理PPT文件上传方式选择结果
     *
     * @param option 选项值（1-本地文件，2-微信小程序）
     */
    private void handleUploadOption(int option) {
        // 1 opens the system file picker and 2 launches the mini program; any other option is
        // ignored.
        if (option == 1) {
            // Without the permission, the user is sent to the permission screen with an
            // explanation and the picker is not opened; the user must choose the option again
            // afterwards.
            if (!PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                ArrayList<String> messages = new ArrayList<>();
                messages.add("存储权限用于获取SD卡中需要上传的文件");
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add("android.permission.MANAGE_EXTERNAL_STORAGE");
                Utils.goPermission(this, messages, permissions);
                return;
            }
            // 指定要选择的文件类型
            String types = "application/vnd.ms-powerpoint|application/vnd.openxmlformats-officedocument.presentationml.presentation";
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            String[] mimetypes = types.split("\\|");
            // 指定选择文件的类型
            intent.setType("*/*");
            // 指定多个文件类型
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            // 指定要打开的文件的类别
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The result is handled by the callback registered in initView.
            pickFileLauncher.launch(intent);
        } else if (option == 2) {
            launchMiniProgram();
        }
    }


    /**
     * Applies the same view changes that handlePickedUri makes inline.
     */
    private void showFileInfo() {
        getBinding().hintText.setVisibility(View.GONE);
        getBinding().fileNameText.setText(pptFile.getFileName());
        getBinding().fileIcon.setImageResource(R.mipmap.ic_upload_ppt);

    }


    @Override
    protected void initView() {
        setImmersiveBar(getBinding().includeTitle.statusBar, true, true);
        setTitleText("PPT优化");

        // wxApi must exist and be registered before launchMiniProgram calls isWXAppInstalled or
        // sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // so this cannot be deferred to click time.
        pickFileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // 用户选择了文件
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        Uri fileUri = data.getData();
                        // Only RESULT_OK is handled; a cancelled pick leaves the previous file and
                        // sourceType unchanged.
                        handlePickedUri(fileUri);
                    }
                });

        loadModels();

        setClickListeners();
    }


    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            selectModel(position);

        }
    };

    @SuppressLint("NotifyDataSetChanged")
    private void selectModel(int position) {
        // The flag is set on the clicked item and cleared on every other item, then the adapter's
        // index is updated. Example: if the previous index is 1 and item 3 is tapped, only rows 1
        // and 3 are redrawn.
        modelAdapter.getItem(position).setSelect(true);
        for (int i = 0; i < modelAdapter.getData().size(); i++) {
            if (i != position) {
                modelAdapter.getItem(i).setSelect(false);
            }
        }
        // Read before setSelectedIndex overwrites it, so the old row can still be redrawn.
        final int prevSelected = modelAdapter.getSelectedIndex();

        modelAdapter.setSelectedIndex(position);

        // -1 means the adapter had no selected index, so there is no old row to redraw.
        if (prevSelected != -1) {
            modelAdapter.notifyItemChanged(prevSelected);
        }
        modelAdapter.notifyItemChanged(position);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void showUploadDialog() {
        UploadDialog dialog = new UploadDialog(this);
        dialog.setItemsClickListener(option -> {
            handleUploadOption(option);
        });
        dialog.show();
    }


    /**
     * Expects JSON with upUrl, name and size; getString and getLong throw JSONException when a key
     * is missing, which leads to the parse-failure toast.
     */
    private void parseMiniProgramResult(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            String upUrl = jsonObject.getString("upUrl");
            String name = jsonObject.getString("name");
            if (!(upUrl.endsWith(".ppt") || upUrl.endsWith(".pptx"))) {
                showToast("请上传.ppt或.pptx后缀文件！");
                return;
            }
            long size = jsonObject.getLong("size");
            // 10485760 is 10 × 1024 × 1024 bytes; a size of 10485761 is rejected, while exactly
            // 10485760 passes.
            if (size > 10485760L) {
                showToast("文件大小不能超过10M");
                return;
            }
            Mp3Info pptFile = new Mp3Info();
            pptFile.setUrl(upUrl);
            pptFile.setFileName(name);
            pptFile.setFileSize(SizeFormatter.format(size));
            this.pptFile = pptFile;
            sourceType = 1;
            runOnUiThread(() -> {
                showFileInfo();
            });
            // Cleared only after a file is accepted; on an extension or size rejection,
            // "CALLER_TYPE" stays stored.
            SPUtils.remove("CALLER_TYPE");
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("解析小程序返回数据失败");
        }

    }

    /**
     * A null path returns without any message; the extension check uses case-sensitive endsWith,
     * so only lowercase ".ppt" and ".pptx" pass.
     */
    private void handlePickedUri(Uri fileUri) {
        String filePath = FileUtil.getPathFromUri(this, fileUri);

        if (null == filePath) {
            return;
        }

        if (!(filePath.endsWith(".ppt") || filePath.endsWith(".pptx"))) {
            showToast("请上传.ppt或.pptx后缀文件！");
            return;
        }
        long fileSize = FileUtil.getFileSize(filePath);

        // The same 10 × 1024 × 1024 byte limit applied to mini-program files.
        if (fileSize > 10485760L) {
            showToast("文件大小不能超过10M");
            return;
        }
        Mp3Info pptFile = new Mp3Info();
        pptFile.setUrl(filePath);
        String fileName = FileUtil.getFileNameAndEx(filePath);

        pptFile.setFileName(fileName);

        pptFile.setFileSize(SizeFormatter.format(fileSize));
        this.pptFile = pptFile;
        // Marks the file as local, so submitFile uploads it before moving on.
        sourceType = 0;
        getBinding().hintText.setVisibility(View.GONE);
        getBinding().fileNameText.setText(pptFile.getFileName());
        getBinding().fileIcon.setImageResource(R.mipmap.ic_upload_ppt);


    }


    /**
     * 从其他控制器返回通知刷新事件
     *
     * @param event 刷新事件，携带小程序返回的数据
     */
    @Subscribe(tags = {
            @Tag("refresh")
    }, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {

        // Events with null or empty data are dropped before the tag is compared.
        String string = event.getData();
        if (string == null || string.isEmpty()) {
            return;
        }
        if (callerType.equals(event.getTag())) {
            // UserInfoCache is cleared before the result is parsed, but only for events addressed
            // to this screen.
            UserInfoCache.clear();
            parseMiniProgramResult(string);
        }


    }


    private void onUploadClick(View view) {


        showUploadDialog();
    }

    private void onSubmitClick(View view) {
        submitFile();
    }


    /**
     * 设置控件点击监听器的方法
     */
    private void setClickListeners() {

        getBinding().uploadButton.setOnClickListener(this::onUploadClick);
        getBinding().submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * 跳转到选择模板页面的方法
     *
     * @param url 文件地址
     */
    public void goSelectTemplate(String url) {

        // The display name comes from the URL itself, so an uploaded file is named after its
        // server path rather than the picked local name.
        String fileName = FileUtil.getFileNameAndEx(url);
        Intent intent = new Intent(this, SelectTemplateActivity.class);
        String content = "< file>" + fileName + "< /file><url>" + url + "</url>";
        intent.putExtra("CONTENT", content);
        // The template code comes from whichever item the adapter reports as selected.
        intent.putExtra("ModelCode", PptModelAdapter2.selectedCode(modelAdapter));
        startActivity(intent);
        // Records a non-member usage event only when the user is not a VIP.
        if (!VipManager.getInstance().isVip()) {
            UmengUtil.useEventNonmember("", "PPT优化");
        }

    }


    /**
     * 打开微信小程序上传文件
     */
    public void launchMiniProgram() {
        // Returns with a toast when WeChat is not installed, so no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages_my/appUpload/appUploadtwo";
        req.miniprogramType = 0;
        // Stored before sendReq so the launching screen is recorded under "CALLER_TYPE" while the
        // mini program is open.
        SPUtils.put("CALLER_TYPE", callerType);
        wxApi.sendReq(req);
    }

}
