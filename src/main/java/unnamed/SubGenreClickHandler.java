/*
 * Click handler installed on the genre rows: a sub-genre card click tags the sub-genre "dMV",
 * dispatches it with the load-more-discovery-sub-genre action on the list and logs its id and
 * title.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingSubGenre;

final class SubGenreClickHandler extends ClickHandler {
    final GenreSubscriber subscriber;

    SubGenreClickHandler(GenreSubscriber genreSubscriber) {
        this.subscriber = genreSubscriber;
    }

    @Override
    public final void bindItem(Object obj, int i, Home home, RecyclerView recyclerView) {
        ZingSubGenre zingSubGenre = (ZingSubGenre) obj;

        MediaListUtils.setTag(zingSubGenre, "dMV");
        dispatchAction(recyclerView, zingSubGenre, FragmentAction.ActionType.LOAD_MORE_DISCOVERY_SUB_GENRE_MV);

        PlaybackLogger.logMvSelect(zingSubGenre.getId(), zingSubGenre.title);
    }
}
