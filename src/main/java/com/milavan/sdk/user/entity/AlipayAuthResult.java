/*
 * Parses the auth answer once in the constructor and exposes three strings, each of which stays
 * null when its key is missing or the input is empty.
 */
package com.milavan.sdk.user.entity;

import android.text.TextUtils;

/**
 * The Alipay auth task's answer, "resultStatus={..};memo={..};result={k=v&k=v}": its status and, in
 * the result, result_code and auth_code.
 */
public class AlipayAuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AlipayAuthResult(String raw) {
        if (TextUtils.isEmpty(raw)) return;
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // Strips one pair of braces, so "{x}" becomes x; a value without both braces stays as
            // it is.
            if (value.startsWith("{") && value.endsWith("}")) value = value.substring(1, value.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                for (String kv : value.split("&")) {
                    int e = kv.indexOf('=');
                    if (e < 0) continue;
                    // Quotes are removed from values, so auth_code="ab" yields ab; a later
                    // duplicate key overwrites an earlier one.
                    String k = kv.substring(0, e), v = kv.substring(e + 1).replace("\"", "");
                    if (k.equals("result_code")) resultCode = v;
                    if (k.equals("auth_code")) authCode = v;
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
