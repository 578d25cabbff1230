package com.milavan.phoenix;

import android.support.annotation.NonNull;

public final class Targets {
    private Targets() {
    }

    /** A target that opens the activity of this class name. */
    @NonNull
    public static Target target(@NonNull String targetClass) {
        return new Target(targetClass, null);
    }

    /** A {@code cp://} handle (or URL) opening the page URL. */
    @NonNull
    public static Target target(@NonNull String handleName, @NonNull String pageUrl) {
        return new Target(handleName, pageUrl);
    }
}
