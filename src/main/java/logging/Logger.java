/*
 * Declares ten logging methods: five that take a tag and a message, plus five matching overloads
 * that also take a Throwable. Each returns an int supplied by the implementation.
 */
package logging;

/**
 * Logging abstraction modelled on the android.util.Log API.
 */
public interface Logger {
    int d(String tag, String msg);

    int e(String tag, String msg);

    int i(String tag, String msg);

    int v(String tag, String msg);

    int w(String tag, String msg);

    int d(String tag, String msg, Throwable throwable);

    int e(String tag, String msg, Throwable throwable);

    int i(String tag, String msg, Throwable throwable);

    int v(String tag, String msg, Throwable throwable);

    int w(String tag, String msg, Throwable throwable);
}
