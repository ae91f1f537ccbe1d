/*
 * Creates the SQLite file weather.db at schema version 1 with a single WEATHER table, each row
 * pairing a CityId with a stored weather value; the content provider in this package opens it and
 * addresses the table and columns through the constants here.
 */
package com.dradenix.weatherprovider.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 存放天气数据的sqliteopenhelper
 */
public class WeatherDBHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "WEATHER";

    public static final String COLUMNS_CITYID = "CityId";

    public static final String COLUMNS_WEATHER = "Weather";

    /**
     * Package-private, so only code in this package opens the file; the null factory means default
     * cursors are used.
     */
    WeatherDBHelper(Context context) {
        super(context, "weather.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder weatherBuilder = new StringBuilder();
        weatherBuilder.append("CREATE TABLE IF NOT EXISTS ");
        // table name
        weatherBuilder.append(TABLE_NAME);
        // ID
        weatherBuilder.append("(id integer PRIMARY KEY AUTOINCREMENT NOT NULL");
        // city id
        weatherBuilder.append(", ");
        weatherBuilder.append(COLUMNS_CITYID);
        weatherBuilder.append(" integer");
        // weather
        weatherBuilder.append(", ");
        weatherBuilder.append(COLUMNS_WEATHER);
        weatherBuilder.append(" text");
        weatherBuilder.append(")");

        // Runs only when weather.db is first created, and builds: CREATE TABLE IF NOT EXISTS
        // WEATHER(id integer PRIMARY KEY AUTOINCREMENT NOT NULL, CityId integer, Weather text).
        db.execSQL(weatherBuilder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
