/*
 * Reorders the caller's ArrayList of MediaList in place and re-emits it through Observable.just,
 * so it fits a flatMap step; a null input becomes an Observable of null rather than an error.
 */
package unnamed;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/*
 * Moves the first list with type -1 to the front.
 */
public final class FeaturedFirstMapper implements Func1 {
    final ZingApiClient client;

    public FeaturedFirstMapper(ZingApiClient client) {
        this.client = client;
    }

    @Override
    public final Object call(Object o) {
        ArrayList mediaLists = (ArrayList) o;
        if (mediaLists == null) return Observable.just(null);
        for (int i = 0; i < mediaLists.size(); i++) {
            MediaList mediaList = (MediaList) mediaLists.get(i);
            if (mediaList.mType == -1) {
                // Removing before inserting at 0 keeps the other lists in their order: [a, b(-1),
                // c] becomes [b, a, c]. The break stops at the first match.
                mediaLists.remove(i);
                mediaLists.add(0, mediaList);
                break;
            }
        }


        return Observable.just(mediaLists);
    }

}
