/*
 * Opens the app's SQLite file and creates two size-capped tables: a history table and the
 * recent_playlist table that RequestManager reads and writes. init must run before getInstance
 * returns anything other than null. The column name constants mirror the CREATE TABLE text and
 * must be changed together with it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RecentDatabase extends SQLiteOpenHelper {
	/**
	 * Page size that RequestManager uses when it reads recent playlists.
	 */
	public static final int TOP_PLAYLIST_COUNT = 10;

	/**
	 * Raising this number makes onUpgrade drop and recreate both tables, which loses all stored
	 * rows.
	 */
	private static final int SCHEMA_VERSION = 2;
	private static volatile RecentDatabase instance = null;

	public static RecentDatabase getInstance() {
		return instance;
	}

	public static void init(Context context) {
		// Each call replaces the instance with a new helper.
		instance = new RecentDatabase(context);
	}

	private RecentDatabase(Context context) {
		super(context, "musicplayer.db", null, SCHEMA_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			// The statements run in order. Any exception skips the statements after it and is only
			// printed, not thrown.
			db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT,his_content TEXT);");
			// After each insert, if the table holds more than 15 rows, the row with the lowest _id
			// is deleted. For example, a 16th insert removes the oldest row and leaves 15.
			db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_old_history "
					+ " AFTER  INSERT "
					+ "ON history WHEN 15 < (SELECT count(*) FROM history) "
					+ " BEGIN "
					+ " DELETE FROM history "
					+ " WHERE _id = (SELECT _id FROM history ORDER BY _id ASC LIMIT 1); "
					+ " END");

			// p_id is the primary key, so a second insert with the same playlist id fails.
			db.execSQL("CREATE TABLE recent_playlist "
					+ "(p_id TEXT PRIMARY KEY,"
					+ "p_title TEXT," + "p_user_id TEXT," + "p_thumbnail TEXT," + "p_big_thumbnail TEXT,"
					+ "p_s_index TIMESTAMP," + "p_cover TEXT," + "p_artist_id TEXT," + "p_artist_name TEXT,"
					+ "p_artist_extra_data TEXT," + "p_artist_extra_data_ver INTEGER," + "p_extra_data TEXT,"
					+ "p_extra_data_ver INTEGER"
					+ ");");

			// Caps the table at 200 rows by deleting the row with the smallest p_s_index, which is
			// the oldest timestamp.
			db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_old_recent "
					+ " AFTER  INSERT "
					+ "ON recent_playlist WHEN 200 < (SELECT count(*) FROM recent_playlist) "
					+ " BEGIN "
					+ " DELETE FROM recent_playlist"
					+ " WHERE p_id = (SELECT p_id FROM recent_playlist ORDER BY p_s_index ASC LIMIT 1); "
					+ " END");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration: both tables are dropped and then recreated empty.
		db.execSQL("DROP TABLE IF EXISTS recent_playlist");
		db.execSQL("DROP TABLE IF EXISTS history");
		onCreate(db);
	}

	/**
	 * These names must match the columns created in onCreate.
	 */
	public static final String TABLE_TOP_PLAYLIST = "recent_playlist";
	public static final String TOP_PLAYLIST_COLUMN_ID = "p_id";
	public static final String TOP_PLAYLIST_COLUMN_TITLE = "p_title";
	public static final String TOP_PLAYLIST_COLUMN_USER_ID = "p_user_id";
	public static final String TOP_PLAYLIST_COLUMN_THUMB = "p_thumbnail";
	public static final String TOP_PLAYLIST_COLUMN_BIG_THUMB = "p_big_thumbnail";
	public static final String TOP_PLAYLIST_COLUMN_TIMESTAMP = "p_s_index";
	public static final String TOP_PLAYLIST_COLUMN_COVER = "p_cover";
	public static final String TOP_PLAYLIST_COLUMN_ARTIST_ID = "p_artist_id";
	public static final String TOP_PLAYLIST_COLUMN_ARTIST_NAME = "p_artist_name";
	public static final String TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA = "p_artist_extra_data";
	public static final String TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA_VERSION = "p_artist_extra_data_ver";
	public static final String TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA = "p_extra_data";
	public static final String TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA_VERSION = "p_extra_data_ver";
}
