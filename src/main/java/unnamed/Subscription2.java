/*
 * Subscription contract with cancel and a request for a given count of items.
 */
package unnamed;

public interface Subscription2 {
    void cancel();

    void request(long numberRequested);
}
