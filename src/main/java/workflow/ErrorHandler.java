/*
 * Adds nothing to ErrorListener; onError is its only method.
 */
package workflow;

public interface ErrorHandler extends ErrorListener {
}
