/*
 * Lets the user pick one .txt, .doc, .docx or .pdf file from external storage and returns it to
 * the caller as an Mp3Info. initView shows a spinning loading icon and starts a background scan of
 * the storage root. Each file the scan finds is handed to the main thread, appended to allFiles,
 * and the list is refiltered; the icon is hidden once the scan ends. Text typed in the input box
 * narrows the list by file name, and the chosen file stays selected across refilters.
 */
package com.drariro.aizzppt.aiui.extract;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.Mp3InfoAdapter;
import com.drariro.aizzppt.aiui.dialog.mine.ConfirmDialog;
import com.drariro.aizzppt.manager.mine.ThreadPoolHelper;
import com.drariro.aizzppt.network.bean.Mp3Info;
import com.drariro.aizzppt.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.binding.TxtWordBinding;

public class TextWordActivity extends BaseVBActivity<TxtWordBinding> {

    Mp3InfoAdapter adapter;
    private List<Mp3Info> allFiles = new ArrayList<>();
    private List<Mp3Info> filteredFiles = new ArrayList<>();
    private List<Mp3Info> scannedFiles = new ArrayList<>();
    // -1 means no size limit
    private long maxSize = -1L;

    private void addFile(Mp3Info mp3Info) {
        // Every scanned file is kept in allFiles, and the list shows it when it passes the current
        // filter. A scan that outlasts the screen leaves the views alone, as hideLoading does.
        allFiles.add(mp3Info);
        if (!isFinishing()) {
            filterFiles();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void filterFiles() {
        // Remembered before the list is swapped, so the selection can be found again by item
        // rather than by its old row.
        Mp3Info selected = adapter.getSelectedItem();
        filteredFiles.clear();
        String inputName = getBinding().inputEdit.getText().toString();
        // With no filter the adapter is given allFiles itself, so later additions appear in it
        // directly; otherwise it gets the matches collected in filteredFiles.
        if (StringUtil.isEmpty(inputName)) {
            adapter.setNewInstance(allFiles);
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < allFiles.size(); i++) {
                // String.contains is case-sensitive, so typing "report" does not match
                // "Report.txt".
                if (allFiles.get(i).getFileName().contains(inputName)) {
                    filteredFiles.add(allFiles.get(i));
                }
            }
            adapter.setNewInstance(filteredFiles);
            adapter.notifyDataSetChanged();
        }
        // The selection is set to wherever the remembered item sits in the new list, so it follows
        // the file rather than staying on a row index.
        adapter.setSelectedPosition(adapter.getItemPosition(selected));
    }

    private void onNextClick(View view) {
        // A position of -1 means nothing is selected; the error dialog only explains that a file
        // must be chosen first, and the screen stays open.
        if (adapter.getSelectedPosition() == -1) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitleText("出错了");
            confirmDialog.setMessage("请先选择文件，然后才可以进入下一步！");
            confirmDialog.setPositiveButton("知道了", 0,0, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else {
            Mp3Info item = adapter.getSelectedItem();
            Intent intent = new Intent();
            // The whole Mp3Info, with its name, absolute path and size text, goes back to the
            // caller under "key" with RESULT_OK.
            intent.putExtra("key", item);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Runs on the pool thread started in initView, and walks the whole external storage tree
     * before the loading icon is hidden.
     */
    private void loadFiles() {
        File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        scanDirectory(rootDir);
        runOnMainThread(()->{
            hideLoading();
        });
    }

    private void onItemClick(BaseQuickAdapter recyclerAdapter, View view, int position) {
        // Only moves the selection; nothing is returned until Next is pressed.
        adapter.setSelectedPosition(position);
    }

    private void hideLoading() {
        if (!isFinishing()) {
            getBinding().titleBinding.loadingIcon.clearAnimation();
            getBinding().titleBinding.loadingIcon.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        getBinding().nextText.setOnClickListener(view -> onNextClick(view));
    }

    // Recursively collects non-empty text/document files within the size limit
    private void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a directory it cannot read, so the loop throws, the catch logs
        // it, and that directory is skipped. Any other exception also abandons the rest of the
        // current directory, but the parent's loop carries on.
        try {
            for (File file : files) {
                if (!file.isDirectory()) {
                    if (file.getName().endsWith(".txt") || file.getName().endsWith(".doc")
                            || file.getName().endsWith(".docx") || file.getName().endsWith(".pdf")) {
                        long fileSize = file.length();
                        // Empty files are skipped, and so are files over maxSize unless maxSize is
                        // -1; with maxSize 5000, a 6000-byte file is dropped.
                        if (fileSize == 0 || (maxSize != -1L && fileSize > maxSize)) {
                            continue;
                        }
                        String fileSizeStr;
                        // Sizes use integer division, so the text is rounded down: 1024 bytes
                        // shows as "1024B", 1536 bytes as "1KB", and 2621440 bytes as "2MB".
                        if (fileSize <= 1024) {
                            fileSizeStr = fileSize + "B";
                        } else if (fileSize > 1024 && fileSize <= 1048576) {
                            fileSizeStr = (fileSize / 1024) + "KB";
                        } else {
                            fileSizeStr = (fileSize / 1048576) + "MB";
                        }
                        Mp3Info wordInfo = new Mp3Info();
                        wordInfo.setFileName(file.getName());
                        wordInfo.setUrl(file.getAbsolutePath());
                        wordInfo.setFileSize(fileSizeStr);
                        // Each found file is handed to the main thread one at a time, so the list
                        // grows while the scan continues.
                        runOnMainThread(() -> {
                            addFile(wordInfo);
                        });
                    }
                } else {
                    if (file.isDirectory()) {
                        scanDirectory(file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBinding.statusBar);
        getBinding().titleBinding.titleText.setText("导入文本");
        Intent intent = getIntent();
        if (intent != null) {
            // The caller may pass a byte limit under "key"; without one, -1 leaves sizes
            // unlimited.
            maxSize = intent.getLongExtra("key", -1L);
        }
        getBinding().titleBinding.loadingIcon.setVisibility(View.VISIBLE);
        getBinding().titleBinding.loadingIcon.setImageResource(R.mipmap.load);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.load_animation);
        animation.start();
        getBinding().titleBinding.loadingIcon.startAnimation(animation);
        ThreadPoolHelper.getInstance().execute(() -> {
            loadFiles();
        });
        adapter = new Mp3InfoAdapter();
        // At first the adapter shows allFiles directly, matching the empty-filter case of
        // filterFiles.
        adapter.setNewInstance(allFiles);
        adapter.setOnItemClickListener((recyclerAdapter, view, position) -> onItemClick(recyclerAdapter, view, position));
        getBinding().recyclerView.setAdapter(adapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBinding().inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke, using the box's current text.
                filterFiles();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Drops the scanned lists. A scan still running only adds to allFiles, which goes with the
     * screen.
     */
    private void releaseResources() {
        allFiles.clear();
        filteredFiles.clear();
    }

}
