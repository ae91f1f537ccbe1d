package com.dradenix.statistics.fliter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind LogFilterProvider: the HTTP url white list and the event tag black list,
 * each row tagged with the dot config id it came with (BWListManager deletes by that id).
 */
class FilterDataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mjlog_filter.db";
    private static final int DB_VERSION = 1;

    FilterDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS http_url_white_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, dot_id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS event_tag_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, dot_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS http_url_white_list");
        db.execSQL("DROP TABLE IF EXISTS event_tag_list");
        onCreate(db);
    }
}
