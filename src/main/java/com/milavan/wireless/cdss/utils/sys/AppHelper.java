package com.milavan.wireless.cdss.utils.sys;

import android.content.Context;

/**
 * Facts about the running app.
 */
public class AppHelper {

    /**
     * The package's versionName, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
