/*
 * Process-wide settings kept in static fields, so every AppSettings instance and every screen sees
 * the same values; reset() puts them back to their start values and reads the channel again from
 * Utils.getAppChannel().
 */
package com.drariro.aizzppt;

import com.drariro.aizzppt.utils.Utils;

/**
 * In-memory app settings shared by all screens: the install channel, the one-shot ban check flag,
 * the ad tracker id and the account's ban state.
 */
public class AppSettings {

    /** Install channel (manifest meta-data UMENG_CHANNEL), e.g. "xiaomi2", "google", "oppo". */
    public static String cachedServer = "";
    /** True until the first chat response has run the ban check. */
    public static boolean banCheckPending = true;
    public static String adTrackerId = "";
    public static boolean banned = false;

    /**
     * Puts every in-memory setting back to its start value.
     */
    public void reset() {
        // The channel is read again rather than cleared, so it is still set after a reset.
        cachedServer = Utils.getAppChannel();
        banCheckPending = true;
        adTrackerId = "";
        banned = false;
    }
}
