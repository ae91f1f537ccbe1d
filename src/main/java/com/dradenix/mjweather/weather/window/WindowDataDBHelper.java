/*
 * SQLite helper for window.db at schema version 1. Its six tables hold cached window data per city
 * and per-city show times for several window kinds, and the public constants name only some of
 * those tables and columns.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WindowDataDBHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "WINDOW";
    public static final String COLUMNS_CITYID = "cityId";
    public static final String COLUMNS_DATA = "data";
    public static final String COLUMNS_TIME = "time";

    public static final String TABLE_ABNORMAL_NAME = "LAST_ABNORMAL_WINDOW_SHOW";
    public static final String TABLE_COMFORT_NAME = "COMFORT_WINDOW_SHOW";
    public static final String COLUMNS_ABNORMAL_ID = "abnormalId";

    public static final String TABLE_DRESS_NAME = "DRESS_WINDOW_SHOW";

    public WindowDataDBHelper(Context context) {
        super(context, "window.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets these statements run without error against existing tables, and
        // SQLiteOpenHelper calls onCreate only when the database file is first created. WINDOW has
        // no time column, unlike the show tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS WINDOW(id integer PRIMARY KEY AUTOINCREMENT NOT NULL, cityId integer, data text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_SHORT_WINDOW_SHOW(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,cityId integer, time integer)");
        // Only this table also stores abnormalId, so its times are kept per city and abnormal id.
        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_ABNORMAL_WINDOW_SHOW(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,cityId integer,abnormalId integer ,time integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS COMFORT_WINDOW_SHOW(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,cityId integer, time integer)");

        db.execSQL("CREATE TABLE IF NOT EXISTS MORNING_WINDOW_SHOW(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,cityId integer, time integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS DRESS_WINDOW_SHOW(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,cityId integer, time integer)");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
