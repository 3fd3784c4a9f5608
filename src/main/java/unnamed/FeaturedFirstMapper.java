package unnamed;

import java.util.ArrayList;

/*
 * Moves the first list with type -1 to the front.
 */
public final class FeaturedFirstMapper implements bux {
    final ZingApiClient client;

    public FeaturedFirstMapper(ZingApiClient client) {
        this.client = client;
    }

    @Override
    public final Object at(Object o) {
        ArrayList mediaLists = (ArrayList) o;
        if (mediaLists == null) return btz.aP(null);
        for (int i = 0; i < mediaLists.size(); i++) {
            MediaList mediaList = (MediaList) mediaLists.get(i);
            if (mediaList.mType == -1) {
                mediaLists.remove(i);
                mediaLists.add(0, mediaList);
                break;
            }
        }


        return btz.aP(mediaLists);
    }

}
