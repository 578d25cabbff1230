package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.core.ProcotolParser;

/**
 * Common part of a data frame: protocol "csp", responseType 1 sequence, 2 data, 3 upward reply,
 * and the user it answers (none for frames meant for any user).
 */
public class Response {
    public String protocol;
    public int responseType;
    public String userId;

    public boolean isLoginResponse() {
        return !TextUtils.isEmpty(userId);
    }

    public static Response parse(String data) {
        return ProcotolParser.parse(data, Response.class);
    }
}
