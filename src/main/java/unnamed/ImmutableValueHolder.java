package unnamed;

public final class ImmutableValueHolder<T> extends Result2<T> {
    public final T value;
    public final int expectedHash;

    /**
     * hash must equal value.hashCode() at storage time, or 0 for null, otherwise checkImmutable
     * throws.
     */
    public ImmutableValueHolder(int hash, Object value) {
        this.value = (T) value;
        this.expectedHash = hash;
    }

    // Fails when the value's hash code no longer matches the one recorded when it was stored.
    public final void checkImmutable() {
        T value = this.value;
        // A null value counts as hash 0.
        int deref = value != null ? value.hashCode() : 0;
        boolean same = deref == this.expectedHash;
        if (!same) {
            throw new IllegalStateException(
                    ("Data in DataStore was mutated but DataStore is only" + " compatible with Immutable types."
                    ).toString()
            );
        }
    }
}
