/*
 * A task whose result WorkNode also hands to accept, on the main thread.
 */
package workflow.function;

public interface ResultTask<T, R> extends Task2<T, R> {
    void accept(R r);
}
