/*
 * Drops missing or empty messages. The toast is shown directly on the main thread, or posted there
 * from any other thread, because a Toast needs a looper thread.
 */
package com.drariro.baseutils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts from any thread. */
public final class ToastUtils {

    /**
     * Built once on the main looper, so posts from any thread run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        // The application context keeps a toast shown after its screen closes from leaking it.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
