/*
 * A flag that markBusy sets and a background timer clears 2000 ms later, for callers that poll
 * isBusy.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import android.os.Handler;
import android.os.HandlerThread;

public class TimedFlag {
    private boolean busy = false;

    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            busy = false;
        }
    };

    public void markBusy() {
        busy = true;

        // Each call starts its own HandlerThread, which quits once its delayed reset has run.
        final HandlerThread timerThread = new HandlerThread("doTask");
        timerThread.start();
        Handler handler = new Handler(timerThread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetTask.run();
                timerThread.quit();
            }
        }, 2000);
    }

    public boolean isBusy() {
        return busy;
    }
}
