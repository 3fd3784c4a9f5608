/*
 * Supplies an empty item list for a source and accepts items submitted for it.
 */
package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;

public interface ItemListProvider {
    SongUtils DEFAULT = new SongUtils();
    EmptyList getEmptyItems(ItemSource recyclerView);

    void submitItems(ItemSource recyclerView, List<ItemEntry> items);
}
