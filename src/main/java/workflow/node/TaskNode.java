/*
 * Wraps any Task2 in a WorkNode that keeps the default feed and proceed behaviour.
 */
package workflow.node;

import workflow.function.Task2;

public class TaskNode<T, R> extends WorkNode<T, R> {

    public TaskNode(Task2<T, R> task) {
        super(task);
    }

    public static <T, R> WorkNode<T, R> of(Task2<T, R> task) {
        return new TaskNode<>(task);
    }
}
