/*
 * Packs the album's fields under short JSON keys, puts that text in one row with the album id,
 * user id, current time in ms and the caller's origin code, and inserts the row through the
 * content resolver. Anything thrown here, such as a JSON or provider failure, reaches the
 * subscriber as an error rather than completion.
 */
package unnamed;

import android.content.ContentValues;

import com.quadeno.mp3.data.model.ZingAlbum;

import org.json.JSONObject;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

/**
 * Records a played or opened playlist/album in the signed-in user's recently played list
 * (ZingContentProvider), in the JSON form RecentAlbumRepository.parseAlbum reads; a repeat only
 * refreshes its time.
 */
public final class SaveAlbumOnSubscribe implements CompletableOnSubscribe {
    public final AppRepository repository;
    public final ZingAlbum album;
    public final String userId;
    public final int from;

    public SaveAlbumOnSubscribe(AppRepository repository, ZingAlbum album, String userId, int from) {
        this.repository = repository;
        this.album = album;
        this.userId = userId;
        this.from = from;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) throws Exception {
        // An album without an id stores nothing but still completes, so callers cannot tell a skip
        // from a save.
        if (album != null && album.getId() != null) {
            // The key names must stay as the reader expects; a null value, such as a missing
            // creator, leaves that key out, since JSONObject.put removes a key given null.
            JSONObject json = new JSONObject().put("id", album.getId()).put("ttl", album.title)
                    .put("thumb", album.thumbnail).put("bigThumb", album.bigThumbnail).put("art", album.artistNames)
                    .put("link", album.link).put("isAlb", album.isHd).put("uNa", album.creator != null ? album.creator.creatorId : null)
                    .put("tracks", album.typeId).put("moDate", album.durationSeconds).put("boolAttrs", album.createdTime)
                    .put("cMoDate", album.cModifiedTime).put("privacy", album.privacy).put("playAllShuffle", album.enabled);
            ContentValues values = new ContentValues();
            values.put("p_id", album.getId());
            values.put("p_user_id", userId == null ? "" : userId);
            values.put("p_timestamp", System.currentTimeMillis());
            values.put("p_from", from);
            values.put("p_json", json.toString());
            repository.context.getContentResolver().insert(MusicContract.RECENT_URI, values);
        }
        emitter.onComplete();
    }
}
