/*
 * Builds a task pipeline fluently: each Chain2 wraps one Stage, and each chaining call (map,
 * flatMap, filter, filterWith, filterWithCondition and their aliases) attaches a new TaskNode or
 * JudgeNode to the current stage through attachPrevious and returns a new Chain2 around it. Only
 * the static factories create a Workflow, giving it the first node as its root. The aliases differ
 * only in which thread call, toBackground, toUiThread or toCurrentThread, they apply to the new
 * stage. Listener and cancel setters write to the workflow that the current stage reports.
 */
package workflow;

import workflow.function.ConditionTask;
import workflow.function.EndTask;
import workflow.function.ProcessTask;
import workflow.function.Task2;
import workflow.node.JudgeNode;
import workflow.node.TaskNode;
import workflow.node.ValueNode;

/**
 * 使用流式的API，链式调用，非常方便控制不同线程之间的任务编写
 * 保证开发中的每个步骤能更加直观的在代码上体现出来
 */
public class Chain2<T, R> {

    /**
     * Static, so it is shared by every chain; when true, Workflow logs its start and end.
     */
    public static boolean debug = false;
    final Stage<T, R> stage;

    public Chain2(Stage<T, R> start) {
        this.stage = start;
    }

    /**
     * Called only by the static factories, so only the first node of a chain gets a fresh
     * Workflow, with that node as its root.
     */
    private static <T, R> Chain2<T, R> wrap(Stage<T, R> node) {
        node.bindWorkflow(new Workflow(node));
        return new Chain2<>(node);
    }

    // 没有初始值
    public static Chain2<Void, Void> empty() {
        // R is inferred as Void from the return type, so the chain starts from a null value.
        return of(null);
    }

    // 有初始值
    public static <R> Chain2<Void, R> of(R value) {
        return wrap(ValueNode.of(value));
    }

    public static <T, R> Chain2<T, R> fromStep(Task2<T, R> task2) {
        return wrap(TaskNode.of(task2));
    }

    /**
     * Applies toBackground to this chain's own stage and returns this same chain, not a new one.
     */
    public Chain2<T, R> execute() {
        stage.toBackground();
        return this;
    }

    /**
     * Identical to flatMap and filter except for the thread call: here the new stage gets
     * toBackground.
     */
    public <N> Chain2<R, N> map(Task2<R, N> task2) {
        // 基于上一个Stage生成新的链
        return new Chain2<>(toStage(task2).toBackground());
    }

    public <N> Chain2<R, N> flatMap(Task2<R, N> task2) {
        // 基于上一个Stage生成新的链
        return new Chain2<>(toStage(task2).toUiThread());
    }

    public <N> Chain2<R, N> filter(Task2<R, N> task2) {
        // 基于上一个Stage生成新的链
        return new Chain2<>(toStage(task2).toCurrentThread());
    }


    /**
     * toStage accepts the ProcessTask as a Task2 from R to R, so the value type stays R; the new
     * stage uses toCurrentThread.
     */
    public Chain2<R, R> filterWith(ProcessTask<R> task) {
        return new Chain2<>(toStage(task).toCurrentThread());
    }

    public Chain2<R, R> andProcess(ProcessTask<R> task) {
        return filterWith(task);
    }

    public Chain2<R, R> beginWith(ProcessTask<R> task) {
        return filterWith(task);
    }

    // 后台线程
    public <N> Chain2<R, N> supply(Task2<R, N> task2) {
        return map(task2);
    }

    // 后台线程
    public <N> Chain2<R, N> next(Task2<R, N> task2) {
        return map(task2);
    }

    // 当前线程
    public Chain2<R, Void> end(EndTask<R> task) {
        // The EndTask goes through filter, so the resulting chain's output type is Void.
        return filter(task);
    }

    // 主线程
    public Chain2<R, Void> finish(EndTask<R> task) {
        return flatMap(task);
    }

    // 主线程
    public Chain2<R, Void> onEnd(EndTask<R> task) {
        return flatMap(task);
    }

    public Chain2<T, R> onError(ErrorListener errorListener) {
        return setErrorListener(errorListener);
    }

    public Chain2<T, R> filterWith(ErrorListener errorListener) {
        return setErrorListener(errorListener);
    }

    public Chain2<R, R> filterWithCondition(ConditionTask<R> task2) {

        // A JudgeNode keeps the value type R on both sides of the new stage.
        Stage<R, R> next = JudgeNode.of(task2).attachPrevious(stage);
        return new Chain2<>(next.toCurrentThread());
    }

    // 中断当前数据流向
    public static void fail(Throwable cause)
            throws WorkException {
        // Always throws; it never returns normally.
        throw new WorkException(cause);
    }

    /**
     * Uses stage.getWorkflow(), whereas this class's getWorkflow() returns
     * stage.getRootWorkflow().
     */
    public Chain2<T, R> setCancelable(Cancelable cancelable) {
        this.stage.getWorkflow().setCancelable(cancelable);
        return this;
    }


    public Chain2<T, R> setCompletionListener(CompletionListener completionListener) {
        this.stage.getWorkflow().setCompletionListener(completionListener);
        return this;
    }


    public Chain2<T, R> setErrorListener(ErrorListener errorListener) {
        this.stage.getWorkflow().setErrorListener(errorListener);
        return this;
    }

    // 获取最开始的Workflow
    public final Workflow getWorkflow() {
        return this.stage.getRootWorkflow();
    }

    private <N> Stage<R, N> toStage(Task2<R, N> task2) {
        return TaskNode.of(task2).attachPrevious(stage);

    }
}
