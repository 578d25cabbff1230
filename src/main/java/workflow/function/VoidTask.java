/*
 * Adapts an action with no argument and no result to Task2, returning null from call.
 */
package workflow.function;

public abstract class VoidTask implements Task2<Void, Void> {
    @Override
    public Void call(Void t) {
        call();
        return null;
    }

    public abstract void call();
}
