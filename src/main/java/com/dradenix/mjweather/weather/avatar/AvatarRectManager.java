/*
 * Stores and looks up one rectangle per MD5 key in the AVATAR_RECT SQLite table through
 * AvatarRectDBHelper. Each call opens its own database, then closes it and the helper before
 * returning, so no connection outlives a call. Failures are logged instead of thrown.
 */
package com.dradenix.mjweather.weather.avatar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.tool.log.MJLogger;

public class AvatarRectManager {
	private static final String TAG = "AvatarRectManager";
	private AvatarRectDBHelper dbHelper;

	public AvatarRectManager(Context context) {
		dbHelper = new AvatarRectDBHelper(context);
	}
	
	/**
	 * Returns the first matching row as an AdRect, or null when no row matches or the query fails.
	 */
	public AdRect getRect(String md5) {
		AdRect adRect = null;
		SQLiteDatabase db = null;
		Cursor rectCursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			rectCursor = db.query("AVATAR_RECT", null, "md5=?",
					new String[] { md5 }, null, null, null);
			if (rectCursor.moveToFirst()) {
				adRect = new AdRect();
				adRect.left = rectCursor.getInt(rectCursor.getColumnIndex("left"));
				adRect.right = rectCursor.getInt(rectCursor.getColumnIndex("right"));
				adRect.top = rectCursor.getInt(rectCursor.getColumnIndex("top"));
				adRect.bottom = rectCursor.getInt(rectCursor.getColumnIndex("bottom"));
			}
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		} finally {
			try {
				if (rectCursor != null) {
					rectCursor.close();
				}
				if (db != null) {
					db.close();
				}
				dbHelper.close();
			} catch (Exception e) {
				MJLogger.e(TAG, e);
			}
		}
		return adRect;
	}
	
	public boolean saveRect(String md5, AdRect adRect) {
		if(adRect == null) {
			return false;
		}
		// Stays 0 if opening or writing throws, which makes the method return false.
		int id = 0;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// 先更新，无记录时插入
			ContentValues values = new ContentValues();
			values.put("md5", md5);
			values.put("left", adRect.left);
			values.put("top", adRect.top);
			values.put("right", adRect.right);
			values.put("bottom", adRect.bottom);
			id = db.update("AVATAR_RECT", values, "md5=?", new String[] { md5 });
			// Inserts only when the update changed no row, so keys saved here keep a single row.
			if(id == 0) {
				id = (int) db.insert("AVATAR_RECT", null, values);
			}
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		} finally {
			try {
				if (db != null) {
					db.close();
				}
				dbHelper.close();
			} catch (Exception e) {
				MJLogger.e(TAG, e);
			}
		}
		// insert returns -1 on failure, so only a positive row id or update count means success.
		if(id > 0) {
			return true;
		}
		return false;
	}
}
