package unnamed;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;
import kotlin.jvm.internal.Intrinsics;
import java.io.EOFException;

/**
 * Sink that drops all data. Skipping still consumes the bytes from the source.
 */
public final class DiscardingSink implements Sink {
    // Skips the given bytes in the source instead of writing them anywhere.
    @Override
    public void write(Buffer source, long byteCount) throws EOFException {
        Intrinsics.checkNotNullParameter(source, "source");
        source.skip(byteCount);
    }

    @Override
    public void flush() {
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() {
    }
}
