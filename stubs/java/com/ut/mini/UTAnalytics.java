/* Plain stand-in for UT analytics (not served), the real-named entry the SDK calls with obfuscated
 * members: c()/d() debug switches, a(Context)/a(Application) context, c(String) channel,
 * a(core.f.b) request authentication, a(String) app version. Keeps the values it is given. */
package com.ut.mini;

import android.app.Application;
import android.content.Context;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    public boolean debug;
    public Context context;
    public String channel;
    public String appVersion;
    public com.ut.mini.core.f.b authentication;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void c() {
        debug = true;
    }

    public void d() {
        debug = true;
    }

    public void a(Context context) {
        this.context = context;
    }

    public void a(Application application) {
        this.context = application;
    }

    public void c(String channel) {
        this.channel = channel;
    }

    public void a(com.ut.mini.core.f.b authentication) {
        this.authentication = authentication;
    }

    public void a(String appVersion) {
        this.appVersion = appVersion;
    }
}
