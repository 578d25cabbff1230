/*
 * Holds one process-wide Volley queue; init must run before getRequestQueue, which throws until
 * then, while getRequestQueueNoThrowable returns null instead.
 */
package com.milavan.sdk.common.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one volley queue.
 */
public class RequestManager {
    private static RequestQueue requestQueue;

    public static void init(Context context) {
        // The application context keeps the static queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) throw new IllegalStateException("RequestManager not initialized");
        return requestQueue;
    }

    public static RequestQueue getRequestQueueNoThrowable() {
        return requestQueue;
    }
}
