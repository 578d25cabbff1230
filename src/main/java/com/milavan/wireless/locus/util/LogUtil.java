/*
 * Android log wrappers that prefix each tag with "locus.", so the tag LiveTrackingService logs as
 * locus.LiveTrackingService.
 */
package com.milavan.wireless.locus.util;

import android.util.Log;

public class LogUtil {
    private static final String PREFIX = "locus.";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
