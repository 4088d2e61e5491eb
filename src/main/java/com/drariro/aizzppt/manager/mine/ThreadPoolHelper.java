/*
 * Lazily creates one process-wide fixed pool and forwards every Runnable to it.
 */
package com.drariro.aizzppt.manager.mine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work (file scans, copies).
 */
public class ThreadPoolHelper {
    private static volatile ThreadPoolHelper instance;
    /**
     * At most four jobs run at once, and further jobs wait in the fixed pool's unbounded queue.
     * The threads are never shut down.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private ThreadPoolHelper() {
    }

    public static ThreadPoolHelper getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolHelper.class) {
                if (instance == null) {
                    instance = new ThreadPoolHelper();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
