package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;

public class Chain {
    @NonNull
    private final Uri request;

    public Chain(@NonNull Uri request) {
        this.request = request;
    }

    @NonNull
    public Uri request() {
        return request;
    }
}
