package unnamed;

import java.util.List;

/**
 * Empties a pooled list. Passing anything that is not a List throws ClassCastException.
 */
public final class ListClearer implements ObjectPool.Cleaner
{
    @Override
    public final void clean(final Object o) {
        ((List)o).clear();
    }
}
