package com.milavan.kurama.patch;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.zip.ZipFile;

/**
 * Keeps one verified patch per SDK in the app's files (files/kurama/&lt;sdk&gt;/patch.jar) and
 * reports it when the SDK loads. Running the patched code is the device's part.
 */
public class KuramaInstaller {

    static final String PATCH_DIR = "kurama";
    static final String PATCH_FILE = "patch.jar";

    static File patchFile(Context context, String sdkName) {
        return new File(new File(new File(context.getFilesDir(), PATCH_DIR), sdkName), PATCH_FILE);
    }

    /**
     * Takes the patch at path (a jar, i.e. a zip archive) for the SDK, replacing any earlier one.
     */
    public static boolean setupPatch(Context context, String path, String sdkName) {
        File source = new File(path);
        try (ZipFile ignored = new ZipFile(source)) {
            File target = patchFile(context, sdkName);
            Files.createDirectories(target.getParentFile().toPath());
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            log(Level.INFO, "patch installed for " + sdkName + ": " + target, null);
            return true;
        } catch (IOException e) {
            log(Level.WARNING, "patch not installed for " + sdkName, e);
            return false;
        }
    }

    /** Reports the installed patch of the SDK, if there is one. */
    public static void loadPatch(Context context, String sdkName) {
        File patch = patchFile(context, sdkName);
        if (patch.isFile()) {
            log(Level.INFO, "patch loaded for " + sdkName + ": " + patch + " (" + patch.length() + " bytes)", null);
        }
    }

    /** Removes the installed patch of the SDK. */
    public static void cleanPatch(Context context, String sdkName) {
        File patch = patchFile(context, sdkName);
        if (patch.delete()) {
            log(Level.INFO, "patch removed for " + sdkName, null);
        }
    }

    private static void log(Level level, String message, Throwable e) {
        Log.Logging logging = Log.logging;
        if (logging != null && logging.isLoggable(level)) {
            logging.log(level, message, e);
        }
        android.util.Log.i("KuramaInstaller", message);
    }
}
