/*
 * Contract for one pipeline node taking T and producing R: it can be fed a value, linked to a next
 * stage, bound to a Workflow, and given a thread mode.
 */
package workflow;

import workflow.node.WorkNode;

public interface Stage<T, R> {

    Workflow getWorkflow();
    Workflow getRootWorkflow();

    Stage<?, T> getParent();

    R getResult();

    boolean isDone();

    void feed(T value);

    Stage<T, R> chain(Stage<R, ?> next);

    WorkNode<T, R> bindWorkflow(Workflow workflow);

    WorkNode<T, R> toUiThread();

    WorkNode<T, R> toBackground();

    WorkNode<T, R> toCurrentThread();


    interface ValueConsumer<R> {
        void accept(R data);
    }

}
