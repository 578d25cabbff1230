/*
 * Runs end on the input, and call always returns null.
 */
package workflow.function;

public abstract class EndTask<T> implements Task2<T, Void> {


    @Override
    public Void call(T t) {
        end(t);
        return null;
    }

    public abstract void end(T t);


}
