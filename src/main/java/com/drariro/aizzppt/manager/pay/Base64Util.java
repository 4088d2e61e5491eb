/*
 * Wraps android.util.Base64: decode uses the DEFAULT flags, and encode uses NO_WRAP so its output
 * is a single line.
 */
package com.drariro.aizzppt.manager.pay;

import android.util.Base64;

/**
 * Base64 (no line breaks) for the signer's keys and signatures.
 */
public class Base64Util {
    private Base64Util() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
