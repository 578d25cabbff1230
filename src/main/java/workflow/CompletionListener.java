/*
 * Callback that Workflow invokes on the main thread after normal completion.
 */
package workflow;

public interface CompletionListener {
    void onCompleted();
}
