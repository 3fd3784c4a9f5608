package unnamed;

import okio.Buffer;
import okio.Source;
import okio.Timeout;
import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

/**
 * A [Source] implementation which forwards all calls to another [Source]. This
 * class can be used directly or extended by sources which modify or monitor the flow of data in
 * a source.
 */
public abstract class ForwardingSource implements Source {
    private final Source delegate;

    public ForwardingSource(Source delegate) {
        Intrinsics.checkParameterIsNotNull(delegate, "delegate");
        this.delegate = delegate;
    }

    /**
     * Returns the same delegate as delegate().
     */
    public final Source _deprecated_delegate() {
        return delegate;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    /** The [Source] to which this source delegates all calls. */
    public final Source delegate() {
        return delegate;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // A null sink fails here, before the delegate is called.
        Intrinsics.checkParameterIsNotNull(sink, "sink");
        return delegate.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public String toString() {
        // A subclass Foo wrapping a source that prints "x" yields "Foo(x)".
        return getClass().getSimpleName() + "(" + delegate + ")";
    }
}
