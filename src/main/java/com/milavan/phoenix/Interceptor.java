package com.milavan.phoenix;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Request interceptors see the requested key (with its query) and return it, possibly rewritten.
 * Target interceptors see the URI the target resolved to; one that returns null has opened the
 * page itself, and the navigation yields no intent.
 */
public interface Interceptor {
    @Nullable
    Chain intercept(@NonNull Chain chain);
}
