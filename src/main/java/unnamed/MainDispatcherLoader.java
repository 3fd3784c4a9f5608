/*
 * Builds the main coroutine dispatcher once, at class initialization, from service-loaded
 * factories. It collects all factories into a list and picks the one with the highest priority.
 * That factory then creates the dispatcher from the whole list. IllegalStateException is thrown
 * when there is no factory, or when creation fails or yields null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class MainDispatcherLoader {

    public static final MainDispatcherBase mainDispatcher = loadMainDispatcher();

    private static MainDispatcherBase loadMainDispatcher() {
        int defaultFlag = FastServiceLoaderSettings.defaultValue;
        String property = null;
        try {
            // A SecurityException from the property read is ignored and leaves property null.
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException ignored) {}
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator service = AppUtils2.loadServices();
        Intrinsics.checkNotNullParameter(service, "<this>");
        IteratorIterable iterable = new IteratorIterable(service);
        ItemSequence sequence = iterable;
        // The iterable is wrapped in OnceOnlySequence unless it already is one, and then turned
        // into the factories list.
        List factories = kotlin.sequences.a.E0(
                !(sequence instanceof OnceOnlySequence) ? new OnceOnlySequence<>(iterable) : sequence);

        // Pick the factory with the highest priority; on ties the first one wins
        Iterator candidates = factories.iterator();
        ReflectiveNode node;
        if (!candidates.hasNext()) {
            node = null;
        } else {
            node = (ReflectiveNode) candidates.next();
            if (candidates.hasNext()) {
                int bestPriority = node.priority();
                do {
                    ReflectiveNode candidate = (ReflectiveNode) candidates.next();
                    int priority = candidate.priority();
                    // Strict less-than keeps the earlier factory on equal priority. For priorities
                    // 1, 3, 3, the second entry is chosen.
                    if (bestPriority < priority) {
                        node = candidate;
                        bestPriority = priority;
                    }
                } while (candidates.hasNext());
            }
        }

        MainDispatcherBase create = null;
        Throwable createError = null;
        if (node != null) {
            try {
                // create receives every loaded factory, not only the chosen one.
                create = node.create(factories);
            } catch (Throwable th) {
                createError = th;
                // The caught failure becomes the cause of the exception thrown below.
                node.onCreateError();
            }
            if (create != null) {
                return create;
            }
        }
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'", createError);
    }
}
