/*
 * Throttles tasks per key: apply runs a task at once on the caller's thread, or stores it as the
 * key's pending task and has one shared timer thread run it when the interval ends. Both maps are
 * guarded by the limiter's own lock.
 */
package com.milavan.wireless.cdss.comon.limiter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Per-key throttle: a task runs at once when its key ran no task within the interval; otherwise
 * only the latest task is kept and runs, on the limiter's timer thread, when the interval ends.
 */
public class NextLimiter {

    /**
     * One daemon thread shared by all limiters, so pending runs do not keep the process alive and
     * run one at a time.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "dorado_next_limiter");
            t.setDaemon(true);
            return t;
        }
    });

    private final long interval;
    private final Map<String, Long> lastRun = new HashMap<String, Long>();
    private final Map<String, Runnable> pending = new HashMap<String, Runnable>();

    public NextLimiter(int intervalMs) {
        this.interval = intervalMs;
    }

    public void apply(final String key, Runnable task) {
        long now = System.currentTimeMillis();
        synchronized (this) {
            Long last = lastRun.get(key);
            // Example: interval 1000, last run at 10000, call at 10300; the task waits and the
            // timer fires 700 ms later.
            if (last != null && now - last < interval) {
                // Only the first pending task schedules a timer; later calls in the same window
                // just replace it, so the latest wins.
                if (pending.put(key, task) == null) {
                    TIMER.schedule(new Runnable() {
                        @Override
                        public void run() {
                            Runnable next;
                            synchronized (NextLimiter.this) {
                                next = pending.remove(key);
                                // The timer run restarts the window, so a call right after it is
                                // throttled again.
                                lastRun.put(key, System.currentTimeMillis());
                            }
                            if (next != null) {
                                next.run();
                            }
                        }
                    }, last + interval - now, TimeUnit.MILLISECONDS);
                }
                return;
            }
            lastRun.put(key, now);
        }
        // Runs outside the lock, so a slow task does not block other keys.
        task.run();
    }
}
