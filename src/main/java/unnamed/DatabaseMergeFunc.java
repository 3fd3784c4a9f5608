/*
 * Handles a freshly fetched list of recent albums: a non-empty one is copied and saved for the
 * current user, then merged with the list captured at construction, and the merged result is
 * capped at ten entries before being handed to btz.aP.
 */
package unnamed;

import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;

final class DatabaseMergeFunc implements bux {
    private final HomeFragment source;
    private final ArrayList cachedList;

    @Override
    public final Object at(Object o) {
        ArrayList arrayList = this.cachedList;
        ParcelableList parcelableList = (ParcelableList) o;
        // A null or empty fetch skips the save, but the merge below still runs with it.
        if (parcelableList != null && parcelableList.size() > 0) {
            ArrayList arrayList2 = new ArrayList(parcelableList.size());
            arrayList2.addAll(parcelableList.mList);
            RequestManager.getInstance();
            UserSessionManager.getInstance();
            RequestManager.saveRecentAlbums(arrayList2, UserSessionManager.getUserId());
        }
        ArrayList mergeRecentLists = HomeFragment.mergeRecentLists(parcelableList, arrayList);
        if (mergeRecentLists != null) {
            ParcelableList parcelableList2 = new ParcelableList();
            parcelableList2.name = "Database";

            // hasMore comes from the untrimmed size, so 14 merged entries give hasMore true and a
            // ten-entry list.
            parcelableList2.hasMore = mergeRecentLists.size() > 10;

            //trim the list to 10 items
            parcelableList2.mList = new ArrayList(mergeRecentLists.subList(0, Math.min(mergeRecentLists.size(), 10)));

            return btz.aP(parcelableList2);
        }
        return btz.aP(parcelableList);
    }

    DatabaseMergeFunc(HomeFragment homeFragment, ArrayList arrayList) {
        this.source = homeFragment;
        this.cachedList = arrayList;
    }
}
