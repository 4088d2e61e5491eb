package com.drariro.aizzppt;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener (pom.xml): after each test, waits up to 3 s while the app's request threads
 * are still at work. What they post to the main looper then lands before the next test's set-up
 * resets the loopers, not while that set-up is laying out the old screens without an application.
 */
public class BackgroundWork extends RunListener {

    @Override
    public void testFinished(Description description) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (busy() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** OkHttp's calls run under "OkHttp <url>"; RxJava's io and computation threads under "Rx...". */
    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (thread.getState() == Thread.State.RUNNABLE
                    && (name.startsWith("OkHttp http") || name.startsWith("Rx"))) {
                return true;
            }
        }
        return false;
    }
}
