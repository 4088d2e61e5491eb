package logging;

/**
 * Host the {@link #logger} object for common usage
 *
 * <pre>
 *   LoggerHolder.getLogger().d(TAG, "foo");
 *   LoggerHolder.setLogger(new MyLogger());
 *   LoggerHolder.getLogger().e(TAG, "foo");
 * </pre>
 */
public final class LoggerHolder {
    /**
     * Starts as AndroidLogger, so getLogger works before any setLogger call.
     */
    private static Logger logger = new AndroidLogger();

    /**
     * Set the {@link #logger} object.
     */
    public static void setLogger(Logger logger) {
        // Null is stored as given; getLogger then returns null.
        LoggerHolder.logger = logger;
    }

    /**
     * Get the current {@link Logger} object.
     */
    public static Logger getLogger() {
        return logger;
    }
}
