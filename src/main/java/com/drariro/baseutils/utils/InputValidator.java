/*
 * Each check returns false for null. isNumeric and isValidPhone trim surrounding spaces before
 * matching, while isValidText looks at every code point as given.
 */
package com.drariro.baseutils.utils;

import java.util.regex.Pattern;

/** Checks on what users type: numbers, mobile numbers and free text. */
public final class InputValidator {

    /**
     * Accepts "-3" and "2.50"; rejects ".5", "5.", "+1" and "1e3".
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
    /**
     * A 1, then a digit from 3 to 9, then nine more digits, for 11 in all.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    private InputValidator() {
    }

    /** A plain decimal number such as "2" or "0.5". */
    public static boolean isNumeric(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** Text that holds at least one letter, digit or Chinese character, not only symbols or spaces. */
    public static boolean isValidText(String text) {
        if (text == null) {
            return false;
        }
        // Working on code points keeps characters outside the basic plane whole. Chinese
        // characters count as letters, and "" gives false.
        return text.codePoints().anyMatch(Character::isLetterOrDigit);
    }
}
