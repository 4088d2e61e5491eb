/*
 * Wraps an Android CountDownTimer so a countdown can be restarted from its full length with a new
 * listener. The length and tick interval are fixed at construction. Each start replaces the
 * previous timer after cancelling it, so an old countdown never reports to the new listener. The
 * callbacks run through a Handler on the thread that called startTimer.
 */
package com.drariro.aizzppt.utils;

import android.os.CountDownTimer;

/**
 * A restartable CountDownTimer that reports ticks and the end to a listener.
 */
public class CountdownTimerWrapper {

    private final long millisInFuture;
    private final long countDownInterval;
    /**
     * Null until the first start. After that it holds the most recent timer.
     */
    private CountDownTimer timer;

    public interface CountdownListener {
        void onProgress(long millisUntilFinished);

        void onCountdownEnd();
    }

    public CountdownTimerWrapper(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /** Starts again from the full time; a running countdown is stopped first. */
    public void startTimer(CountdownListener listener) {
        if (timer != null) {
            // Without this cancel, the old timer would keep firing its own listener alongside the
            // new one.
            timer.cancel();
        }
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onProgress(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onCountdownEnd();
            }
        };
        timer.start();
    }
}
