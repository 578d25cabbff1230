/* Plain stand-in for UT analytics (not served), the real-named entry the SDK calls with obfuscated
 * members: c()/d() debug switches, a(Context)/a(Application) context, c(String) channel,
 * a(core.f.b) request authentication, a(String) app version. Keeps only the channel it is given. */
package com.ut.mini;

import android.app.Application;
import android.content.Context;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    public String channel;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void c() {
    }

    public void d() {
    }

    public void a(Context context) {
    }

    public void a(Application application) {
    }

    public void c(String channel) {
        this.channel = channel;
    }

    public void a(com.ut.mini.core.f.b authentication) {
    }

    public void a(String appVersion) {
    }
}
