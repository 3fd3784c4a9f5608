package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;

import com.zhuinden.statebundle.StateBundle;

/**
 * Bir key ile ona ait StateBundle ve view state'lerini (parcelable'lar) tutar.
 *
 * Eşitlik ve hashcode yalnızca key'e göre belirlenir.
 */

public final class ScopeKey {
    Object key;
    StateBundle state;
    SparseArray<Parcelable> parcelables;

    private ScopeKey() {
    }

    /**
     * Equality and hashing use only key; state and parcelables are ignored. A null key on either
     * side throws NullPointerException.
     */
    @Override
    public final boolean equals(Object o) {
        return o != null && o instanceof ScopeKey && ((ScopeKey) o).key.equals(key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    public static final class Builder {
        Object key;

        StateBundle state;
        SparseArray<Parcelable> parcelables = new SparseArray<Parcelable>();

        Builder() {

        }
    }
}
