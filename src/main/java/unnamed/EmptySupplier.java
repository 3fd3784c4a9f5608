package unnamed;

import java.util.function.Supplier;

public final class EmptySupplier implements Supplier {
    @Override
    public final Object get() {
        // Each call returns yo0.empty(); nothing is cached here.
        return yo0.empty();
    }
}
