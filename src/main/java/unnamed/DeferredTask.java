/*
 * A Runnable that calls PlayerClient.connect when it is executed, so the connect can be posted or
 * scheduled.
 */
package unnamed;

public final class DeferredTask implements Runnable {
    @Override
    public final void run() {
        PlayerClient.connect();
    }
}
