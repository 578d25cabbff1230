/*
 * Static wrapper over android.util.Log with an overload for each level that either takes a tag or
 * uses the default tag. It also holds a debugMode switch that it never reads itself; CDSSLogger
 * consults it.
 */
package com.milavan.wireless.cdss.utils;

import android.util.Log;

/**
 * Every IS_ flag is a constant true, so each method always forwards to android.util.Log. The
 * one-argument forms use the "milavan-cdss" tag.
 */
public class LOG {

    private static final String DEFAULT_TAG = "milavan-cdss";

    private static final boolean IS_DEBUG = true;
    private static final boolean IS_VERBOSE = true;
    private static final boolean IS_INFO = true;
    private static final boolean IS_WARN = true;
    private static final boolean IS_ERROR = true;

    /**
     * Volatile so a change made by openDebugMode on one thread is seen by loggers on other
     * threads; the shown code only ever turns it on.
     */
    public static volatile boolean debugMode = false;

    /**
     * After this call, CDSSLogger.debug starts emitting, and warn messages are no longer cut to
     * 200 characters.
     */
    public static void openDebugMode() {
        debugMode = true;
    }


    public static void v(String msg) {
        if (IS_VERBOSE) {
            Log.v(DEFAULT_TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (IS_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        if (IS_DEBUG) {
            Log.d(DEFAULT_TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (IS_INFO) {
            Log.i(DEFAULT_TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (IS_INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        if (IS_WARN) {
            Log.w(DEFAULT_TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (IS_WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        if (IS_ERROR) {
            Log.e(DEFAULT_TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (IS_ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * Passing the throwable lets android.util.Log add its stack trace to the entry.
     */
    public static void e(String msg, Throwable tr) {
        if (IS_ERROR) {
            Log.e(DEFAULT_TAG, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (IS_ERROR) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private LOG() {
    }

}
