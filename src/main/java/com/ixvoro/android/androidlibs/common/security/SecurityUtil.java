package com.ixvoro.android.androidlibs.common.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class SecurityUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 text, the form the login service takes for a password.
     */
    public static String encode(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
