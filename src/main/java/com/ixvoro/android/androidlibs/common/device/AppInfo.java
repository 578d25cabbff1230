package com.ixvoro.android.androidlibs.common.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    private static AppInfo instance;
    private final Context context;

    private AppInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppInfo(context);
        }
        return instance;
    }

    /**
     * The installed version code; 0 when the package is not found.
     */
    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
