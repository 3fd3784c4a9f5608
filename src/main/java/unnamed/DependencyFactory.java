/*
 * Injection factory for DataRepository. Seven dependencies arrive as providers through the
 * constructor. The two store providers are instead fixed to the singleton holders of the memory
 * and disk stores. Each get() call asks every provider for its value and builds a new repository
 * from them.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DependencyFactory implements Factory {

    public final Provider<Context> contextProvider;

    public final Provider<AppCache> cacheProvider;

    public final Provider<AppPreferences> prefsProvider;

    public final Provider<NetworkClient> networkProvider;

    public final Provider<Executor> executorProvider;

    public final Provider<MediaRepository> mediaProvider;

    public final Provider<Store> firstStoreProvider;

    public final Provider<Store> secondStoreProvider;

    public final Provider<AppLogger> loggerProvider;

    public DependencyFactory(Provider<Context> contextProvider,
                             Provider<AppCache> cacheProvider,
                             Provider<AppPreferences> prefsProvider,
                             NetworkClientProvider networkProvider,
                             Provider<Executor> executorProvider,
                             Provider<MediaRepository> mediaProvider,
                   Provider<AppLogger> loggerProvider) {
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
        this.prefsProvider = prefsProvider;
        this.networkProvider = networkProvider;
        this.executorProvider = executorProvider;
        this.mediaProvider = mediaProvider;
        // Stores are not injected. The two slots are bound to the memory store first and the disk
        // store second, matching their order in the DataRepository constructor.
        this.firstStoreProvider = MemoryStore.InstanceHolder.INSTANCE;
        this.secondStoreProvider = DiskStore.InstanceHolder.INSTANCE;
        this.loggerProvider = loggerProvider;
    }
    @Override
    public final Object get() {
        return new DataRepository(this.contextProvider.get(), this.cacheProvider.get(), this.prefsProvider.get(), this.networkProvider.get(), this.executorProvider.get(), this.mediaProvider.get(), this.firstStoreProvider.get(), this.secondStoreProvider.get(), this.loggerProvider.get());
    }
}
