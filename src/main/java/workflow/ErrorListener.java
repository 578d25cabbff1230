package workflow;

/**
 * Called on the main thread with the cause when a stage throws.
 */
public interface ErrorListener {
    void onError(Throwable throwable);
}
