/*
 * Routes runnables either to the main thread or to a background executor; main-thread work runs
 * inline when the caller is already on the main thread, otherwise it is posted to the main
 * handler.
 */
package workflow;

import android.os.Handler;

import java.util.concurrent.Executor;

public class Dispatcher {

    private Executor executor;
    private Handler handler = ThreadUtils.getMainHandler();

    public void runOnUiThread(Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }


    public void runInBackground(Runnable runnable) {
        if (executor == null) {
            executor = ThreadUtils.getExecutor();
        }

        executor.execute(runnable);
    }
}
