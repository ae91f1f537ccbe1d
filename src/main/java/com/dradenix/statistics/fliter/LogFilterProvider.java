/*
 * Exposes two SQLite tables, http_url_white_list and event_tag_list, as content URIs with the
 * paths http_url and log_tag under the authority packageName + AUTHORITIESSUFFIX. HttpUrlFilter
 * and TagFilter build the same URIs to query these tables, so the suffix and path constants must
 * stay in step with those callers. Rows are added, read and removed through insert, query and
 * delete, while update changes nothing. A URI that matches neither path gets null from insert,
 * query and getType, and 0 from delete.
 */
package com.dradenix.statistics.fliter;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class LogFilterProvider extends ContentProvider {
    public static final String AUTHORITIESSUFFIX = ".mjlog.filter";
    private String authority;

    private SQLiteDatabase database;
    /**
     * The matcher is static, so every instance shares it, and onCreate registers both paths on it.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static final String HTTP_URL = "http_url";
    public static final String LOG_TAG = "log_tag";
    private static final int HTTP_URL_CODE = 100;
    private static final int LOG_TAG_CODE = 101;

    @Override
    public boolean onCreate() {
        authority = getContext().getPackageName() + AUTHORITIESSUFFIX;
        uriMatcher.addURI(authority, HTTP_URL, HTTP_URL_CODE);
        uriMatcher.addURI(authority, LOG_TAG, LOG_TAG_CODE);
        // The database is opened once here and stays open until shutdown.
        database = new FilterDataBaseHelper(getContext()).getWritableDatabase();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        Uri insertUri = null;
        long insertId = 0;
        switch (uriMatcher.match(uri)) {
            case HTTP_URL_CODE:
                // dot_id is the null-column hack, which lets an empty ContentValues still insert a
                // row. A failed insert gives -1, and that -1 then ends the returned URI.
                insertId = database.insert("http_url_white_list", "dot_id", contentvalues);
                insertUri = ContentUris.withAppendedId(Uri.parse("content://" + authority + "/" + HTTP_URL), insertId);
                // Observers registered on the inserted row's URI are told about the new row.
                getContext().getContentResolver().notifyChange(insertUri, null);
                break;
            case LOG_TAG_CODE:
                insertId = database.insert("event_tag_list", "dot_id", contentvalues);
                insertUri = ContentUris.withAppendedId(Uri.parse("content://" + authority + "/" + LOG_TAG), insertId);
                getContext().getContentResolver().notifyChange(insertUri, null);
                break;
        }
        return insertUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case HTTP_URL_CODE:
                // sortOrder is not passed on, so rows come back unsorted. The filter callers here
                // only read getCount.
                cursor = database.query("http_url_white_list", projection, selection, selectionArgs, null, null, null);
                break;
            case LOG_TAG_CODE:
                cursor = database.query("event_tag_list", projection, selection, selectionArgs, null, null, null);
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
            case HTTP_URL_CODE:
                type = "vnd.android.cursor.dir/http_urls";
                break;
            case LOG_TAG_CODE:
                type = "vnd.android.cursor.dir/log_tags";
                break;
        }
        return type;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int raw = 0;
        // Any exception from the delete is printed, and the method then reports 0 rows.
        try {
            switch (uriMatcher.match(uri)) {
                case HTTP_URL_CODE:
                    raw = database.delete("http_url_white_list", selection, selectionArgs);
                    break;
                case LOG_TAG_CODE:
                    raw = database.delete("event_tag_list", selection, selectionArgs);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return raw;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        if (null != database) {
            database.close();
        }
    }
}
