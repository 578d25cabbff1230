package com.milavan.sdk.common.webview.interceptor;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.common.util.Log;

/**
 * Target interceptor: a {@code cp://h5?url=...} target opens its url in the H5 container at once
 * (no intent). setShouldIntercept(false) lets the next target through as an intent, as a
 * pop-with-params needs to read it; interception is back on after that one target.
 */
public class H5Interceptor implements Interceptor {
    private static volatile boolean shouldIntercept = true;
    private final String name;

    public H5Interceptor(String name) {
        this.name = name;
    }

    public static void setShouldIntercept(boolean intercept) {
        shouldIntercept = intercept;
    }

    @Nullable
    @Override
    public Chain intercept(@NonNull Chain chain) {
        if (!shouldIntercept) {
            shouldIntercept = true;
            return chain;
        }
        Uri uri = chain.request();
        if ("cp".equals(uri.getScheme()) && "h5".equals(uri.getAuthority()) && uri.getQueryParameter("url") != null) {
            Log.d(name, "open in the H5 container: " + uri);
            H5Util.startPage(uri.getQueryParameter("url"));
            return null;
        }
        return chain;
    }
}
