package com.milavan.sdk.taking.neworders.tool;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls back on the main thread every period until cancelled.
 */
public class CountDownTicker {

    public interface Callback {
        void onTick();
    }

    private final Callback callback;
    private final long periodMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            callback.onTick();
            handler.postDelayed(this, periodMs);
        }
    };

    public CountDownTicker(Callback callback, long periodMs) {
        this.callback = callback;
        this.periodMs = periodMs;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, periodMs);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
