package com.milavan.sdk.common.weex.action;

import android.content.Context;

/** Keeps the application context for the weex page actions. */
public class WXActionManager {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
