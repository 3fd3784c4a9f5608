/*
 * Holds the default and unconfined dispatcher holder singletons in static fields, both set once
 * when this class initializes.
 */
package unnamed;

public final class CoroutineDefaults {

    public static final DefaultDispatcherHolder defaultDispatcher = DefaultDispatcherHolder.INSTANCE;
    public static final UnconfinedDispatcherHolder unconfinedDispatcher;

    static {
        int ignored = kotlinx.coroutines.f.c;
        unconfinedDispatcher = UnconfinedDispatcherHolder.INSTANCE;
    }
}
