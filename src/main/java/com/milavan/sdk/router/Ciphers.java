/*
 * Wraps text as a one-character prefix followed by Base64 of its bytes, and reverses that step.
 */
package com.milavan.sdk.router;

import android.support.annotation.NonNull;

import com.milavan.sdk.common.util.Base64;

public class Ciphers {

    private static final String SALT = "C";

    public static String toBlack64(@NonNull String plainText) {
        byte[] binaryData = plainText.getBytes();
        return SALT + Base64.encodeToString(binaryData, 8);
    }

    /**
     * Drops the prefix by length without checking it, then decodes using the same flag as
     * toBlack64.
     */
    public static String fromBlack64(@NonNull String cipherText) throws IllegalArgumentException {
        String realText = cipherText.substring(SALT.length());
        return new String(Base64.decode(realText.getBytes(), 8));
    }
}
