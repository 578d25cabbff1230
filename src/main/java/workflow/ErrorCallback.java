/*
 * An ErrorListener under another name, declaring no further methods.
 */
package workflow;

public interface ErrorCallback extends ErrorListener {
}
