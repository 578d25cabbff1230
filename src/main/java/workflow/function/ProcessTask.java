/*
 * Runs process on the input for its side effects, then returns that same input.
 */
package workflow.function;

public abstract class ProcessTask<T> implements Task2<T, T> {
    @Override
    public T call(T t) {
        process(t);
        return t;
    }

    public abstract void process(T t);
}
