/*
 * Coroutine dispatcher backed by its own CoroutineScheduler, named "DefaultDispatcher" and built
 * from the given core size, keep-alive in nanoseconds and maximum size. dispatch and dispatchYield
 * both pass the runnable to CoroutineScheduler.i, differing in the boolean flag (false versus
 * true) and the last int argument.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public class DefaultDispatcher extends kotlinx.coroutines.e {
   public final CoroutineScheduler dispatcher;
    public DefaultDispatcher(int corePoolSize, long keepAliveNs, int maxPoolSize) {
        dispatcher  = new CoroutineScheduler(corePoolSize, keepAliveNs, "DefaultDispatcher", maxPoolSize);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        CoroutineScheduler.i(this.dispatcher, runnable, false, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable runnable) {
        CoroutineScheduler.i(this.dispatcher, runnable, true, 2);
    }
}
