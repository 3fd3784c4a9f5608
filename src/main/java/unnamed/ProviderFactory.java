/*
 * Builds one of two objects from five providers, chosen by switchId: 0 yields a RuntimeHolder, and
 * any other value yields an ExecutorScheduler. Each get call asks all five providers for a value
 * and casts each result to the type at the same constructor position. The providers must therefore
 * be passed in the order those constructors expect.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ProviderFactory implements BindingFactory {
    public final int switchId;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    public final Provider fifthProvider;

    /**
     * thirdProvider arrives typed as BindingFactory and is stored as a Provider.
     */
    public ProviderFactory(Provider firstProvider, Provider secondProvider, BindingFactory thirdProvider, Provider fourthProvider, Provider fifthProvider, int switchId) {
        this.switchId = switchId;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    @Override
    public final Object get() {
        int switchId = this.switchId;
        Provider fifthProvider = this.fifthProvider;
        Provider fourthProvider = this.fourthProvider;
        Provider thirdProvider = this.thirdProvider;
        Provider secondProvider = this.secondProvider;
        Provider firstProvider = this.firstProvider;
        // A provider of the wrong type only fails with ClassCastException when get is called, not
        // when the factory is built.
        switch (switchId) {
            case 0:
                return new RuntimeHolder((TimeSource) firstProvider.get(), (TimeSource) secondProvider.get(), (TaskScheduler) thirdProvider.get(), (TaskUploader) fourthProvider.get(), (StartupWork) fifthProvider.get());
            // Every id other than 0 ends up here, including values no caller expects.
            default:
                return new ExecutorScheduler((Executor) firstProvider.get(), (BackendLookup) secondProvider.get(), (WorkPlanner) thirdProvider.get(), (EventStorage) fourthProvider.get(), (SyncGuard) fifthProvider.get());
        }
    }
}
