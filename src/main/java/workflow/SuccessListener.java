/*
 * Callback Workflow invokes on the main thread when a run is aborted.
 */
package workflow;

public interface SuccessListener {
    void onSuccess();
}
