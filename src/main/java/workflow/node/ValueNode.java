/*
 * Node whose task ignores its Void input and returns, on every run, the value captured by of.
 */
package workflow.node;

import workflow.function.Task2;

public class ValueNode<R> extends WorkNode<Void, R> {
    public static <R> WorkNode<Void, R> of(final R result) {
        return new ValueNode<R>().setTask(new Task2<Void, R>() {
            @Override
            public R call(Void v) {
                return result;
            }
        });
    }

}
