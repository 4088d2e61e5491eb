/*
 * Both directions use the device's default locale for the pattern. formatTimestamp multiplies by
 * 1000, and toTimestamp divides back.
 */
package com.drariro.baseutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Conversions between Unix timestamps in seconds (as strings) and formatted dates. */
public final class DateUtils {

    private DateUtils() {
    }

    /** Formats a timestamp in seconds with the pattern, in the device's time zone. */
    public static String formatTimestamp(String seconds, String pattern) {
        // Surrounding spaces are trimmed, and non-numeric text throws NumberFormatException; "120"
        // becomes 120000 ms.
        long millis = Long.parseLong(seconds.trim()) * 1000L;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Parses a date written with the pattern and returns its timestamp in seconds. */
    public static String toTimestamp(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            // Integer division drops any milliseconds the pattern carried, so 1500 ms gives "1".
            return String.valueOf(parsed.getTime() / 1000L);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Date \"" + date + "\" does not match " + pattern, e);
        }
    }
}
