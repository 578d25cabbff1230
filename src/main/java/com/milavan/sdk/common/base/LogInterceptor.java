package com.milavan.sdk.common.base;

import android.support.annotation.NonNull;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.common.util.Log;

/** Router interceptor that logs each request or target under its name and passes it on. */
public class LogInterceptor implements Interceptor {
    private final String name;

    public LogInterceptor(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public Chain intercept(@NonNull Chain chain) {
        Log.d("Phoenix", name + ": " + chain.request());
        return chain;
    }
}
