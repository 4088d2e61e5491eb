/*
 * A static shortcut that hands a Runnable to the shared ThreadPoolHelper pool, so the job never
 * runs on the caller's thread.
 */
package com.drariro.aizzppt.manager.mine;

/**
 * Runs a job off the main thread (on the shared pool).
 */
public class ThreadHelper {
    private ThreadHelper() {
    }

    public static void runInBackground(Runnable runnable) {
        ThreadPoolHelper.getInstance().execute(runnable);
    }
}
