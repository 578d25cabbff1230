package com.milavan.sdk.common;

/**
 * The gateway environment the SDK talks to (CNApis picks the URL).
 */
public enum SDKEnv {
    DAILY, PRE_ONLINE, ONLINE;

    public boolean isDaily() {
        return this == DAILY;
    }

    public boolean isPreOnline() {
        return this == PRE_ONLINE;
    }

    public boolean isOnline() {
        return this == ONLINE;
    }
}
