/*
 * Runs background Runnables on one shared thread pool. executeTask passes each non-null task to an
 * eagerly built singleton; null tasks are dropped. Its SynchronousQueue holds nothing, so each
 * task goes straight to an idle thread or a new one. Idle threads beyond two end after 60 seconds.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor extends ThreadPoolExecutor {
    private static TaskExecutor instance = new TaskExecutor();
    private ThreadLocal<Long> taskStartTime = new ThreadLocal<>();

    private TaskExecutor() {
        // A SynchronousQueue with an unbounded maximum means new threads are started instead of
        // tasks waiting in a queue. CallerRunsPolicy handles any rejected task on the caller's own
        // policy path.
        super(2 ,
                Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new WorkerThread(r);
                    }
                }, new ThreadPoolExecutor.CallerRunsPolicy());
    }


    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
    }

    private static class WorkerThread extends Thread{
        static final AtomicInteger poolNumber = new AtomicInteger();
        public WorkerThread(Runnable runnable) {
            super(runnable);
        }

        @Override
        public void run() {
            super.run();
        }
    }

    public static void executeTask(Runnable runnable){
        if(runnable!=null){
            instance.execute(runnable);
        }
    }
}
