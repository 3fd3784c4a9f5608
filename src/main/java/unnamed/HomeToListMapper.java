package unnamed;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.util.ParcelableList;

final class HomeToListMapper implements bux {
    final PathMapper pathMapper;

    HomeToListMapper(PathMapper pathMapper2) {
        this.pathMapper = pathMapper2;
    }

    @Override
    public final Object at(Object o) {
        Home home = (Home) o;
        ParcelableList list = new ParcelableList();
        // Home fields double as paging data: isVisible becomes hasMore and order becomes the next
        // offset. Items are tagged with the fragment home's share link.
        list.hasMore = home.isVisible;
        list.nextOffset = home.order;
        list.mList = home.items;
        if (this.pathMapper.fragment.home != null) {
            MediaListUtils.setTagForAll(home.items, this.pathMapper.fragment.home.shareLink);
        }
        return btz.aP(list);
    }
}
