/* Plain stand-in for UT's request authentication (app key and secret), under the obfuscated name called. */
package com.ut.mini.core.f;

public class b {
    public final String appKey;
    public final String secret;

    public b(String appKey, String secret) {
        this.appKey = appKey;
        this.secret = secret;
    }
}
