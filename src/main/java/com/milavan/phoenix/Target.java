package com.milavan.phoenix;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What a route key opens. The handle name says how: an activity class name, a {@code cp://} handle
 * ({@code cp://weex}, {@code cp://h5}, {@code cp://appdialog}, ...) whose page URL goes into its
 * {@code url} parameter, an http(s) URL, or {@code <delete>} in a server diff.
 */
public class Target {
    @NonNull
    private final String handleName;
    @Nullable
    private final String pageUrl;

    public Target(@NonNull String handleName, @Nullable String pageUrl) {
        this.handleName = handleName;
        this.pageUrl = pageUrl;
    }

    @NonNull
    public String getHandleName() {
        return handleName;
    }

    @Nullable
    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Target && handleName.equals(((Target) o).handleName)
                && (pageUrl == null ? ((Target) o).pageUrl == null : pageUrl.equals(((Target) o).pageUrl));
    }

    @Override
    public int hashCode() {
        return handleName.hashCode() * 31 + (pageUrl == null ? 0 : pageUrl.hashCode());
    }

    @Override
    public String toString() {
        return pageUrl == null ? handleName : handleName + " " + pageUrl;
    }
}
