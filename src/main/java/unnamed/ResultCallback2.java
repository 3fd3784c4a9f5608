/*
 * Callback with one method that takes a RolloutsStateListener result.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(RolloutsStateListener rolloutsState);
}
