package com.milavan.sdk.common.security;

import android.content.Context;

/**
 * The security black box: the app key, its secret and extra keyed values, as set on this machine
 * (system properties milavan.sdk.appkey, milavan.sdk.secret, milavan.sdk.extra.&lt;key&gt;; the
 * defaults are the local server's).
 */
public class BlackBoxes {
    public static final String DEFAULT_APP_KEY = "24681357";
    public static final String DEFAULT_SECRET = "local-courier-secret";

    public static String getAppKey(Context context) {
        return System.getProperty("milavan.sdk.appkey", DEFAULT_APP_KEY);
    }

    public static String getSecret(Context context, String appKey) {
        return System.getProperty("milavan.sdk.secret", DEFAULT_SECRET);
    }

    /**
     * The value kept under the key; the key itself when none is set.
     */
    public static String getExtraData(Context context, String key) {
        return System.getProperty("milavan.sdk.extra." + key, key);
    }
}
