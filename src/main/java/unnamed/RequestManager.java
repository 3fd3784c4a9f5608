/*
 * Runs history and recent-playlist database work off the calling thread by wrapping each request
 * in a Runnable queued on RequestWorker. Results reach a Callback as an action string plus a
 * payload. addRecentAlbum and saveRecentAlbums write recent rows, and loadRecentPage and
 * loadRecentPlaylist read them back newest first. The readers map columns to RecentAlbum fields in
 * the same swapped way the writers store them. RequestWorker.ensureStarted must have run first, or
 * enqueue drops every request, and RecentDatabase.init must have run before any task executes.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.quadeno.mp3.data.model.RecentAlbum;
import com.quadeno.mp3.data.model.ZingAlbum;

import java.util.ArrayList;
import java.util.List;

public class RequestManager {

	private static volatile RequestManager instance = null;

	/**
	 * Double-checked locking on the volatile field creates at most one instance, even when several
	 * threads make the first call at once.
	 */
	public static RequestManager getInstance() {

		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Results are delivered on the worker thread, not on the caller's thread.
	 */
	public interface Callback {
		public void onResult(String action, Object obj);
	}

	public static void addHistory(final String content) {
		HistoryDbOps historyDbOps = new HistoryDbOps();
		// History work is handed to HistoryDbOps tasks that run on the worker.
		RequestWorker.enqueue(new HistoryDbOps.AsynchTaskAddHistory(historyDbOps, content));
	}

	public static void loadHistory(final Callback caller) {
		HistoryDbOps historyDbOps = new HistoryDbOps();
		RequestWorker.enqueue(new HistoryDbOps.AsynchTaskGetHistory(historyDbOps, caller));
	}

	public static void loadRecentPage(final int page, final Callback caller) {
		RequestWorker.enqueue(new Runnable() {

			@Override
			public void run() {

				// The database is opened outside the try block. A failure here escapes to the
				// worker's handler, and the caller gets no callback.
				SQLiteDatabase db = RecentDatabase.getInstance().getReadableDatabase();
				List<ZingAlbum> recentAlbums = new ArrayList<ZingAlbum>();
				Cursor cursor = null;
				try {
					// page is used as the raw row offset in SQLite's "offset,limit" form. For
					// example, page 3 with the limit of 10 returns rows 4 to 13 in newest-first
					// order.
					final String offset = String.valueOf(page);
					final String limit = String.valueOf(RecentDatabase.TOP_PLAYLIST_COUNT);

					cursor = db.query(RecentDatabase.TABLE_TOP_PLAYLIST, null, null, null, null, null,
							"p_s_index DESC ", offset + "," + limit);

					// An empty result leaves the list empty, but the callback still fires.
					if (cursor != null && cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							do {
								String albumId = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ID));
								String title = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_TITLE));
								String thumb = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_THUMB));
								String bigThumb = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_BIG_THUMB));
								long timeIndex = cursor.getLong(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_TIMESTAMP));
								String cover = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_COVER));
								String artistId = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_ID));
								String artistName = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_NAME));
								String artistExtra = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA));
								int artistExtraVersion = cursor
										.getInt(cursor
												.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA_VERSION));
								String albumExtra = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA));
								int albumExtraVersion = cursor
										.getInt(cursor
												.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA_VERSION));

								RecentAlbum album = new RecentAlbum();
								album.mId = albumId;
								album.title = title;
								album.thumbnail = thumb;
								album.bigThumbnail = bigThumb;
								// This mapping mirrors addRecentAlbum: the cover column fills
								// shareUrl, the artist name column fills thumbnail2, and the
								// artist id column fills artistName.
								album.shareUrl = cover;
								album.thumbnail2 = artistName;
								album.artistName = artistId;
								album.mTimestamp = timeIndex;

								// Rows without an id or a title are dropped, so a page can hold
								// fewer than 10 albums.
								if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(title)) {
									recentAlbums.add(album);
								}
							} while (cursor.moveToNext());
						}
					}

				} catch (Exception ex) {
					// A read error keeps the albums read so far, and they are still reported.
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				if (caller != null) {
					Object[] result = new Object[3];
					result[0] = recentAlbums;
					// Slot 1 is true when a full page came back (10 rows gives true, 7 gives
					// false), which hints that more rows may follow. Slot 2 stays null.
					result[1] = recentAlbums.size() >= RecentDatabase.TOP_PLAYLIST_COUNT;
					caller.onResult("GET_RECENT_PLAYLIST", result);
				}
			}
		});

	}

	public static void addRecentAlbum(final ZingAlbum album) {
		RequestWorker.enqueue(new Runnable() {

			@Override
			public void run() {
				long waittingTime = -1;
				ContentValues albumValues = new ContentValues();
				// The id is the primary key, so adding an album that is already stored conflicts
				// with the existing row.
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ID, album.getId());
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_TITLE, album.title);
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_THUMB, album.thumbnail);
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_BIG_THUMB, album.getBestThumbnail());
				// The insert time becomes the sort key, so the new row sorts first in later reads.
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_TIMESTAMP,
						Long.valueOf(System.currentTimeMillis()));
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_COVER, album.shareUrl);
				// These swapped columns match the mapping that the readers apply.
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_ID, album.artistName);
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_NAME, album.thumbnail2);

				// Artist extra data is stored empty at version 0, and album extra data is stored
				// as JSON at version 1.
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA, "");
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA_VERSION, 0);
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA, RecentDbOps.albumToJson(album).toString());
				albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA_VERSION, 1);

				// The user id column is never set here, so the row's p_user_id is NULL.
				// clearRecentPlaylist's "= ?" match never selects NULL, so it never removes this
				// row.
				SQLiteDatabase db = RecentDbOps.getWritableDatabase();
				if (db != null) {
					try {
						// insertOrThrow throws when the id already exists. The exception is
						// swallowed, so the earlier row and its timestamp stay untouched.
						waittingTime = db.insertOrThrow(RecentDatabase.TABLE_TOP_PLAYLIST, null, albumValues);
					} catch (Exception e) {
					}
				}
				Callback callback = null;
				if (callback != null) {
					callback.onResult("INSERT_RECENT_PLAYLIST", Long.valueOf(waittingTime));
				}
			}
		});

	}

	public static void saveRecentAlbums(final ArrayList<RecentAlbum> recentAlbums, final String userId) {
		RequestWorker.enqueue(new Runnable() {

			@Override
			public void run() {
				long waittingTime = -1;
				// Always true here: the stored timestamps and the given user id are kept
				final boolean fromLocal = true;
				// All ContentValues are built before the database is opened. An empty list gives a
				// zero-length array and no inserts.
				ContentValues[] albumValuesSet = new ContentValues[recentAlbums.size()];
				int index = 0;
				for (RecentAlbum album : recentAlbums) {
					ContentValues albumValues = new ContentValues();
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ID, album.getId());
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_TITLE, album.title);
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_THUMB, album.thumbnail);
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_BIG_THUMB, album.getBestThumbnail());
					// Keeps the timestamp each album already carries, so the saved albums keep
					// their original order.
					long timeIndex = fromLocal ? album.mTimestamp : System.currentTimeMillis();
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_TIMESTAMP, Long.valueOf(timeIndex));
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_COVER, album.shareUrl);
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_ID, album.artistName);
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_NAME, album.thumbnail2);

					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA, "");
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA_VERSION, 0);
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA, RecentDbOps.albumToJson(album).toString());
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA_VERSION, 1);

					String userIdSave = userId;
					if (!fromLocal) {
						userIdSave = "";
					}
					// Each row is tagged with userId, which is the value clearRecentPlaylist
					// matches against.
					albumValues.put(RecentDatabase.TOP_PLAYLIST_COLUMN_USER_ID, userIdSave);

					albumValuesSet[index] = albumValues;
					index++;
				}
				SQLiteDatabase db = RecentDbOps.getWritableDatabase();
				if (db != null) {
					// insert returns -1 for a duplicate or failed row, and the loop goes on to the
					// rest.
					try {
						for (ContentValues albumValues : albumValuesSet) {
							// waittingTime ends up holding the last row's result. An exception
							// stops the remaining inserts.
							waittingTime = db.insert(RecentDatabase.TABLE_TOP_PLAYLIST, null, albumValues);
						}
					} catch (Exception e) {
						waittingTime = -1;
					}
				}
				Callback callback = null;
				if (callback != null) {
					callback.onResult("INSERT_RECENT_PLAYLIST", Long.valueOf(waittingTime));
				}
			}
		});

	}

	public static void clearRecentPlaylist(final String userId, final Callback caller) {
		RequestWorker.enqueue(new Runnable() {

			@Override
			public void run() {
				try {
					SQLiteDatabase db = RecentDbOps.getWritableDatabase();
					if (db != null) {
						// Deletes only the rows whose p_user_id equals userId.
						db.delete(RecentDatabase.TABLE_TOP_PLAYLIST, RecentDatabase.TOP_PLAYLIST_COLUMN_USER_ID
								+ " = ?", new String[]{userId});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (caller != null) {
					// The caller is notified with a null payload whether or not the delete
					// succeeded.
					caller.onResult("CLEAR_ALL_RECENT_PLAYLIST", null);
				}
			}
		});
	}

	public static void loadRecentPlaylist(final Callback caller) {
		RequestWorker.enqueue(new Runnable() {

			@Override
			public void run() {

				SQLiteDatabase db = RecentDatabase.getInstance().getReadableDatabase();
				List<ZingAlbum> recentAlbums = new ArrayList<ZingAlbum>();
				Cursor cursor = null;
				try {
					// Reads only the first page: the 10 newest rows, with no offset.
					final String limit = String.valueOf(RecentDatabase.TOP_PLAYLIST_COUNT);
					cursor = db.query(RecentDatabase.TABLE_TOP_PLAYLIST, null, null, null, null, null,
							"p_s_index DESC ", limit);

					if (cursor != null && cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							do {
								String albumId = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ID));
								String title = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_TITLE));
								String thumb = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_THUMB));
								String bigThumb = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_BIG_THUMB));
								long timeIndex = cursor.getLong(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_TIMESTAMP));
								String cover = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_COVER));
								String artistId = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_ID));
								String artistName = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_NAME));
								String artistExtra = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA));
								int artistExtraVersion = cursor
										.getInt(cursor
												.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ARTIST_EXTRA_DATA_VERSION));
								String albumExtra = cursor.getString(cursor
										.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA));
								int albumExtraVersion = cursor
										.getInt(cursor
												.getColumnIndex(RecentDatabase.TOP_PLAYLIST_COLUMN_ALBUM_EXTRA_DATA_VERSION));

								RecentAlbum album = new RecentAlbum();
								album.mId = albumId;
								album.title = title;
								album.thumbnail = thumb;
								album.bigThumbnail = bigThumb;
								album.shareUrl = cover;
								album.thumbnail2 = artistName;
								album.artistName = artistId;
								album.mTimestamp = timeIndex;

								if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(title)) {
									recentAlbums.add(album);
								}
							} while (cursor.moveToNext());
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Falls back to the number of albums read if the count query fails.
				long total = recentAlbums.size();
				try {
					String sql = "select count(*) from " + RecentDatabase.TABLE_TOP_PLAYLIST;
					SQLiteStatement statement = db.compileStatement(sql);
					try {
						total = statement.simpleQueryForLong();
					} finally {
						// The statement is closed in finally, even when the query throws.
						statement.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (caller != null) {
					Object[] result = new Object[3];
					result[0] = recentAlbums;
					result[1] = Long.valueOf(total);
					// Slot 1 holds the total row count as a Long, and slot 2 tells whether there
					// is more than one page. For example, 25 rows give 10 albums, 25 and true,
					// while 10 rows give false.
					result[2] = total > RecentDatabase.TOP_PLAYLIST_COUNT;
					caller.onResult("GET_RECENT_PLAYLIST", result);
				}
			}
		});
	}
}
