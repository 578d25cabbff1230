package com.milavan.sdk.router;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Carries a pop-with-params between pages: the index URL of the page to pop back to, and the data
 * handed to it. Each page that resumes compares its own index URL with the target.
 */
public class Otto {
    public static String staticPopWithParamsTarget;
    public static String staticPopWithParamsResult;

    private Otto() {
    }

    /** The page's identity without its query: scheme://authority/path. */
    @NonNull
    public static String getIndexUrl(@NonNull Uri uri) {
        StringBuilder sb = new StringBuilder();
        if (uri.getScheme() != null) sb.append(uri.getScheme()).append("://");
        if (uri.getEncodedAuthority() != null) sb.append(uri.getEncodedAuthority());
        if (uri.getEncodedPath() != null) sb.append(uri.getEncodedPath());
        return sb.toString();
    }
}
