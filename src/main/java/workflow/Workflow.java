/*
 * Holds the run state of one pipeline and reports its outcome: start() feeds null into the root
 * stage, and end() releases an optional latch and then delivers one outcome on the main thread.
 * The outcome is chosen in a fixed order: an abort wins over a recorded WorkException, which wins
 * over normal completion. Thread hopping goes through a single Dispatcher via runOnUiThread and
 * runInBackground.
 */
package workflow;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

/**
 * 工作流类
 */
public class Workflow {

    private static final String TAG = Workflow.class.getSimpleName();
    private Stage<?, ?> root;

    private Dispatcher dispatcher = new Dispatcher();

    private Cancelable cancelable;
    private boolean cancelled;
    private CountDownLatch latch;
    private WorkException exception;
    private Stage<?, ?> next;
    /**
     * volatile so the write made in end() is seen by other threads.
     */
    private volatile boolean running = true;

    /**
     * 设置主要的事件结束时回调
     */
    private CompletionListener completionListener;
    /**
     * 设置异常回调监听
     */
    private ErrorListener errorListener;
    /**
     * 工作流中途停止时的回调
     */
    private SuccessListener successListener;

    private WorkflowCallback callback;

    public Workflow(Stage<?, ?> root) {
        this.root = root;
    }

    /**
     * The root is cast to a raw Stage because its input type is unknown here; it is fed null as
     * its input.
     */
    public void start() {
        if (Chain2.debug) Log.d(TAG, "Workflow ----------------> start ");
        ((Stage) root).feed(null);
    }

    /**
     * 标记工作流结束
     */
    public void end() {
        try {
            if (Chain2.debug) Log.d(TAG, "Workflow ----------------> end ");

            // Counted down before notifying, so a thread waiting on the latch is released even if
            // listener delivery throws or is only posted for later.
            if (latch != null) {
                latch.countDown();
            }


            // Listeners always run on the main thread: directly when end() is already there,
            // otherwise posted.
            if (ThreadUtils.isMainThread()) {
                notifyResult();
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 通知结果
                        notifyResult();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the notification step threw.
            running = false;
        }

    }

    private void notifyResult() {
        // isAborted() may call cancelable.cancel(), so this check can itself trigger the cancel.
        if (isAborted()) {  // 中途停止
            if (successListener != null) {
                successListener.onSuccess();
            }

            if (callback != null) {  // 运行在主线程
                callback.onStart();
            }
        } else if (exception != null) {    // 发生异常
            if (errorListener != null) {
                errorListener.onError(exception.getCauseException());
            }

            if (callback != null) {  // 运行在主线程
                callback.onError(exception.getCauseException());
            }
        } else {     // 正常运行结束
            if (completionListener != null) {
                completionListener.onCompleted();
            }

            if (callback != null) {    // 运行在主线程
                callback.onSuccess();
            }
        }
    }

    public void runOnUiThread(Runnable task) {
        dispatcher.runOnUiThread(task);
    }

    public void runInBackground(Runnable task) {
        dispatcher.runInBackground(task);
    }

    /**
     * tryCancel runs only when cancelled is false.
     */
    public boolean isAborted() {
        return isCancelled() || tryCancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    // 记录发生的异常
    public Workflow setException(WorkException e) {
        // Only the last exception recorded is kept; notifyResult reports its cause.
        this.exception = e;
        return this;
    }

    public Workflow setNext(Stage<?, ?> next) {
        this.next = next;
        return this;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public Workflow setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * Optional; each end() call counts it down once.
     */
    public Workflow setLatch(CountDownLatch latch) {
        this.latch = latch;
        return this;
    }

    // 中途主动取消工作流
    public boolean tryCancel() {
        // false when no Cancelable is set; otherwise the result of its cancel() decides.
        return cancelable != null && cancelable.cancel();

    }

    public Workflow setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
        return this;
    }

}
