// Stand-in for androidx.tvprovider's Channel (tvprovider is not served), under the name the app
// code uses: the channel row's column values.
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

public final class ChannelRecord {
    public ContentValues values = new ContentValues();

    public static ChannelRecord fromCursor(Cursor cursor) {
        ChannelRecord record = new ChannelRecord();
        DatabaseUtils.cursorRowToContentValues(cursor, record.values);
        // _id is read back as a number by callers.
        int idIndex = cursor.getColumnIndex("_id");
        if (idIndex >= 0 && !cursor.isNull(idIndex)) record.values.put("_id", cursor.getLong(idIndex));
        return record;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }
}
