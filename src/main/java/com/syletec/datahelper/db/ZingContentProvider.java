/*
 * Exposes three SQLite tables (recent playlists, search history and a cache) through an Android
 * ContentProvider, and routes each request URI to a table through a static UriMatcher. The static
 * initializer resolves the authority and registers the URI codes. onCreate then attaches the
 * shared database helper, which the data methods read; while it is null they do not touch the
 * database. Writes notify the resolver on the request URI, and query registers its cursor on that
 * same URI, so observers of a table reload after insert, bulkInsert, update or delete. applyBatch
 * and bulkInsert each run inside one transaction.
 */
package com.syletec.datahelper.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ZingDatabaseHelper;

public final class ZingContentProvider extends ContentProvider {
    /**
     * Resolved once in the static block: the value read by reflection, an empty string if the
     * field holds null, or a fixed fallback if the lookup throws.
     */
    public static final String AUTHORITY;
    /**
     * Odd codes (1, 3, 5) address a whole table, and even codes (2, 4, 6) address one row in that
     * table by a numeric last path segment.
     */
    public static final UriMatcher uriMatcher;

    /**
     * Stays null until onCreate runs, which is why every data method checks it before opening the
     * database.
     */
    public ZingDatabaseHelper databaseHelper;

    // Inserts every row in one transaction (conflict algorithm 5 replaces existing rows)
    // and returns how many rows were inserted, or 0 after any SQL error.
    public final int insertAllIgnoringConflicts(ContentValues[] values, String table) {
        SQLiteOpenHelper helper = this.databaseHelper;
        if (helper == null) {
            return 0;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database == null) {
            return 0;
        }
        int inserted = 0;
        try {
            database.beginTransaction();
            // A null array throws NullPointerException here, and the finally block still ends the
            // transaction.
            for (ContentValues value : values) {
                ContentValues contentValues;
                // A null element is replaced by empty values rather than skipped, so it still
                // produces an insert attempt.
                if (value == null) {
                    contentValues = new ContentValues();
                } else {
                    contentValues = new ContentValues(value);
                }

                long id = database.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                // A row counts only when a positive row id comes back. With three rows where one
                // returns -1, the method returns 2.
                if (id > 0L) {
                    ++inserted;
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            inserted = 0;
        } finally {
            database.endTransaction();
        }
        return inserted;
    }

    @Override
    public final ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Slots stay null for operations that never run, including all of them when the helper or
        // database is unavailable.
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        SQLiteOpenHelper helper = this.databaseHelper;
        if (helper != null) {
            SQLiteDatabase database = helper.getWritableDatabase();
            if (database != null) {
                database.beginTransaction();

                try {
                    Iterator<ContentProviderOperation> iterator = operations.iterator();

                    int idx = 0;
                    while (iterator.hasNext()) {
                        ContentProviderOperation operation = iterator.next();
                        int next = idx + 1;
                        // The shared results array lets later operations read earlier results as
                        // back-references. Each operation calls back into this provider's insert,
                        // update or delete, so every write joins the open transaction.
                        results[idx] = operation.apply(this, results, next);
                        idx = next;
                    }

                    // On OperationApplicationException this line is skipped and endTransaction
                    // rolls everything back, and the failure reaches the caller as an exception.
                    database.setTransactionSuccessful();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    database.endTransaction();
                }
            }
        }

        return results;
    }

    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        // Only the collection codes 1, 3 and 5 are accepted. Single-row URIs such as
        // search_history/7 fall through to the exception.
        int match = uriMatcher.match(uri);
        int count;
        if (match != 1) {
            if (match != 3) {
                if (match != 5) {
                    throw new IllegalArgumentException("Unknown Uri: " + uri);
                }

                count = this.insertAllIgnoringConflicts(values, "cache");
            } else {
                count = this.insertAllIgnoringConflicts(values, "history");
            }
        } else {
            count = this.insertAllIgnoringConflicts(values, "recent_playlist");
        }

        // Observers are notified even when no rows were inserted.
        Context context = this.getContext();
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                resolver.notifyChange(uri, null);
            }
        }

        return count;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteOpenHelper helper = this.databaseHelper;
        int result = 0;
        if (helper != null) {
            SQLiteDatabase database = helper.getWritableDatabase();
            if (database != null) {
                SQLiteDatabase db = database;
                // Item URIs are rejected here, so a single row is removed only by passing a
                // selection against the collection URI. A null selection deletes every row of the
                // table.
                int match = uriMatcher.match(uri);
                int deleted;
                if (match != 1) {
                    if (match != 3) {
                        if (match != 5) {
                            throw new IllegalArgumentException("Unknown Uri: " + uri);
                        }

                        deleted = db.delete("cache", selection, selectionArgs);
                    } else {
                        deleted = db.delete("history", selection, selectionArgs);
                    }
                } else {
                    deleted = db.delete("recent_playlist", selection, selectionArgs);
                }

                result = deleted;
                Context context = this.getContext();
                if (context != null) {
                    ContentResolver resolver = context.getContentResolver();
                    // Both exits return the same count, and the only difference is whether
                    // observers are notified.
                    if (resolver == null) {
                        return deleted;
                    }

                    result = deleted;
                    resolver.notifyChange(uri, null);
                }
            }
        }

        return result;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // A missing helper does not stop routing, so an unknown URI still throws before any insert
        // is tried.
        SQLiteOpenHelper db = this.databaseHelper;
        SQLiteDatabase database = null;
        if (db != null) {
            database = db.getWritableDatabase();
        }

        Long rowId;
        int match = uriMatcher.match(uri);
        if (match != 1) {
            if (match != 3) {
                if (match != 5) {
                    throw new IllegalArgumentException("Unknown Uri: " + uri);
                }

                rowId = null;
                if (database != null) {
                    rowId = database.insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            } else {
                rowId = null;
                if (database != null) {
                    rowId = database.insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        } else {
            rowId = null;
            if (database != null) {
                rowId = database.insertWithOnConflict("recent_playlist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        Context context = this.getContext();
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                resolver.notifyChange(uri, null);
            }
        }

        // The row id becomes the last segment, so inserting into search_history with id 7 yields
        // search_history/7. Without a database the segment is the text null.
        return Uri.parse(uri + "/" + rowId);
    }

    @Override
    public final boolean onCreate() {
        Context context = this.getContext();
        // Lazily create the shared database helper
        if (ZingDatabaseHelper.instance == null) {
            // Double-checked locking on the helper class makes every provider instance in the
            // process share a single helper.
            synchronized (ZingDatabaseHelper.class) {
                if (ZingDatabaseHelper.instance == null) {
                    ZingDatabaseHelper.instance = new ZingDatabaseHelper(context, "zingmp3.db", null, 2404010);
                }
            }
        }

        this.databaseHelper = ZingDatabaseHelper.instance;
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The # wildcard matches only digits, so the last segment appended below is always
        // numeric. For example, cache/42 adds the condition c_key=42 to the caller's selection.
        switch (uriMatcher.match(uri)) {
            case 1:
                queryBuilder.setTables("recent_playlist");
                break;
            case 2:
                queryBuilder.setTables("recent_playlist");
                String playlistID = uri.getLastPathSegment();
                queryBuilder.appendWhere("p_id=" + playlistID);
                break;
            case 3:
                queryBuilder.setTables("history");
                break;
            case 4:
                queryBuilder.setTables("history");
                String historyID = uri.getLastPathSegment();
                queryBuilder.appendWhere("_id=" + historyID);
                break;
            case 5:
                queryBuilder.setTables("cache");
                break;
            case 6:
                queryBuilder.setTables("cache");
                String cacheKey = uri.getLastPathSegment();
                queryBuilder.appendWhere("c_key=" + cacheKey);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        Cursor result = null;
        SQLiteOpenHelper helper = this.databaseHelper;
        if (helper != null) {
            // Reads use the writable database, the same handle the write methods use.
            SQLiteDatabase database = helper.getWritableDatabase();
            if (database != null) {
                Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                Context context = this.getContext();
                ContentResolver resolver = null;
                if (context != null) {
                    resolver = context.getContentResolver();
                }

                // Ties the cursor to the request URI, so a notifyChange from the write methods on
                // that URI reloads it.
                cursor.setNotificationUri(resolver, uri);
                result = cursor;
            } else {
                result = null;
            }
        }

        return result;
    }

    @Override
    public final void shutdown() {
        SQLiteOpenHelper helper = this.databaseHelper;
        if (helper != null) {
            // The helper is the shared static instance, so closing it closes the connection for
            // any other provider instance using the same helper.
            helper.close();
        }

        super.shutdown();
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteOpenHelper helper = this.databaseHelper;
        int result = 0;
        if (helper != null) {
            SQLiteDatabase database = helper.getWritableDatabase();
            if (database != null) {
                SQLiteDatabase db = database;
                int match = uriMatcher.match(uri);
                int updated;
                // Routing matches delete: only collection URIs are allowed, and rows are chosen by
                // the caller's selection. A null selection updates every row.
                if (match != 1) {
                    if (match != 3) {
                        if (match != 5) {
                            throw new IllegalArgumentException("Unknown Uri: " + uri);
                        }

                        updated = db.update("cache", values, selection, selectionArgs);
                    } else {
                        updated = db.update("history", values, selection, selectionArgs);
                    }
                } else {
                    updated = db.update("recent_playlist", values, selection, selectionArgs);
                }

                result = updated;
                Context context = this.getContext();
                if (context != null) {
                    ContentResolver resolver = context.getContentResolver();
                    if (resolver == null) {
                        return updated;
                    }

                    result = updated;
                    resolver.notifyChange(uri, null);
                }
            }
        }

        return result;
    }

    static {
        // The authority is read by reflection from the host app's Authority class
        String authority;
        try {
            // Any failure in this chain, such as a missing class or field, lands in the catch
            // block and selects the fallback authority.
            ClassLoader classLoader = ZingContentProvider.class.getClassLoader();
            Class<?> authorityClass = null;
            if (classLoader != null) {
                authorityClass = classLoader.loadClass("vng.zing.mp3.Authority");
            }

            Field authorityField = null;
            if (authorityClass != null) {
                authorityField = authorityClass.getDeclaredField("ZING_AUTHORITY");
            }

            if (authorityField != null) {
                // The field is read as a static value, hence the null target.
                Object value = authorityField.get(null);
                if (value != null) {
                    authority = value.toString();
                    if (authority == null) {
                        authority = "";
                    }
                } else {
                    authority = "";
                }
            } else {
                authority = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            authority = "vng.zing.mp3.provider";
        }

        AUTHORITY = authority;
        // The authority must be assigned before these registrations, because every pattern is
        // keyed on it.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Both playlist paths map to the recent_playlist table, both search_history paths map to
        // history, and both cache paths map to cache.
        uriMatcher.addURI(AUTHORITY, "playlist_recent", 1);
        uriMatcher.addURI(AUTHORITY, "playlist_recent/#", 2);
        uriMatcher.addURI(AUTHORITY, "search_history", 3);
        uriMatcher.addURI(AUTHORITY, "search_history/#", 4);
        uriMatcher.addURI(AUTHORITY, "cache", 5);
        uriMatcher.addURI(AUTHORITY, "cache/#", 6);
    }
}
