/*
 * Checks InputValidator on typical form input. Phone numbers must be 11-digit mobile numbers.
 * Numbers may be whole or decimal. Free text must hold at least one letter or digit, not only
 * spaces and punctuation.
 */
package com.drariro.baseutils.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** What the login, bind-mobile and create forms accept from a user. */
public class InputValidatorTest {

    @Test
    public void phoneIsAnElevenDigitMobileNumber() {
        assertTrue(InputValidator.isValidPhone("13800138000"));
        // A trailing space is accepted, so surrounding whitespace is ignored.
        assertTrue(InputValidator.isValidPhone("19912345678 "));
        // The second digit must be from a set that excludes 2, so a number starting "12" is
        // refused.
        assertFalse(InputValidator.isValidPhone("12800138000"));
        // Ten and twelve digits are both refused: the length must be exactly 11.
        assertFalse(InputValidator.isValidPhone("1380013800"));
        assertFalse(InputValidator.isValidPhone("138001380001"));
        assertFalse(InputValidator.isValidPhone("1380013800a"));
        assertFalse(InputValidator.isValidPhone(null));
    }

    @Test
    public void numbersAndTextWithContent() {
        assertTrue(InputValidator.isNumeric("12"));
        // A decimal part is allowed, but a trailing dot with no digits after it is not.
        assertTrue(InputValidator.isNumeric("0.5"));
        assertFalse(InputValidator.isNumeric("1."));
        // A Chinese numeral is not numeric: only ASCII digits count.
        assertFalse(InputValidator.isNumeric("十"));
        assertFalse(InputValidator.isNumeric(""));
        assertTrue(InputValidator.isValidText("年终总结"));
        assertTrue(InputValidator.isValidText(" AI "));
        // Spaces plus full-width punctuation only is refused. Surrounding spaces are allowed, as
        // in " AI ".
        assertFalse(InputValidator.isValidText("  ？！…"));
        assertFalse(InputValidator.isValidText(null));
    }
}
