/*
 * Creates the RedDotAdInfo table in mj_ad_red_dot.db at version 1.
 */
package com.dradenix.mjad.reddot.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.tool.AppDelegate;

/**
 * 广告红点表：每个广告位一行
 */
public class RedDotDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mj_ad_red_dot.db";
    private static final int DB_VERSION = 1;

    public RedDotDbHelper() {
        super(AppDelegate.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // positionValue is the primary key, so each position holds at most one row; isClickValue
        // is stored as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS RedDotAdInfo (positionValue INTEGER PRIMARY KEY, redDotId INTEGER, isClickValue TEXT, end_time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, so stored red-dot state is
        // lost.
        db.execSQL("DROP TABLE IF EXISTS RedDotAdInfo;");
        onCreate(db);
    }
}
