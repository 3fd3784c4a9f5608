/*
 * Runs as a Completable source. It trims the keyword, inserts it as his_content through the
 * content resolver, and completes whether or not a row was written.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.text.TextUtils;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

/** Saves a typed search query in the search history (ZingContentProvider); a repeat moves to the top. */
public final class QueueTask implements CompletableOnSubscribe {
    public final AppRepository repository;
    public final String keyword;

    public QueueTask(AppRepository repository, String keyword) {
        this.repository = repository;
        this.keyword = keyword;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        // A null keyword becomes empty, and an all-blank one trims to empty, so neither is
        // inserted.
        String text = keyword == null ? "" : keyword.trim();
        if (!TextUtils.isEmpty(text)) {
            ContentValues values = new ContentValues();
            values.put("his_content", text);
            ContentResolver resolver = repository.context.getContentResolver();
            if (resolver != null) {
                resolver.insert(MusicContract.HISTORY_URI, values);
            }
        }
        // Completes on every path, so a subscriber is never left waiting when nothing was saved.
        emitter.onComplete();
    }
}
