/*
 * Holds a target buffer size with minimum and maximum buffer durations in milliseconds; the public
 * constructor uses the single given duration for both.
 */
package unnamed;

public final class BufferSettings {

    public int percent;
    int targetBufferSize;
    int minBufferMs;
    int maxBufferMs;

    public BufferSettings(int targetBufferSize, int bufferMs) {
        this(targetBufferSize, bufferMs, bufferMs);
    }

    private BufferSettings(int targetBufferSize, int minBufferMs, int maxBufferMs) {
        this.targetBufferSize = targetBufferSize;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
    }

}
