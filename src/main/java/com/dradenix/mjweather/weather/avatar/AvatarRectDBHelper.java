/*
 * Owns the avatar_rect.db schema: a single AVATAR_RECT table keyed by md5 that holds the four rect
 * edges; any version upgrade drops the table and recreates it empty.
 */
package com.dradenix.mjweather.weather.avatar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the measured avatar rects (AvatarRectManager): one row per avatar image md5.
 */
public class AvatarRectDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "avatar_rect.db";
	private static final int DB_VERSION = 1;

	public AvatarRectDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With md5 as the PRIMARY KEY, a second plain insert for the same md5 fails instead of
		// adding a duplicate row.
		db.execSQL("CREATE TABLE IF NOT EXISTS AVATAR_RECT (md5 TEXT PRIMARY KEY, left INTEGER, top INTEGER, "
				+ "right INTEGER, bottom INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 缓存数据，升级时重建
		db.execSQL("DROP TABLE IF EXISTS AVATAR_RECT");
		onCreate(db);
	}
}
