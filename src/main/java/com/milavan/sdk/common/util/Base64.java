/*
 * Forwards straight to android.util.Base64, so flags such as NO_WRAP and DEFAULT mean the same
 * here.
 */
package com.milavan.sdk.common.util;

/**
 * Base64 with android.util.Base64's flags.
 */
public class Base64 {
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }
}
