/*
 * Formats a byte count with two decimals in the largest unit that keeps the value below 1024,
 * capped at TB: 1048576 is divided twice to 1.0 and gives "1.00MB".
 */
package com.drariro.aizzppt.utils;

import java.util.Locale;

/**
 * Human-readable file sizes, e.g. 1536 -> "1.50KB".
 */
public class SizeFormatter {

    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
