/*
 * Encrypts a JSON body with AES in CBC mode. Both the key and the IV come from a single SHA-256
 * digest of the request's c, a and t values, so the same three values always produce the same key
 * and IV. The output is one unbroken Base64 string.
 */
package com.drariro.aizzppt.network.rxhttp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The body encoding of the document API: AES/CBC/PKCS5Padding with key and IV taken from the
 * SHA-256 of "c|a|t" (the request's c, a and t query values: key the first 16 bytes, IV the last
 * 16), sent as Base64 without line breaks.
 */
public class CatEncryptionUtil {

    public static String encrypt(String json, String c, String a, String t) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // For c="14012", a="x", t="100" the hashed text is "14012|x|100", encoded as UTF-8.
            // The 32-byte digest gives a 16-byte AES key and a 16-byte IV.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((c + "|" + a + "|" + t).getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
            byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null json, comes back as an unchecked exception, so
            // callers need no try block.
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
