/*
 * Gates a chain on judge: true feeds the same value to the next stage or ends the workflow at the
 * tail; false runs whenFalse here, posts whenFalseOnUI to the UI thread, then ends.
 */
package workflow.node;

import workflow.function.ConditionTask;

public class JudgeNode<T> extends WorkNode<T, T> {

    public static <T> WorkNode<T, T> of(ConditionTask<T> task) {
        return new JudgeNode<T>().setTask(task);
    }

    /**
     * Replaces WorkNode.proceed, so the task's call, the listener and the stored result are all
     * skipped.
     */
    @Override
    public void proceed(final T value) {
        final ConditionTask task = getTask();
        if (task.judge(value)) {
            if (hasNext()) {
                getNext().feed(value);
            } else {
                controller.end();
            }
        } else {
            task.whenFalse(value);
            controller.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task.whenFalseOnUI(value);
                }
            });
            controller.end();
        }
    }
}
