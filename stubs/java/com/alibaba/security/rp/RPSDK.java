/* Plain stand-in for the face-auth SDK (not served): keeps what it is initialised with. */
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    public enum RPSDKEnv { RPSDKEnv_DAILY, RPSDKEnv_ONLINE }

    private static RPSDKEnv env;
    private static String appName;

    public static void initializeHasWv(RPSDKEnv e, Context context) {
        env = e;
    }

    public static void setAppInfo(String name, String version) {
        appName = name + " " + version;
    }

    public static RPSDKEnv env() {
        return env;
    }
}
