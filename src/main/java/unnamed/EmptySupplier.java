package unnamed;

import io.reactivex.rxjava3.core.Observable;

import java.util.function.Supplier;

public final class EmptySupplier implements Supplier {
    @Override
    public final Object get() {
        // Each call returns Observable.empty(); nothing is cached here.
        return Observable.empty();
    }
}
