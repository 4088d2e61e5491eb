/*
 * Shows the outcome of a format conversion and lets the user export the resulting file.
 * showFileInfo reads a WorksFileBean from the launching intent, picks an icon by file extension
 * and shows the file name. The export button passes that bean to exportFile. Export needs storage
 * permission first. If the file was already downloaded here or has no download address, it exports
 * straight away; otherwise it downloads the file, updates and saves the bean on the main thread,
 * then exports.
 */
package com.drariro.aizzppt.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.greendao.GreenDaoManager;
import com.drariro.aizzppt.network.bean.WorksFileBean;
import com.drariro.aizzppt.utils.DownloadUtil;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.PermissionUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import app.binding.FormatConversionResultBinding;
import logging.AppLogger;

/*
 * 格式转换-结果
 * */
public class FormatConversionResultActivity extends BaseVBActivity<FormatConversionResultBinding> {

    /**
     * Set once in showFileInfo; the download callback mutates and saves this same object before
     * exporting it.
     */
    private WorksFileBean workFile;  //作品结果
    /**
     * Only the download success path sets this, and it lasts only for this activity instance, so
     * later taps skip the download but a newly opened screen downloads again.
     */
    private boolean downloaded = false;  //是否下载


    /* 文件导出  1、判断文件是否有效
        * */
    private void exportFile(WorksFileBean workFile) {
        if (workFile == null) {
            showToast("文件丢失");
        } else {
            // Returning after goPermission means nothing resumes the export; the user must tap
            // export again once the permission is granted.
            if (!PermissionUtils.checkPermission(this,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {  //存储权限未开启
                ArrayList<String> permissionControlList = new ArrayList<>();
                permissionControlList.add("存储权限用于导出文件，保存到SD卡!");
                ArrayList<String> permissons = new ArrayList<>();
                permissons.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                Utils.goPermission(this, permissionControlList, permissons);
                return;
            }
            // An empty download address is treated as a file that needs no download and is handed
            // to exportPPT as it is.
            if (downloaded || StringUtil.isEmpty(workFile.getDownloadFile())) {  //已下载或无下载地址，直接导出
                FileUtil.exportPPT(this, workFile);
            } else {  //下载后导出
                DialogUtils.downloadFile(this,
                        workFile.getDownloadFile(), workFile.getFileName(),
                        new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                AppLogger.info("Thread:: " + Thread.currentThread().getName());
                                // Work is posted with runOnMainThread, so the bean update,
                                // database write and export run on the main thread whichever
                                // thread delivers this callback.
                                runOnMainThread(() -> handleDownloadedFile(file, workFile));
                            }

                            private void handleDownloadedFile(File file, WorksFileBean workFile) {
                                AppLogger.info("onDownloadSuccess:: " + file.getAbsolutePath());
                                // Set before exporting so a second tap goes straight to exportPPT
                                // instead of downloading again.
                                downloaded = true;
                                workFile.setFileSize(file.length());
                                workFile.setFileSwitchResult(2);
                                // insertOrReplace overwrites an existing row with the same key
                                // rather than adding a duplicate, so the stored size and switch
                                // result follow the downloaded file.
                                GreenDaoManager.getDaoSession().getWorksFileBeanDao()
                                        .insertOrReplace(workFile);
                                FileUtil.exportPPT(FormatConversionResultActivity.this, workFile);
                            }

                            @Override
                            public void onDownloadFailed(String msg) {
                                // Failure only shows a toast; downloaded stays false, so the next
                                // tap retries the download.
                                showToast("导出失败：" + msg);
                            }
                        });
            }
        }
    }

    /* 从 intent 获取文件信息，匹配对应图标
    * */
    private void showFileInfo() {
        Intent intent = getIntent();      // 1、拿到intent
        // The launching caller must put the WorksFileBean under the extra name "key".
        workFile = intent.getParcelableExtra("key");
        AppLogger.info(GsonUtils.beanToJson(workFile));

        String extName = FileUtil.getExtensionName(workFile.getFileName());   //拿文件名看后缀
        // Matches against lowercase literals; any extension not listed gets the image icon.
        switch (extName) {  //匹配各个类型文件的icon（图标)
            case "doc":
            case "docx":
                this.getBinding().ivFileType.setImageResource(R.mipmap.ic_upload_word);
                break;

            case "ppt":
            case "pptx":
                this.getBinding().ivFileType.setImageResource(R.mipmap.ic_upload_ppt);
                break;

            case "pdf":
                this.getBinding().ivFileType.setImageResource(R.mipmap.ic_upload_pdf);
                break;

            case "xls":
            case "xlsx":
                this.getBinding().ivFileType.setImageResource(R.mipmap.ic_upload_excel);
                break;

            case "txt":
                this.getBinding().ivFileType.setImageResource(R.mipmap.ic_upload_txt);

                break;

            default:
                this.getBinding().ivFileType.setImageResource(R.mipmap.ic_upload_img);

                break;
        }
        this.getBinding().tvFileName.setText(workFile.getFileName());
    }

    @Override
    protected void initView() {
        initDarkTitleBar(this.getBinding().titleLayout.statusBar);
        this.setTitleText("格式转换结果");
        // Must run before any export tap, because it fills workFile, which onExportClick passes
        // on.
        this.showFileInfo();    //1、页面初始化
        this.setClickListeners();
    }

    private void setClickListeners() {
        this.getBinding().btnExport.setOnClickListener(this::onExportClick);  //2、给导出按钮设置点击事件
    }

    private void onExportClick(View view) {
        // A null field reaches exportFile, which then shows the missing-file toast instead of
        // exporting.
        exportFile(this.workFile);   // 3、点击导出文件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
