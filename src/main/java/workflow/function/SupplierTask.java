/*
 * Ignores its Void input and returns whatever start produces.
 */
package workflow.function;

public abstract class SupplierTask<R> implements Task2<Void, R> {
    @Override
    public R call(Void t) {
        return start();
    }

    public abstract R start();
}
