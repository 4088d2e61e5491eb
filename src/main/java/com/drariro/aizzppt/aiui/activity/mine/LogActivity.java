/*
 * Reads the whole log.txt file from CommonConfig.getLogPath() as UTF-8 when the screen is built,
 * and shows it in one text view.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.utils.CommonConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.binding.ActivityLogBinding;
import logging.AppLogger;

/**
 * Shows the app's log as LogUtils keeps it: the log.txt file under CommonConfig.getLogPath().
 */
public class LogActivity extends BaseVBActivity<ActivityLogBinding> {

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText(getString(R.string.系统日志));
        File file = new File(CommonConfig.getLogPath(), "log.txt");
        String text = "";
        // A missing file, or a read error (which is logged), leaves the text empty instead of
        // failing the screen.
        if (file.exists()) {
            try {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                AppLogger.logError(e.getMessage());
            }
        }
        getBinding().logText.setText(text);
    }
}
