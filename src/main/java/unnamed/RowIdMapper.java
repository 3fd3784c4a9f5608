/*
 * Turns a cursor into a TimeRange that pairs the first column's long with the timestamp stored at
 * construction.
 */
package unnamed;

import android.database.Cursor;

public final class RowIdMapper implements EventStore.Function {
    public final long timestamp;

    public RowIdMapper(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        // Moves to the first row; the cursor must have a row for getLong(0) to read.
        cursor.moveToNext();
        return new TimeRange(cursor.getLong(0), this.timestamp);
    }
}
