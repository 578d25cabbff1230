/*
 * Returns its input unchanged from call, and JudgeNode uses judge to decide whether the chain
 * continues.
 */
package workflow.function;

public abstract class ConditionTask<T> implements Task2<T, T> {
    public void whenFalse(T t) {
    }

    public void whenFalseOnUI(T t) {

    }

    @Override
    public T call(T t) {
        return t;
    }

    public abstract boolean judge(T t);
}
