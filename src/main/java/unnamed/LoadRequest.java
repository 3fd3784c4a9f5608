/*
 * Contract for a load request: begin, pause or clear it, and query its state.
 */
package unnamed;

public interface LoadRequest {

    boolean isComplete();

    boolean isEquivalentTo(LoadRequest other);

    void clear();

    boolean isFailed();

    boolean isRunning();

    void begin();

    boolean isResourceSet();

    void pause();
}
