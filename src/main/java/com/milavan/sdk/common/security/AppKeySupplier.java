package com.milavan.sdk.common.security;

/**
 * Gives the app key the SDK signs its gateway requests for.
 */
public interface AppKeySupplier {
    String get();
}
