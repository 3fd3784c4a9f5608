package unnamed;

import com.quadeno.mp3.data.model.ZingBase;

import java.util.ArrayList;

/** A model that holds a collection: its data, its items and sub-items, and whether all are loaded. */
public interface Collectable<T> {
    default T getData() { return null; }

    default <E extends ZingBase> ArrayList<E> getItems() { return null; }

    default T getSubItems() { return null; }

    default boolean isLoadedAll() { return false; }
}
