/*
 * Lazily creates one shared main-thread Handler and one shared SmartExecutor; both getters are
 * synchronized, so concurrent first calls still create a single instance.
 */
package workflow;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ThreadUtils {
    private static Executor executor;
    private static Handler mainHandler;

    public static boolean isMainThread() {
        // Compares thread identity only, so it can be called from any thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = new com.litesuits.go.SmartExecutor(10, 1000);
        }
        return executor;
    }

}
