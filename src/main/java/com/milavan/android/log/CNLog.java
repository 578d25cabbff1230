package com.milavan.android.log;

import android.content.Context;

import java.io.File;

/**
 * The SDK's log outputs: a log folder in the app's files (files/cnlog/&lt;name&gt;/), where the log
 * files to upload live, and the logcat printer that can be switched off.
 */
public class CNLog {

    public static final Printer logcatPrinter = new Printer();

    private static File logDir;

    public static synchronized void init(Context context, String name) {
        logDir = new File(new File(context.getFilesDir(), "cnlog"), name);
        logDir.mkdirs();
    }

    /** The log folder set by init, or null before it. */
    public static synchronized File getLogDir() {
        return logDir;
    }

    public static class Printer {
        private volatile boolean enable = true;

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
