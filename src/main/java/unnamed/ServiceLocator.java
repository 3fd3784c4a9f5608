/*
 * Lookup interface returning instances, lazy holders, providers or sets, keyed either by Class or
 * by nz0.
 */
package unnamed;

import java.util.Set;

public interface ServiceLocator {

    <T> T get(Class<T> type);

    <T> ez0<T> getLazy(Class<T> type);

    <T> ez0<T> getLazyOf(nz0<T> type);

    <T> pq<T> getProvider(nz0<T> type);

    <T> pq<T> getProviderOf(Class<T> type);

    <T> T getOf(nz0<T> key);

    <T> Set<T> getSet(nz0<T> key);
}
