/*
 * A callback with a single no-argument method, onCompletion, that returns nothing.
 */
package unnamed;

public interface CompletionListener {
    void onCompletion();
}
