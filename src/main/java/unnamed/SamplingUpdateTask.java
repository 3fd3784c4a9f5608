/*
 * Runnable queued by TransportManager.updateSampling. On the executor thread, it passes the
 * foreground flag to both the trace and the network rate limiters.
 */
package unnamed;

final class SamplingUpdateTask implements Runnable {

    private final TransportManager service;
    private final boolean isForeground;

    SamplingUpdateTask(TransportManager service, boolean isForeground) {
        this.service = service;
        this.isForeground = isForeground;
    }

    @Override
    public final void run() {
        RateLimitController rateLimiter = this.service.rateLimiter;
        rateLimiter.traceLimiter.setForeground(isForeground);
        rateLimiter.networkLimiter.setForeground(isForeground);
    }
}
