package unnamed;

/**
 * Declares no members of its own and only fixes ValueWriter's second type to DataStoreState.
 */
public interface ReadOnlyStore<T> extends ValueWriter<T, DataStoreState> {
}
