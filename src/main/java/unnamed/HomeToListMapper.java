/*
 * Converts one Home response into a ParcelableList for the video grid, copying hasMore, index as
 * the next offset and the items, then emits that list as a single-item Observable.
 */
package unnamed;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.util.ParcelableList;

final class HomeToListMapper implements rx.functions.Func1 {
    final PathMapper pathMapper;

    HomeToListMapper(PathMapper pathMapper) {
        this.pathMapper = pathMapper;
    }

    @Override
    public final Object call(Object o) {
        Home home = (Home) o;
        ParcelableList list = new ParcelableList();
        list.hasMore = home.hasMore;
        list.nextOffset = home.index;
        list.mList = home.items;
        // Items are tagged with the fragment's Home link whenever a Home is set.
        if (this.pathMapper.fragment.home != null) {
            MediaListUtils.setTagForAll(home.items, this.pathMapper.fragment.home.linkUrl);
        }
        return rx.Observable.just(list);
    }
}
