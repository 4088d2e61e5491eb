/*
 * Appends one timestamped line per call to log.txt in the log folder, creating the folder first; a
 * write failure is logged and that line is lost.
 */
package com.drariro.aizzppt.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.AppLogger;

/**
 * Appends dated lines to the app's log file (CommonConfig.getLogPath()).
 */
public class LogUtils {

    /**
     * synchronized keeps lines from concurrent callers in this process from interleaving in the
     * file.
     */
    public static synchronized void saveLogFile(String text) {
        File file = new File(CommonConfig.getLogPath(), "log.txt");
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            AppLogger.logError(e.getMessage());
        }
    }
}
