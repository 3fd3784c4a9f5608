/*
 * Reads recently played albums for one user from RECENT_URI. loadRecent queries rows newest first
 * by p_timestamp and hands each row to parseAlbum. parseAlbum builds a RecentAlbum from the p_json
 * column plus the p_timestamp and p_from columns. Albums without an id or title are skipped, and a
 * limit above zero caps the result.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quadeno.mp3.data.model.RecentAlbum;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RecentAlbumRepository {
    public final Context context;

    public RecentAlbumRepository(Context appContext) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.context = appContext;
    }

    /**
     * A JSONException from malformed p_json leaves through rethrow unchecked, so loadRecent's
     * catch ends the whole scan there and keeps the albums already added. Missing JSON keys fall
     * back to the opt* defaults instead of failing.
     */
    @SuppressLint({"Range"})
    public static RecentAlbum parseAlbum(Cursor cursor) {
        try {
            String userId = cursor.getString(cursor.getColumnIndex("p_user_id"));
            long timestamp = cursor.getLong(cursor.getColumnIndex("p_timestamp"));
            int from = cursor.getInt(cursor.getColumnIndex("p_from"));
            JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("p_json")));
            RecentAlbum recentAlbum = new RecentAlbum();
            recentAlbum.id = json.optString("id");
            recentAlbum.title = json.optString("ttl");
            recentAlbum.thumbnail = json.optString("thumb");
            recentAlbum.bigThumbnail = json.optString("bigThumb");
            recentAlbum.artistNames = json.optString("art");
            recentAlbum.link = json.optString("link");
            recentAlbum.isHd = json.optBoolean("isAlb");
            recentAlbum.typeId = json.optInt("tracks");
            recentAlbum.creator.creatorId = json.optString("uNa");
            recentAlbum.durationSeconds = json.optLong("moDate");
            recentAlbum.createdTime = json.optLong("boolAttrs");
            recentAlbum.cModifiedTime = json.optLong("cMoDate");
            recentAlbum.enabled = json.optBoolean("playAllShuffle");
            int privacy = json.optInt("privacy");
            // A privacy of 0, which is also what a missing key gives, is stored as 1.
            if (privacy == 0) {
                privacy = 1;
            }
            recentAlbum.privacy = privacy;
            recentAlbum.playedAt = timestamp;
            recentAlbum.sourceType = from;
            return recentAlbum;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final ArrayList loadRecent(int limit, String userId) {
        boolean hasLimit;
        if (limit > 0) {
            hasLimit = true;
        } else {
            hasLimit = false;
        }
        ArrayList<RecentAlbum> result = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                // A null userId is replaced by an empty string, so the selection argument is never
                // null.
                String selectionUserId = userId;
                if (userId == null) {
                    selectionUserId = "";
                }

                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    cursor = contentResolver.query(MusicContract.RECENT_URI, null, "p_user_id=?", new String[]{selectionUserId}, "p_timestamp DESC");
                }

                if (cursor != null) {
                    while(cursor.moveToNext()) {
                        RecentAlbum recentAlbum = parseAlbum(cursor);

                        if (!TextUtils.isEmpty(recentAlbum.id) && !TextUtils.isEmpty(recentAlbum.title)) {
                            result.add(recentAlbum);
                            // Only albums with a non-empty id and title count toward the limit.
                            // With limit 2 and rows [valid, no title, valid, valid], the first and
                            // third rows are returned, and a limit of zero or less removes the
                            // cap.
                            if (hasLimit && result.size() >= limit) {
                                break;
                            }
                        }

                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } finally {
            // The cursor is closed whether the loop finished, hit the limit or threw. A failure is
            // printed and the partial list is returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
