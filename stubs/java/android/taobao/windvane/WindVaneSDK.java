/* Stand-in for the WindVane hybrid web container (android.taobao.windvane, not served): see WVPluginManager. */
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {
    private static EnvEnum envMode = EnvEnum.ONLINE;
    private static WVAppParams params;

    public static void setEnvMode(EnvEnum env) {
        envMode = env;
    }

    public static void init(Context context, WVAppParams appParams) {
        params = appParams;
    }

    public static boolean isInitialized() {
        return params != null;
    }
}
