/*
 * Keeps the application context and gravity set by register. showShort posts each toast to the
 * main looper, so it can be called from any thread.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread, at the gravity registered at SDK init.
 */
public class Toasts {
    private static Context context;
    private static int gravity;

    public static void register(Context ctx, int g) {
        context = ctx.getApplicationContext();
        gravity = g;
    }

    public static void showShort(final CharSequence msg) {
        // Until register has run there is no context, and the message is silently dropped.
        if (context == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                t.setGravity(gravity, 0, 0);
                t.show();
            }
        });
    }
}
