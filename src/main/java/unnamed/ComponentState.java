package unnamed;

/** The state ObjectStore.get() reads when its store is a component: the holder of the stored entry. */
public final class ComponentState {
    public ValueHolder<StoredEntry> holder;
}
