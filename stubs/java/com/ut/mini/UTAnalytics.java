/* Plain stand-in for UT analytics (not served), the entry the SDK calls, with the obfuscated debug
 * switches c() and d(). Keeps only the channel it is given, and the default tracker. */
package com.ut.mini;

import android.app.Application;
import android.content.Context;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    public String channel;
    private final UTTracker tracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return tracker;
    }

    public void c() {
    }

    public void d() {
    }

    public void setContext(Context context) {
    }

    public void setAppApplicationInstance(Application application) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRequestAuthentication(com.ut.mini.core.sign.UTBaseRequestAuthentication authentication) {
    }

    public void setAppVersion(String appVersion) {
    }
}
