/*
 * Helpers for the recent playlist writes. getWritableDatabase returns a writable handle, or null
 * on any failure, and albumToJson builds the JSON summary of an album that goes into the album
 * extra data column.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.quadeno.mp3.data.model.ZingAlbum;

import org.json.JSONException;
import org.json.JSONObject;

final class RecentDbOps {
	static SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			// The result is also null when init has not run, because the exception that follows is
			// swallowed.
			db = RecentDatabase.getInstance().getWritableDatabase();
		} catch (Exception e) {
		}
		return db;
	}

	static JSONObject albumToJson(ZingAlbum album) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", album.getId());
			json.put("ttl", album.title);
			json.put("thumb", album.thumbnail);
			json.put("art", album.shareUrl);
			json.put("link", album.link);
			// The keys are short forms: "art" holds shareUrl and "isAlb" holds isHd. A failing put
			// is printed, and the partly filled object is still returned.
			json.put("isAlb", album.isHd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
