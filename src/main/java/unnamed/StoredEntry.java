package unnamed;

/** An entry kept in a ComponentState's holder; ObjectStore.get() hands out its holder. */
public final class StoredEntry {
}
