/*
 * Wraps android.util.Log so every SDK tag carries the "CourierSDK." prefix: tag "RenderUtils" is
 * logged as "CourierSDK.RenderUtils".
 */
package com.milavan.sdk.common.util;

/**
 * The SDK's log: android.util.Log with the SDK's tag prefix; objects are logged by their text.
 */
public class Log {
    private static final String PREFIX = "CourierSDK.";

    /**
     * Object messages go through String.valueOf, so a null message is logged as the text "null"
     * instead of failing.
     */
    public static void v(String tag, Object msg) {
        android.util.Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        android.util.Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        android.util.Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        android.util.Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg));
    }

    /**
     * The overloads that take a Throwable pass it on, so the platform log adds its stack trace
     * after the message.
     */
    public static void d(String tag, String msg, Throwable t) {
        android.util.Log.d(PREFIX + tag, msg, t);
    }

    public static void i(String tag, String msg, Throwable t) {
        android.util.Log.i(PREFIX + tag, msg, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        android.util.Log.w(PREFIX + tag, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(PREFIX + tag, msg, t);
    }
}
