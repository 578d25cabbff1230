/*
 * Starts workflow chains with Chain2.empty(), typed Void to Void.
 */
package workflow;

public class Stream {

    public static Chain2<Void, Void> empty() {
        return Chain2.empty();
    }
}
