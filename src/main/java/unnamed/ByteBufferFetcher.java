/*
 * Lets the image loader reread a byte buffer from its start. rewindAndGet resets the position and
 * returns the same buffer, and the nested factory builds one rewinder per buffer.
 */
package unnamed;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferFetcher implements DataRewinder {
    public final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    /**
     * Nothing is released here, because the rewinder does not own the buffer.
     */
    @Override
    public final void cleanup() {
    }

    @Override
    public final Object rewindAndGet() throws IOException {
        // Only the position moves and the limit stays, so bytes past the limit remain unread.
        ByteBuffer byteBuffer = this.buffer;
        ((Buffer) byteBuffer).position(0);
        return byteBuffer;
    }

    public static final class Factory implements DataRewinder.Factory {
        @Override
        public final DataRewinder build(Object obj) {
            return new ByteBufferFetcher((ByteBuffer) obj);
        }

        @Override
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
