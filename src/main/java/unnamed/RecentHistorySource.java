package unnamed;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits the signed-in user's recently played albums (newest first, from ZingContentProvider) for
 * Home's "recent" row, then completes.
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
        emitter.onNext(new RecentAlbumRepository(repository.context).loadRecent(0, userId));
        emitter.onComplete();
    }
}
