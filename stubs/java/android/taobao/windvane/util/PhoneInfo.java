/* Stand-in for the WindVane hybrid web container (android.taobao.windvane, not served): see WVPluginManager. */
package android.taobao.windvane.util;

import android.content.Context;

public class PhoneInfo {
    /** No device identifiers are read here. */
    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}
