/*
 * Implements Logger by forwarding each call, with its arguments unchanged, to the same-named
 * static android.util.Log method and returning that method's int result.
 */
package logging;

import android.util.Log;

/**
 * Android implementation based on System Native {@link Log} APIs
 */
public class AndroidLogger implements Logger {
    /**
     * The int that Log returns, the number of bytes written, is passed back to the caller
     * unchanged.
     */
    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    @Override
    public int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Override
    public int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    @Override
    public int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    /**
     * The Throwable overloads pass the exception to Log, which appends its stack trace to the
     * message.
     */
    @Override
    public int d(String tag, String msg, Throwable throwable) {
        return Log.d(tag, msg, throwable);
    }

    @Override
    public int e(String tag, String msg, Throwable throwable) {
        return Log.e(tag, msg, throwable);
    }

    @Override
    public int i(String tag, String msg, Throwable throwable) {
        return Log.i(tag, msg, throwable);
    }

    @Override
    public int v(String tag, String msg, Throwable throwable) {
        return Log.v(tag, msg, throwable);
    }

    @Override
    public int w(String tag, String msg, Throwable throwable) {
        return Log.w(tag, msg, throwable);
    }
}
