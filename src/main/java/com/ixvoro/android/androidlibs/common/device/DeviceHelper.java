package com.ixvoro.android.androidlibs.common.device;

import android.os.Build;

public class DeviceHelper {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
