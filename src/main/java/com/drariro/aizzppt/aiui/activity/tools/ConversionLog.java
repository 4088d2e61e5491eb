/*
 * Thin static wrappers that send the conversion screen's messages and errors to AppLogger.
 */
package com.drariro.aizzppt.aiui.activity.tools;

import logging.AppLogger;

/**
 * The conversion screen's log name. Its lines go to the app's one logger, {@link AppLogger}.
 */
public final class ConversionLog {

    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private ConversionLog() {
    }

    public static void log(String msg) {
        AppLogger.log(msg);
    }

    public static void error(String msg, Throwable throwable) {
        AppLogger.error(msg, throwable);
    }

    /** One step of a conversion with its detail, logged as "step: detail". */
    public static void logStep(String step, String detail) {
        // For example, logStep("upload", "done") logs "upload: done".
        AppLogger.log(step + ": " + detail);
    }
}
