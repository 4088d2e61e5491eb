/*
 * Reports external storage state and free space, and locates a secondary mounted volume.
 * detectSecondStorage must run before getSecondStorageDirectory can return a detected path,
 * because it fills the shared static mSecondStoragePath. The SECONDARY_STORAGE environment
 * variable takes precedence over that field. Volume lists and per-volume states come from
 * StorageManager methods called through reflection.
 */
package com.drariro.aizzppt.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SDCardHelper {
    private static final String TAG = "iflytts_SDCardHelper";
    /**
     * Stays null until detectSecondStorage finds a mounted volume other than the primary one.
     * Nothing in this class clears it afterwards.
     */
    private static String mSecondStoragePath = null;

    public static boolean checkSDCardStatus() {
        boolean sdcard = false;
        String state = null;
        // If reading the state throws, state stays null and the method returns false.
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            sdcard = true;
        }

        return sdcard;
    }

    public static void detectSecondStorage(Context ctx) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        String primarySDCard = getExternalStorageDirectory();

        StorageManager storageManager = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
        Class<?> clazz = storageManager.getClass();
        // Reflection failures here reach the caller as the declared exceptions, unlike the
        // per-path state check, which catches them.
        Method method = clazz.getMethod("getVolumePaths");
        String[] paths = (String[]) method.invoke(storageManager);
        if (paths != null) {
            for (String p : paths) {

                // Keeps the first path that is both mounted and not the primary directory, and
                // ignores later matches.
                if (checkSDCardStatus(storageManager, p)) {
                    if (!p.equals(primarySDCard)) {
                        mSecondStoragePath = p;
                        break;
                    }
                }
            }
        }

        Log.d(TAG, "detectSecondStorage:" + mSecondStoragePath);
    }

    public static long getAvailableSpace(String fileSystem) {
        long availableSpace = 0;
        int blockSize = 0;
        int availableBlocks = 0;

        try {
            StatFs statFs = new StatFs(fileSystem);
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();

            Log.d(TAG, fileSystem + " blockSize=" + blockSize + " availableBlocks=" + availableBlocks);
        } catch (Exception e) {
            Log.d(TAG, "getAvailableSpace", e);
        }

        // Four blocks are held back, and a negative result is clamped to zero. For example,
        // blockSize 4096 with 10 free blocks gives 4096 * 6 = 24576 bytes. With 3 free blocks the
        // result is negative and becomes 0. A StatFs failure leaves both values at 0, which also
        // gives 0. The long cast makes the multiplication use long arithmetic.
        availableSpace = blockSize * ((long) availableBlocks - 4);
        if (availableSpace < 0)
            availableSpace = 0;

        return availableSpace;
    }

    public static String getExternalStorageDirectory() {
        File dir = Environment.getExternalStorageDirectory();
        return dir.getAbsolutePath();
    }

    public static String getSecondStorageDirectory() {
        String secondStoragePath = null;

        secondStoragePath = System.getenv("SECONDARY_STORAGE");
        if (secondStoragePath == null) {
            secondStoragePath = mSecondStoragePath;
        }

        return secondStoragePath;
    }

    private static boolean checkSDCardStatus(StorageManager storageManager, String path) {
        boolean ret = false;
        // A null path counts as not mounted. Any reflection error is logged and also yields false.
        if (path == null) {
            return ret;
        }
        try {
            Class<?> clazz = storageManager.getClass();
            Method method = clazz.getMethod("getVolumeState", String.class);
            String state = (String) method.invoke(storageManager, path);
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                ret = true;
            }

        } catch (Exception e) {
            Log.d(TAG, "", e);
        }

        return ret;
    }
}
