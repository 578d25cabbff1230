package com.milavan.sdk.router;

/** Told when a route-map load has ended, whether it succeeded or not. */
public interface ResultCallback {
    void done();
}
