package workflow;

/**
 * Asked before every stage; true aborts the workflow.
 */
public interface Cancelable {
    boolean cancel();
}
