/*
 * Base node of a singly linked workflow chain that holds one task, runs it on a thread picked by
 * threadMode and feeds the result to the next stage. feed first asks the shared Workflow about
 * cancellation, then dispatches proceed. proceed invokes the task, notifies the listener, and then
 * feeds the next node, restarts from the nearest earlier node whose isDone is true, or ends the
 * workflow. Linking through attachPrevious or chain copies the Workflow forward from node to node.
 * Any throwable from a step is stored on the controller as a WorkException, and the workflow then
 * ends.
 */
package workflow.node;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import workflow.Chain2;
import workflow.Stage;
import workflow.ThreadUtils;
import workflow.WorkException;
import workflow.Workflow;
import workflow.function.ResultTask;
import workflow.function.Task2;

public abstract class WorkNode<T, R> implements Stage<T, R> {
    private static final String TAG = WorkNode.class.getSimpleName();
    /**
     * Shared by the whole chain; feed dereferences it before anything else, so it must be bound
     * before the first feed.
     */
    protected Workflow controller;
    // 0: run directly, 1: run on UI thread, 2: run off the UI thread, 3: always in background
    protected int threadMode = 0;
    /**
     * Walked by findLoopNode and read through getParent to find a loop node's input.
     */
    protected Stage<?, T> previous;
    protected Stage<R, ?> next;
    protected Task2<T, R> task;
    /**
     * Overwritten on every run; when the next stage is the loop node, this value is fed to it
     * again.
     */
    protected R result;
    /**
     * Gets each result on the running thread before the next stage is fed; null means no listener.
     */
    protected ValueConsumer<R> listener;

    protected WorkNode() {

    }

    protected WorkNode(Task2<T, R> task) {
        setTask(task);
    }

    @Override
    public Workflow getWorkflow() {
        return controller;
    }

    @Override
    public WorkNode<T, R> bindWorkflow(Workflow workflow) {
        controller = workflow;
        return this;
    }

    public final <A extends Task2<T, R>> WorkNode<T, R> setTask(A func) {
        this.task = func;
        return this;
    }

    /**
     * Unchecked cast, so a wrong S type fails with ClassCastException at the caller's assignment,
     * not here.
     */
    public final <S extends Task2<T, R>> S getTask() {
        return (S) task;
    }

    @Override
    public final WorkNode<T, R> toUiThread() {
        threadMode = 1;
        return this;
    }

    @Override
    public final WorkNode<T, R> toBackground() {
        threadMode = 2;
        return this;
    }

    @Override
    public final WorkNode<T, R> toCurrentThread() {
        threadMode = 0;
        return this;
    }

    public boolean hasNext() {
        return next != null;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public Stage<?, T> getParent() {
        return previous;
    }

    public Stage<R, ?> getNext() {
        return next;
    }

    /**
     * Links both ways: previous is set here, the parent's next is set through chain, and this node
     * takes the parent's Workflow.
     */
    public Stage<T, R> attachPrevious(Stage<?, T> parent) {
        previous = parent;
        previous.chain(this);
        this.bindWorkflow(parent.getWorkflow());
        return this;
    }

    @Override
    public Stage<T, R> chain(Stage<R, ?> child) {
        this.next = child;
        this.next.bindWorkflow(getWorkflow());
        return this;
    }

    /**
     * Returns the first stage, starting with this one, whose isDone is true, or null if none is
     * found. WorkNode's own isDone is false, so only stages that override it stop the walk.
     */
    public final Stage<?, ?> findLoopNode() {
        Stage<?, ?> current = this;
        while (current != null) {
            if (current.isDone()) {
                if (Chain2.debug)
                    Log.d(TAG, "Workflow find make node ----> true");
                break;
            }
            current = current.getParent();
        }
        return current;
    }

    /**
     * Cancellation is checked before any thread switch, so a cancelled workflow ends without
     * running this node. Example: mode 2 called from the main thread posts proceed to
     * runInBackground, while on a worker thread it runs inline.
     */
    @Override
    public final void feed(final T value) {

        if (controller.isCancelled()) {
            if (Chain2.debug)
                Log.d(TAG, "Workflow end ----> has been canceled by hand");
            controller.end();
        } else if (controller.tryCancel()) {
            if (Chain2.debug)
                Log.d(TAG, "Workflow end ----> cancelable trigger passively");
            controller.end();
        } else if (threadMode == 0) {
            proceed(value);
        } else if (threadMode == 1) {
            // If already on the main thread, proceed runs inline; otherwise it is posted, and feed
            // returns before it runs.
            if (ThreadUtils.isMainThread()) {
                proceed(value);
            } else {
                controller.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        proceed(value);
                    }
                });
            }
        } else if (threadMode == 2) {
            if (ThreadUtils.isMainThread()) {
                controller.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        proceed(value);
                    }
                });
            } else {
                proceed(value);
            }
        } else if (threadMode == 3) {
            // Unlike mode 2, this posts even when called from a worker thread.
            controller.runInBackground(new Runnable() {
                @Override
                public void run() {
                    proceed(value);
                }
            });
        } else {
            // An unknown mode falls back to running on the current thread.
            if (Chain2.debug)
                Log.e(TAG, "Workflow error thread type ----> " + threadMode);
            proceed(value);
        }
    }

    public void proceed(T value) {
        try {
            R r = invokeTask(value);
            if (listener != null)
                listener.accept(r);
            if (Chain2.debug)
                Log.d(TAG, "Workflow schedule next ----> hasNext: " + hasNext()
                        + " ,cancel: " + controller.isAborted()
                        + " ,loop: " + isDone());
            // An inner node only feeds its next stage, whose own feed checks cancellation again.
            if (hasNext()) {
                getNext().feed(r);
            } else {
                // Example: in chain A-B-C where only B.isDone is true, after C the walk from C
                // finds B and feeds it A's stored result, so B and C run again.
                Stage loopNode = findLoopNode();
                if (loopNode != null) {
                    loopNode.feed(loopNode.getParent().getResult());
                } else {
                    controller.end();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (e instanceof WorkException) {
                controller.setException((WorkException) e).end();
            } else {
                controller.setException(new WorkException(e)).end();
            }
        }
    }

    /**
     * On the main thread, accept runs before this returns and so before the next stage is fed.
     */
    private R invokeTask(T value) {
        final R posted = result = task.call(value);
        if (task instanceof ResultTask) {
            if (ThreadUtils.isMainThread()) {
                ((ResultTask) task).accept(posted);
            } else {
                // Posted asynchronously, so the next stage may start before accept runs; accept
                // gets this run's result even if the node runs again first.
                controller.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultTask) task).accept(posted);
                    }
                });
            }
        }
        return posted;
    }

    @Override
    public R getResult() {
        return result;
    }

    @Override
    public final Workflow getRootWorkflow() {
        // Getting the workflow here also starts it, through startWithLatch with no latch.
        return startWithLatch(null);
    }

    /**
     * The controller gets this node and the latch before start, so both are in place when it
     * starts.
     */
    public final Workflow startWithLatch(CountDownLatch latch) {
        controller.setNext(this).setLatch(latch).start();
        return controller;
    }
}
