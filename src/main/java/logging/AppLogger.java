/*
 * The short and long names are aliases that collapse into four methods: debug, info, warn and
 * error. Only those four reach the holder's logger, always with the same tag. String.valueOf turns
 * a null message into "null" before it is passed on.
 */
package logging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one logger. Every call goes to {@link LoggerHolder#getLogger()} under one tag, so a
 * logger set there receives all of them.
 */
public final class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void debug(String msg) {
        LoggerHolder.getLogger().d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        LoggerHolder.getLogger().i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        LoggerHolder.getLogger().w(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        warn(msg);
    }

    public static void error(String msg) {
        LoggerHolder.getLogger().e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable throwable) {
        LoggerHolder.getLogger().e(TAG, String.valueOf(msg), throwable);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void e(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    public static void logError(String msg) {
        error(msg);
    }

    /** A Throwable among the args is logged with its stack trace; other args follow the message. */
    public static void errorWithArgs(String msg, Object[] args) {
        // For example, msg "upload failed" with args {"a.ppt", ex} logs "upload failed a.ppt" with
        // ex's stack trace.
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        Throwable throwable = null;
        if (args != null) {
            for (Object arg : args) {
                // Only the first Throwable is attached. Any later one is appended as text like the
                // other args, and a null arg appends "null".
                if (arg instanceof Throwable && throwable == null) {
                    throwable = (Throwable) arg;
                } else {
                    text.append(' ').append(arg);
                }
            }
        }
        if (throwable != null) {
            error(text.toString(), throwable);
        } else {
            error(text.toString());
        }
    }

    /** Logs a JSON object or array indented; any other text is logged as given. */
    public static void logJson(String json) {
        // A null json becomes "null", which starts with neither bracket and is logged as is.
        String text = String.valueOf(json).trim();
        try {
            if (text.startsWith("{")) {
                // toString(2) indents each nested level by two spaces.
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException ignored) {
            // Not JSON after all: logged unchanged.
        }
        debug(text);
    }
}
