/*
 * Keeps one lazily created repository bound to a Context and starts background write jobs on
 * RxJava's io scheduler. Each async method wraps a work object in a CompletableCreate and
 * subscribes without callbacks, so callers get no result or error back.
 */
package unnamed;

import android.content.Context;

import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AppRepository {
    public final Context context;
    public static volatile AppRepository instance;

    public AppRepository(Context context) {
        this.context = context;
    }
    /**
     * Double-checked locking on the volatile field builds at most one instance. Only the first
     * caller's context is stored, and later contexts are ignored.
     */
    public static AppRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (AppRepository.class) {
                if (instance == null) {
                    instance = new AppRepository(context);
                }
            }
        }
        return instance;
    }
    /** Records a played playlist or album in the user's recently played list, off the calling thread. */
    public final void addRecentAsync(com.quadeno.mp3.data.model.ZingAlbum album, String userId) {
        new CompletableCreate(new SaveAlbumOnSubscribe(this, album, userId, 0)).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Returns at once; the key and value are written later on an io thread by ServerConfigSaver.
     */
    public final void submitAsync(String key, String value) {
        new CompletableCreate(new ServerConfigSaver(this, key, value))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
