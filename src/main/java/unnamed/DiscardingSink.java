package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.io.EOFException;

/**
 * Sink that drops all data. Skipping still consumes the bytes from the source.
 */
public final class DiscardingSink implements wd1 {
    // Skips the given bytes in the source instead of writing them anywhere.
    @Override
    public void k(gd source, long byteCount) throws EOFException {
        Intrinsics.checkNotNullParameter(source, "source");
        source.b(byteCount);
    }

    @Override
    public void flush() {
    }

    @Override
    public oj1 timeout() {
        return oj1.d;
    }

    @Override
    public void close() {
    }
}
