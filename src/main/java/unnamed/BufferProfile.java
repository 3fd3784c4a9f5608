package unnamed;

/** Buffer sizes of a player type: bytes to buffer and the buffered duration range in ms. */
public final class BufferProfile {
    public int targetBufferBytes;
    public int minBufferMs;
    public int maxBufferMs;
}
