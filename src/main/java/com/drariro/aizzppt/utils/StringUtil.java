/*
 * Treats null and the zero-length string as empty; whitespace such as " " counts as not empty.
 */
package com.drariro.aizzppt.utils;

/**
 * The project's one empty-string check.
 */
public class StringUtil {

    /** True for null and "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
