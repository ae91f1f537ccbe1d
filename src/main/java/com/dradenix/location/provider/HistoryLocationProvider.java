/*
 * Serves the location history table through a ContentProvider. onCreate binds the authority to the
 * app's package, registers two URI patterns, one for the whole table and one for a single row by
 * numeric id, and opens a writable SQLite database that the operations share. Each operation
 * matches the URI to choose table or row scope, runs on that database, and notifies observers of
 * the URI.
 */
package com.dradenix.location.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.tool.log.MJLogger;

public class HistoryLocationProvider extends ContentProvider {

    /**
     * Opened in onCreate; every operation below runs on it.
     */
    private SQLiteDatabase database;
    private UriMatcher uriMatcher;
    /**
     * Replaced in onCreate with the package name plus AUTHORITYSUFIX, so the matcher answers only
     * to the running app's authority.
     */
    public String AUTHORITY = "com.dradenix.location.history";
    final public static String AUTHORITYSUFIX = ".location.history";
    private static final String TAG = HistoryLocationProvider.class.getSimpleName();

    /**
     * Owns schema version 1 of locations.db.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "locations.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE locations (" +
                    "_id INTEGER PRIMARY KEY," +
                    "province TEXT, " +
                    "city TEXT, " +
                    "district TEXT, " +
                    "cityCode TEXT, " +
                    "adCode TEXT, " +
                    "address TEXT, " +
                    "poiName TEXT, " +
                    "country TEXT, " +
                    "road TEXT, " +
                    "street TEXT, " +
                    "streetNum TEXT, " +
                    "offset INTEGER, " +
                    "errorCode INTEGER, " +
                    "ErrorInfo TEXT, " +
                    "locationDetail TEXT, " +
                    "locationType INTEGER, " +
                    "latitude REAL, " +
                    "longitude REAL, " +
                    "satellites INTEGER, " +
                    "aoiName TEXT, " +
                    "GsmMCC TEXT, " +
                    "GsmMNC TEXT, " +
                    "GsmLAC TEXT, " +
                    "GsmCID TEXT, " +
                    "CDMALAT REAL, " +
                    "CDMALNG REAL, " +
                    "MJCityID INTEGER, " +
                    "MJCityName TEXT" +
                    ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MJLogger.v(TAG, "Upgrading locations database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

            // Any version change drops the table, so every cached location is lost until later
            // writes refill it.
            db.execSQL("DROP TABLE IF EXISTS locations");
            onCreate(db);
        }
    }

    /**
     * Handles delete requests.
     */
    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        int count = 0;
        // Code 1 is the whole table and 2 is one row; any other URI deletes nothing but still
        // sends a change notification.
        switch (uriMatcher.match(url)) {
            case 1:
                count = database.delete("locations", where, whereArgs);
                break;
            case 2:
                // Segment 1 is the id after location/. A caller's where clause is kept by ANDing
                // it in parentheses, so id 3 with city=? gives _id=3 AND (city=?).
                final String segment = url.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    where = "_id=" + segment;
                } else {
                    where = "_id=" + segment + " AND (" + where + ")";
                }
                count = database.delete("locations", where, whereArgs);
                break;
        }
        getContext().getContentResolver().notifyChange(url, null);
        return count;
    }


    /**
     * Returns the content-provider-style MIME types of the various types
     * accessible through this content provider.
     */
    @Override
    public String getType(Uri url) {
        int match = uriMatcher.match(url);
        // Unknown URIs throw instead of returning null.
        switch (match) {
            case 1:
                return "vnd.android.cursor.dir/locations";
            case 2:
                return "vnd.android.cursor.item/location";
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
    }


    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        // The target URI comes from the _id in the values, not from url, so the values must
        // include _id; a missing _id throws before anything is written.
        Uri newUrl = ContentUris.withAppendedId(LocationColumns.getURI(getContext()),
                Long.parseLong(initialValues.get("_id").toString()));
        // Only a URI matching the single-row pattern is accepted.
        if (uriMatcher.match(newUrl) != 2) {
            throw new IllegalArgumentException("Cannot insert into URL: " + newUrl);
        }
        ContentValues values = new ContentValues(initialValues);
        // MJCityName is the null-column hack that lets an otherwise empty row be inserted. insert
        // returns -1 on failure, for example on a duplicate _id.
        long rowID = database.insert("locations", "MJCityName", values);
        if (rowID < 0) {
            throw new SQLException("Failed to insert row into " + newUrl);
        }
        // In an INTEGER PRIMARY KEY table the row id equals _id, so the returned URI ends with the
        // id that was supplied.
        newUrl = ContentUris.withAppendedId(LocationColumns.getURI(getContext()), rowID);
        getContext().getContentResolver().notifyChange(newUrl, null);
        return newUrl;
    }

    @Override
    public boolean onCreate() {
        // Must run before any matching, because both patterns use this authority.
        AUTHORITY = getContext().getPackageName() + AUTHORITYSUFIX;
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "location", 1);
        // # matches only digits, so the id appended in query and delete is numeric.
        uriMatcher.addURI(AUTHORITY, "location/#", 2);
        DatabaseHelper databasehelper = new DatabaseHelper(getContext());
        // Opening the database here creates or upgrades the schema before the first request.
        database = databasehelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int match = uriMatcher.match(url);
        switch (match) {
            case 1:
                qb.setTables("locations");
                break;
            case 2:
                qb.setTables("locations");
                // Row scope adds _id=<id> from the path, and the builder combines the caller's
                // selection with it.
                qb.appendWhere("_id=");
                qb.appendWhere(url.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }
        Cursor c = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        if (c == null)
            MJLogger.d(TAG, "HistoryLocation.query: failed");
        else
            c.setNotificationUri(getContext().getContentResolver(), url);
        return c;
    }


    @Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
        // Only single rows can be updated; the caller's where and whereArgs are ignored, and the
        // id from the path selects the row.
        if (uriMatcher.match(url) != 2)
            throw new UnsupportedOperationException("Cannot update Uri: " + url);
        // The segment is parsed as a long first, so a non-numeric id throws NumberFormatException
        // before any SQL runs.
        long rowId = Long.parseLong(url.getPathSegments().get(1));
        String rowString = "_id=" + rowId;
        int count = database.update("locations", values, rowString, null);
        getContext().getContentResolver().notifyChange(url, null);
        return count;
    }

}
