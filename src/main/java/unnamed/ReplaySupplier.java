/*
 * On each get call, returns a new connectable replay of the source that keeps at most bufferSize
 * items. The stored boolean is passed as replay's second argument.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class ReplaySupplier<T> implements Supplier {
    public final Observable<T> source;
    public final int bufferSize;
    public final boolean refCount;

    public ReplaySupplier(Observable<T> source, int bufferSize, boolean refCount) {
        this.source = source;
        this.bufferSize = bufferSize;
        this.refCount = refCount;
    }

    @Override
    public final Object get() throws Throwable {
        final boolean refCount = this.refCount;
        return source.replay(bufferSize, refCount);
    }
}
