/*
 * Appends diagnostic text to a single log file on the device. log and logException join the
 * messages and an optional stack trace. writeLog adds a timestamp banner and an app and device
 * line, then passes the text to copyStream in append mode. The path is computed once and cached in
 * a static field; it prefers the app's external files directory and falls back to internal
 * storage. Write failures are printed and returned as false, never thrown.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.bexrunnerguoguo.BexApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class LogUtil2 {
    /**
     * Set on the first getLogFilePath call and reused afterwards, so a later change in storage
     * state does not move the file.
     */
    private static String logFilePath;

    public static String getLogFilePath() {
        if (logFilePath != null) {
            return logFilePath;
        }

        logFilePath = getLogDirectory() + "/LogFile.log";
        return logFilePath;
    }

    public static String getLogDirectory(){
        StringBuilder sb = new StringBuilder();
        String state = Environment.getExternalStorageState();
        // External storage is used when it is mounted or is built in and not removable; otherwise
        // the internal files directory is used.
        if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
            File file = BexApplication.getInstance().getExternalFilesDir(null);
            if (file != null) {
                sb.append(file.getAbsolutePath());
            } else {
                // When getExternalFilesDir returns null, the usual Android/data/<package>/files
                // path under external storage is built by hand.
                sb.append(Environment.getExternalStorageDirectory().getPath()).append("/Android/data/").append(BexApplication.getInstance().getPackageName()).append("/files");
            }
        } else {
            sb.append(BexApplication.getInstance().getFilesDir().getAbsolutePath());
        }
        return sb.toString();
    }
    public static void log(String... msg){
     logException(null,msg);
    }
    public static void logException(Throwable t, String... msgs) {
        String log = null;
        // Messages are joined by Arrays.toString, so "a" and "b" become "[a, b]"; with no
        // messages, log stays null.
        if (msgs.length > 0) {
            log = Arrays.toString(msgs);
        }
        if (t != null) {
            log = log + "\n" + getStackTraceString(t);
        }
        // Nothing is written when the combined text is null or empty.
        if (!TextUtils.isEmpty(log)) {
            writeLog(getLogFilePath(), log);
        }
    }

    public static void writeLog(String filepath, String content) {
        if (TextUtils.isEmpty(filepath) || TextUtils.isEmpty(content)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        // Each entry starts with a blank line and a banner holding the current time to the
        // millisecond, followed by the version and device line.
        sb.append("<<--------").append(formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS")).append("-------->>");
        sb.append("\n").append(getAppInfo()).append(content);
        writeToFile(filepath, sb.toString());
    }

    private static boolean writeToFile(String filepath, String content) {
        boolean success = false;
        try {
            if (TextUtils.isEmpty(filepath) || TextUtils.isEmpty(content)) {
                success = false;
            } else {
                // getBytes encodes the text with the platform default charset.
                InputStream inputStream = new ByteArrayInputStream(content.getBytes());
                success = copyStream(filepath, inputStream, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private static String formatDate(Date date, String format) {
        if (date == null || TextUtils.isEmpty(format)) {
            return null;
        }
        return new SimpleDateFormat(format).format(date);
    }

    private static boolean copyStream(String filepath, InputStream input, boolean append) {
        boolean success = false;
        if (TextUtils.isEmpty(filepath) || input == null) {
            return success;
        }
        FileOutputStream output = null;
        try {
            // With append true, every entry is added to the end of one growing file instead of
            // replacing it.
            output = new FileOutputStream(filepath, append);
            byte[] buffer = new byte[8 * 1024];
            int length;
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((length = input.read(buffer, 0, buffer.length)) > 0) {
                output.write(buffer, 0, length);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even when the copy fails; an error from close is only
            // printed.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public static String getAppInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("Version: " + getVersionInfo());
        sb.append("  Android: " + Build.VERSION.RELEASE + "-" + Build.MODEL + "\n");
        return sb.toString();
    }

    public static String getVersionInfo() {
        Context context = BexApplication.getInstance();
        PackageInfo packageInfo = getPackageInfo(context);
        // When the package lookup fails, an empty PackageInfo is used instead, so the result reads
        // "null-0" rather than throwing.
        return packageInfo.versionName + "-" + packageInfo.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (packageInfo == null) {
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    public static String getStackTraceString(Throwable tr) {
        String stackTraceStr = null;
        try{
            // Any exception while formatting the trace is swallowed, and null is returned.
            stackTraceStr = Log.getStackTraceString(tr);
        }catch(Exception ex){

        }
        return stackTraceStr;
    }

}
