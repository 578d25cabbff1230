/*
 * Function from a T input to an R result, which WorkNode.proceed invokes through call.
 */
package workflow.function;

public interface Task2<T, R> {
    R call(T t);
}
