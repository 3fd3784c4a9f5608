/*
 * Stores tracking events in an SQLite table named "events", whose columns are time, action and
 * data, through an EventDbHelper. Each insert, read and delete opens a writable database, runs one
 * statement and closes the helper in a finally block, so callers need not call open or close
 * themselves. Rows are matched for deletion by their time value and are turned back into Event
 * objects by passing the Cursor to Event's constructor. Exceptions are logged and then swallowed,
 * not rethrown.
 */
package com.ralravel.zalo.devicetrackingsdk.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralravel.zalo.zalosdk.core.log.Log;

import java.util.ArrayList;
import java.util.List;

public class EventStore {
    private SQLiteDatabase database;
    private EventDbHelper dbHelper;

    public EventStore (Context context) {
        dbHelper = new EventDbHelper(context);
    }

    // Opens the database to write.
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    // Closes the database.
    public void close() {
        dbHelper.close();
    }

    public void clearEvents() {
        try {
            open();
            database.delete("events", null, null);
        } catch (Exception e) {
            if (e.getMessage() == null)
                e.printStackTrace();
            else
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        } finally {
            close();
        }
    }

    // Queries the database for all events
    public List<Event> getEvents() {
        List<Event> resultEvents = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.query("events",
                    null, null, null,
                    null, null, null);
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // is skipped and an empty list is returned.
                cursor.moveToFirst();
                // This while loop iterates through each result, and adds it
                // to the list of events
                while (!cursor.isAfterLast()) {
                    Event event = new Event(cursor);
                    resultEvents.add(event);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            // Returns the events read before the failure; the finally block still closes the
            // cursor and the helper.
            return resultEvents;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            close();
        }
        return resultEvents;
    }

    // Deletes events stored more than 2880000 ms ago.
    public void deleteExpiredEvents() {
        long now = System.currentTimeMillis();
        try {
            open();
            // Example: if now is 10,000,000 ms, the deadline is 7,120,000, and every row whose
            // time is below that is removed.
            long deadline = System.currentTimeMillis() - 2880000L;
            database.delete("events", "time<?",
                    new String[] { String.valueOf(deadline) });
        } catch (Exception e) {
            if (e.getMessage() == null)
                e.printStackTrace();
            else
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        } finally {
            close();
        }
    }

    /**
     * Each event opens and closes the database separately, and the success flag from insertEvent
     * is ignored.
     */
    public void insertEvents(List<Event> events) {
        for (Event event : events)
            insertEvent(event);
    }

    public void deleteEvents(List<Event> events) {
        // Rows are matched by timestamp only, so every stored row sharing an event's time is
        // removed.
        for (Event event : events)
            deleteEvent(event.getTimestamp());
    }

    private boolean insertEvent(Event event) {
        long result;
        try {
            open();
            ContentValues contentValues = new ContentValues();
            contentValues.put("time", event.getTimestamp());
            contentValues.put("action", event.getAction());
            // The params are saved as the text returned by their toString.
            contentValues.put("data", event.getParams().toString());
            result = database.insert("events",
                    null, contentValues);
        } catch (Exception e) {
            if (e.getMessage() == null)
                e.printStackTrace();
            else
                Log.e(this.getClass().getSimpleName(), e.getMessage());

            // The finally block still closes the helper before false is returned.
            return false;
        } finally {
            close();
        }
        // insert returns -1 on failure
        if (-1 != result) {
            return true;
        } else {
            return false;
        }
    }

    public void deleteEvent(long time) {
        try {
            open();
            database.delete("events", "time=?",
                    new String[] { "" + time } );
        } catch (Exception e) {
            if (e.getMessage() == null)
                e.printStackTrace();
            else
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        } finally {
            close();
        }
    }
}
