package unnamed;

import com.bumptech.glide.util.pool.FactoryPools;
import java.util.List;

/**
 * Pool resetter that empties a pooled List before it is reused; an object of any other type fails
 * with ClassCastException.
 */
public final class ListClearer implements FactoryPools.Resetter<Object>
{
    @Override
    public final void reset(final Object o) {
        ((List)o).clear();
    }
}
