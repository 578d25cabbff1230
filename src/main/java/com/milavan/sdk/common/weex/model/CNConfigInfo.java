/*
 * Holds a phone title and number, a version name and an SDK environment, all set by the
 * constructor.
 */
package com.milavan.sdk.common.weex.model;

public class CNConfigInfo {
    public String telTitle;
    public String tel;
    public String versionName;
    public String sdkEnv;

    public CNConfigInfo(String telTitle, String tel, String versionName, String sdkEnv) {
        this.telTitle = telTitle;
        this.tel = tel;
        this.versionName = versionName;
        this.sdkEnv = sdkEnv;
    }
}
