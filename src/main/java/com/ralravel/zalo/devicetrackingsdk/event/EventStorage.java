/*
 * Persists tracking events in an SQLite table named events and removes them by the value in its
 * time column. Every operation opens the writable database, runs its statement and closes the
 * helper in a finally block, so no connection is held between calls and callers need no open or
 * close order. Batch insert and delete loop over single-row operations, each reopening the
 * database. Failures are logged, or printed when they have no message, and are not rethrown.
 */
package com.ralravel.zalo.devicetrackingsdk.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralravel.zalo.zalosdk.core.log.Log;

import java.util.ArrayList;
import java.util.List;

public class EventStorage {
    private DbHelper dbHelper;
    /**
     * Assigned by openDatabase at the start of each operation and not cleared after closeDatabase,
     * so it is only usable between those two calls.
     */
    private SQLiteDatabase database;

    public EventStorage(Context context) {
        dbHelper = new DbHelper(context);
    }

    public void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

    public void closeDatabase() {
        dbHelper.close();
    }

    public void insertEvents(List<Event> events) {
        for (Event event : events) {
            insertEvent(event);
        }
    }

    /**
     * Deletion matches on timestamp, so any other stored row with the same time is removed too.
     */
    public void deleteEvents(List<Event> events) {
        for (Event event : events) {
            deleteEventsAt(event.getTimestamp());
        }
    }

    /**
     * Returns true only when SQLite reports a new row id; a -1 result or any exception gives
     * false. Parameters are stored as their toString text in the data column.
     */
    private boolean insertEvent(Event event) {
        boolean insert = false;
        try {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("time", event.getTimestamp());
            values.put("action", event.getAction());
            values.put("data", event.getParams().toString());
            long newRowId = database.insert("events", null, values);
            if (newRowId != -1L) {
                insert = true;
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            } else {
                e.printStackTrace();
            }
        } finally {
            closeDatabase();
        }
        return insert;
    }

    public void clearEvents() {
        try {
            openDatabase();
            database.delete("events", null, null);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            } else {
                e.printStackTrace();
            }
        } finally {
            closeDatabase();
        }
    }

    public void deleteEventsAt(long timestamp) {
        try {
            openDatabase();
            database.delete("events", "time=?", new String[]{String.valueOf(timestamp)});
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            } else {
                e.printStackTrace();
            }
        } finally {
            closeDatabase();
        }
    }

    public List<Event> loadEvents() {
        Cursor cursor = null;
        List<Event> events = new ArrayList<>();
        try {
            openDatabase();
            cursor = database.query("events", null, null, null, null, null, null);
            if (cursor != null) {
                // On an empty result the cursor already counts as after the last row, so the loop
                // never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    events.add(new Event(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // return whatever was read before the failure
            return events;
        } finally {
            // Runs even on the early return in the catch, closing the cursor before the helper.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return events;
    }

    public void deleteExpiredEvents() {
        long now = System.currentTimeMillis();
        try {
            openDatabase();
            // Keeps rows no more than 2880000 ms older than the current time; with a clock of
            // 10000000 the cutoff is 7120000, so a row at 7000000 is deleted and one at 7200000
            // stays.
            database.delete("events", "time<?", new String[]{String.valueOf(System.currentTimeMillis() - 2880000L)});
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            } else {
                e.printStackTrace();
            }
        } finally {
            closeDatabase();
        }
    }
}
