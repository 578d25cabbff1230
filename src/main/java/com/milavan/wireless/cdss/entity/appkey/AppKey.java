/*
 * Holds an immutable app key string and leaves the environment code to subclasses through
 * getEnvValue.
 */
package com.milavan.wireless.cdss.entity.appkey;

public abstract class AppKey {
    public static final int ENV_RELEASE = 0;
    public static final int ENV_PREPARE = 1;
    public static final int ENV_DEBUG = 2;

    private String appKey;

    public AppKey(String appKey) {
        this.appKey = appKey;
    }

    abstract public int getEnvValue();

    public String getAppKey() {
        return appKey;
    }
}
