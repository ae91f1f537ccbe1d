/*
 * Persists, in a small SQLite table, which blocking-page ads have already been shown on which
 * page, so the same ad is shown at most once per page. Each public method maps the weather, live
 * or me page to a fixed page number and calls isShow or setShow. These query or upsert one row
 * keyed by page and ad id. Both are synchronized and close the helper after each call. Without a
 * context, every check returns false and every mark is dropped.
 */
package com.dradenix.mjad.tab.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.tool.log.MJLogger;

/**
 * 记录拦截页广告在各个 tab 页（天气、直播、我的）是否已经展示过，同一条广告在同一页只弹一次
 */
public class BlockingDbManager {
    private static final String TAG = "BlockingDbManager";
    private static final String TABLE = "BlockingShow";
    /**
     * These numbers are what is stored in the page column; renumbering a page makes its existing
     * rows unreachable.
     */
    private static final int PAGE_WEATHER = 1;
    private static final int PAGE_LIVE = 3;
    private static final int PAGE_ME = 2;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "mj_ad_blocking.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key allows one row per ad per page, which is what lets
            // setShow's replace overwrite a row instead of adding a duplicate.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (page INTEGER, adId INTEGER, showTime INTEGER, PRIMARY KEY (page, adId));");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A schema upgrade discards every stored shown flag.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE + ";");
            onCreate(db);
        }
    }

    private final Helper helper;

    public BlockingDbManager(Context context) {
        // The application context is used so the helper does not keep a screen's context alive. A
        // null context leaves helper null, which turns both operations into no-ops.
        helper = context == null ? null : new Helper(context.getApplicationContext());
    }

    public boolean isBlockingWeatherShow(long adId) {
        return isShow(PAGE_WEATHER, adId);
    }

    public boolean isBlockingLiveShow(long adId) {
        return isShow(PAGE_LIVE, adId);
    }

    public boolean isBlockingMeShow(long adId) {
        return isShow(PAGE_ME, adId);
    }

    public void setBlockingWeatherShow(long adId) {
        setShow(PAGE_WEATHER, adId);
    }

    public void setBlockingLiveShow(long adId) {
        setShow(PAGE_LIVE, adId);
    }

    public void setBlockingMeShow(long adId) {
        setShow(PAGE_ME, adId);
    }

    private synchronized boolean isShow(int page, long adId) {
        if (helper == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(TABLE, new String[]{"showTime"}, "page=? AND adId=?",
                    new String[]{String.valueOf(page), String.valueOf(adId)}, null, null, null);
            // Any matching row means the ad was shown; showTime is not read. A database error also
            // returns false, so the ad is treated as not shown.
            return cursor.moveToFirst();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
    }

    private synchronized void setShow(int page, long adId) {
        if (helper == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("page", page);
            values.put("adId", adId);
            values.put("showTime", System.currentTimeMillis());
            // Marking the same page and ad again only refreshes showTime.
            helper.getWritableDatabase().replace(TABLE, null, values);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            helper.close();
        }
    }
}
