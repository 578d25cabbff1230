/* Plain stand-in for UT's request authentication (app key and secret). */
package com.ut.mini.core.sign;

public class UTBaseRequestAuthentication {
    public final String appKey;
    public final String secret;

    public UTBaseRequestAuthentication(String appKey, String secret) {
        this.appKey = appKey;
        this.secret = secret;
    }
}
