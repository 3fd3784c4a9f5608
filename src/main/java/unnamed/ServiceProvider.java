package unnamed;

import com.google.firebase.perf.config.RemoteConfigManager;

import javax.inject.Provider;

/**
 * Provider whose index picks the singleton it returns. Index 0 gives PerformanceInstance, and any
 * other index gives RemoteConfigManager. Each result passes through requireNonNullProvides before
 * it is returned.
 */
public final class ServiceProvider implements Provider
{
    public final int index;
    public final ServiceModule module;
    
    public ServiceProvider(final ServiceModule module, final int index) {
        this.index = index;
        this.module = module;
    }
    
    @Override
    public final Object get() {
        final int index = this.index;
        final ServiceModule module = this.module;
        switch (index) {
            default: {
                // getClass on module serves only as a null check: a null module throws
                // NullPointerException before the singleton is fetched.
                module.getClass();
                final RemoteConfigManager instance = RemoteConfigManager.getInstance();
                MediaUtils2.requireNonNullProvides(instance);
                return instance;
            }
            case 0: {
                module.getClass();
                final PerformanceInstance instance2 = PerformanceInstance.getInstance();
                MediaUtils2.requireNonNullProvides(instance2);
                return instance2;
            }
        }
    }
}
