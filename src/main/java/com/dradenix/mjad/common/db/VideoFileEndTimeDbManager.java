/*
 * Stores, per record, a mdPsw key and a last end time in the VideoLastEndTime table, and reads
 * them back as AdVedioExpiration objects. Every data method is synchronized on the manager and
 * fetches a database from the one helper. Each closes both the database and the helper in its
 * finally block, so no connection stays open between calls. Writes run inside a transaction, and
 * saveData inserts with CONFLICT_REPLACE. Exceptions are logged and swallowed, so callers get an
 * empty list or an unchanged table instead of an error.
 */
package com.dradenix.mjad.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dradenix.mjad.base.BaseDbManger;
import com.dradenix.mjad.common.data.AdVedioExpiration;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:用户视频广告资源最后时刻
 */
public class VideoFileEndTimeDbManager extends BaseDbManger<AdVedioExpiration> {

    /**
     * Created once per manager and shared by all methods. Each call closes it again when it
     * finishes.
     */
    private AdBannerVideoDBHelper dbHelper = null;

    public VideoFileEndTimeDbManager() {
        dbHelper = new AdBannerVideoDBHelper();
    }

    @Override
    public synchronized void deleteData(String mdPsw) {
        // Declared outside the try block so the finally block can end the transaction and close
        // the database even when getWritableDatabase or execSQL throws.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                // The value is bound to the ? placeholder. Every row whose mdPsw equals it is
                // removed, and if no row matches, nothing changes.
                db.execSQL("DELETE FROM VideoLastEndTime WHERE mdPsw=?;", new Object[]{mdPsw});
                // The transaction is marked successful only after execSQL returns. If execSQL
                // throws, endTransaction in the finally block rolls the delete back.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            MJLogger.e("VideoFileEndTimeDbManag", e);
        } finally {
            if (db != null) {
                // endTransaction has to run before close, because it commits or rolls back the
                // open transaction.
                db.endTransaction();
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Builds "SELECT * FROM VideoLastEndTime" and adds "WHERE paramName=?" only when both
     * arguments are non-empty. For example, ("mdPsw", "abc") runs "SELECT * FROM VideoLastEndTime
     * WHERE mdPsw=? ;" with "abc" bound, while (null, "abc") reads the whole table. paramName goes
     * into the SQL text as written, so it must be a column name, and only paramValue is bound. The
     * method returns a list that may be empty but is never null.
     */
    public synchronized List<AdVedioExpiration> getDataByCondition(String paramName, String paramValue) {
        List<AdVedioExpiration> adVedioExpirations = new ArrayList<AdVedioExpiration>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                String sql = "SELECT * FROM VideoLastEndTime";

                boolean hasCondition = !(TextUtils.isEmpty(paramName) || TextUtils.isEmpty(paramValue));
                String querySql = sql + (hasCondition ? (" WHERE " + paramName + "=? ") : "") + ";";
                cursor = db.rawQuery(querySql, hasCondition ? new String[]{paramValue} : null);
                AdVedioExpiration adVedioExpiration = null;
                while (cursor.moveToNext()) {
                    if (cursor != null && !cursor.isClosed()) {
                        adVedioExpiration = new AdVedioExpiration();
                        // Columns are looked up by name. mdPsw becomes mMD5, and lastEndTime is
                        // read as a long into mEndTime.
                        adVedioExpiration.mMD5 = cursor.getString(cursor.getColumnIndex("mdPsw"));
                        adVedioExpiration.mEndTime = cursor.getLong(cursor.getColumnIndex("lastEndTime"));
                        adVedioExpirations.add(adVedioExpiration);
                    }
                }
            }
        } catch (Exception e) {
            MJLogger.e("AdBannerVideoDBManager", e);
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return adVedioExpirations;
    }

    @Override
    public synchronized List<AdVedioExpiration> getDatas() {
        // Passing two nulls leaves out the WHERE clause, so every row is returned.
        return getDataByCondition(null, null);
    }

    @Override
    public synchronized AdVedioExpiration getData() {
        return null;
    }

    @Override
    public synchronized void saveData(List<AdVedioExpiration> adVedioExpirations) {
        // A null or empty list returns before any database is opened.
        if (adVedioExpirations == null || adVedioExpirations.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                ContentValues cv = null;
                for (AdVedioExpiration adVedioExpiration : adVedioExpirations) {
                    cv = new ContentValues();
                    cv.put("mdPsw", adVedioExpiration.mMD5);
                    cv.put("lastEndTime", adVedioExpiration.mEndTime);
                    // Each record becomes its own row. A row that clashes with a table constraint
                    // is replaced instead of making the insert fail.
                    db.insertWithOnConflict("VideoLastEndTime", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

                }
                // Every insert commits together. If one throws, this line is skipped and
                // endTransaction rolls back the whole batch.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            MJLogger.e("VideoFileEndTimeDbManager", e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

    }

    @Override
    public synchronized void saveData(AdVedioExpiration adVedioExpiration) {
        if (adVedioExpiration == null) {
            return;
        }
        // Wraps the single record in a list so it uses the same transactional path as the batch
        // save.
        List<AdVedioExpiration> adVedioExpirations = new ArrayList<AdVedioExpiration>();
        adVedioExpirations.add(adVedioExpiration);
        saveData(adVedioExpirations);
    }

    @Override
    public void deleteData() {

    }

}
