/*
 * A provider that returns the shared DependencyModule.dependency and throws NullPointerException
 * if that field is still null when asked. SingletonHolder creates one shared instance the first
 * time it is accessed.
 */
package unnamed;

public final class NonNullProvider implements dy {

    @Override
    public final Object get() {
        ProvidedDependency dependency = DependencyModule.dependency;
        if (dependency == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return dependency;
    }

    public static final class SingletonHolder {
        public static final NonNullProvider instance = new NonNullProvider();
    }
}
