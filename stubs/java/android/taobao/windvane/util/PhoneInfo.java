/* Stand-in for WindVane's device info (android.taobao.windvane, not served): reads no device identifiers. */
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
