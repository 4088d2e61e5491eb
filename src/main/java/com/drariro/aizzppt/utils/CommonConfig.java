/*
 * Builds the app's folder paths under the external files directory, falling back to internal files
 * when there is none. Each method returns a path ending in the separator, so callers can append a
 * file name directly. No folder is created here.
 */
package com.drariro.aizzppt.utils;

import android.content.Context;

import com.drariro.aizzppt.BaseApplication;

import java.io.File;

/**
 * The app's folders, all under its external files directory (internal files when there is none).
 */
public class CommonConfig {

    public static String getRootPath() {
        Context context = BaseApplication.getAppContext();
        // getExternalFilesDir returns null when shared storage is not available.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // The root is looked up again on every call, so all the folder paths follow the storage
        // currently available.
        return root.getAbsolutePath() + File.separator;
    }

    public static String getConfPath() {
        return getRootPath() + "conf" + File.separator;
    }

    public static String getWorksPath() {
        return getRootPath() + "works" + File.separator;
    }

    public static String getMusicPath() {
        return getRootPath() + "music" + File.separator;
    }

    public static String getImagePath() {
        return getRootPath() + "image" + File.separator;
    }

    public static String getLogPath() {
        return getRootPath() + "log" + File.separator;
    }
}
