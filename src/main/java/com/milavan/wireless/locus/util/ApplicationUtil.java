/*
 * Static holder for the Application; getApplication returns null until initApplication has run,
 * and a later call replaces it.
 */
package com.milavan.wireless.locus.util;

import android.app.Application;

/**
 * The application Locus was started with.
 */
public class ApplicationUtil {
    private static Application application;

    public static void initApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
