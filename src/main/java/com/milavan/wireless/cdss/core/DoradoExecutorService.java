/*
 * Runs engine tasks one at a time, in submission order, on a single daemon thread shared by all
 * callers.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.utils.LOG;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one background thread every engine task runs on, in order.
 */
public class DoradoExecutorService {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "dorado_executor");
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(final Runnable task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Catching every Throwable keeps the one worker thread alive, so a failing task is
                // only logged and the next still runs.
                try {
                    task.run();
                } catch (Throwable e) {
                    LOG.e("DoradoExecutorService task fail", e);
                }
            }
        });
    }
}
