/* Stand-in for the weex engine (com.taobao.weex, not served): no JS engine; see WXSDKEngine. */
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";
    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
