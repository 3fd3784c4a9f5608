/*
 * Holds one shared instance, created once during class initialization.
 */
package unnamed;

public final class DefaultInstanceHolder extends SingletonBase {
    public static final DefaultInstanceHolder INSTANCE;

    static {
        INSTANCE = new DefaultInstanceHolder();
    }
}
