/*
 * On subscription, reads the history rows newest first, stops once limit texts are held, then
 * emits the list once and completes; the observable never signals an error.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Reads the newest search-history queries (at most limit) from ZingContentProvider, newest first.
 * A failed read gives the entries read so far.
 */
public final class RepositoryOnSubscribe implements ObservableOnSubscribe<ArrayList<String>> {
    public final int limit;
    public final AppRepository repository;

    public RepositoryOnSubscribe(int limit, AppRepository repository) {
        this.limit = limit;
        this.repository = repository;
    }

    @Override
    public final void subscribe(ObservableEmitter<ArrayList<String>> emitter) {
        ArrayList<String> history = new ArrayList<>();
        ContentResolver resolver = repository.context.getContentResolver();
        // Try-with-resources closes the cursor even when reading throws; a null cursor ends the
        // loop at once, giving an empty list.
        try (Cursor cursor = resolver.query(MusicContract.HISTORY_URI, null, null, null, "_id DESC")) {
            // With limit 3 and five rows, the loop stops once three texts are held; a limit of
            // zero or less gives an empty list.
            while (cursor != null && cursor.moveToNext() && history.size() < limit) {
                history.add(cursor.getString(cursor.getColumnIndexOrThrow("his_content")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        emitter.onNext(history);
        emitter.onComplete();
    }
}
