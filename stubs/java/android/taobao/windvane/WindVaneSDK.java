/*
 * Stand-in for WindVane's SDK entry (android.taobao.windvane, the hybrid web container, not served):
 * the container needs no set-up here, so the environment and the app's parameters are taken and not kept.
 */
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {

    public static void setEnvMode(EnvEnum env) {
    }

    public static void init(Context context, WVAppParams appParams) {
    }
}
