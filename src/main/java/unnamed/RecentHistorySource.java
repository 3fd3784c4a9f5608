package unnamed;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits the signed-in user's recently played albums for Home's "recent" row, then completes.
 * The local read (RecentAlbumRepository.loadRecent(0, userId)) waits out of the build with
 * RecentAlbumRepository, as in MainActivity.loadRecentAlbums: until then it emits an empty list.
 */
public final class RecentHistorySource implements ObservableOnSubscribe<ArrayList> {
    public final AppRepository repository;
    public final String userId;

    public RecentHistorySource(AppRepository repository, String userId) {
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList> emitter) {
        emitter.onNext(new ArrayList());
        emitter.onComplete();
    }
}
