/*
 * Creates the three tables behind the provider and caps two of them with insert triggers. Any
 * schema version change drops all three tables and rebuilds them empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database behind ZingContentProvider: recent playlists per user, search history (newest 15, a
 * repeated query moves to the top) and a per-user JSON cache keyed by c_key.
 */
public final class ZingDatabaseHelper extends SQLiteOpenHelper {
    public static volatile ZingDatabaseHelper instance;

    public ZingDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recent_playlist (p_id TEXT, p_user_id TEXT, p_timestamp INTEGER, p_from INTEGER, p_json TEXT, PRIMARY KEY (p_id, p_user_id))");
        // After an insert takes a user past 200 rows, that user's row with the smallest
        // p_timestamp is deleted, so the 201st insert brings the count back to 200. Other users'
        // rows are not counted, and only one row goes per insert.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_old_recent AFTER INSERT ON recent_playlist WHEN 200 < (SELECT count(*) FROM recent_playlist WHERE p_user_id = NEW.p_user_id)"
                + " BEGIN DELETE FROM recent_playlist WHERE rowid = (SELECT rowid FROM recent_playlist WHERE p_user_id = NEW.p_user_id ORDER BY p_timestamp ASC LIMIT 1); END");
        // AUTOINCREMENT keeps _id increasing, so the smallest _id is the oldest entry. UNIQUE
        // makes an identical query conflict with its existing row.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, his_content TEXT UNIQUE)");
        // The 16th row deletes the one with the lowest _id, leaving 15.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_old_history AFTER INSERT ON history WHEN 15 < (SELECT count(*) FROM history)"
                + " BEGIN DELETE FROM history WHERE _id = (SELECT _id FROM history ORDER BY _id ASC LIMIT 1); END");
        db.execSQL("CREATE TABLE cache (c_key TEXT, c_user_id TEXT, c_json TEXT, PRIMARY KEY (c_key, c_user_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS recent_playlist");
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS cache");
        onCreate(db);
    }
}
