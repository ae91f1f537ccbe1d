/*
 * Keeps red-dot records for ad positions in the RedDotAdInfo table, keyed by the position value,
 * and saves, marks as clicked, reads and deletes them. Each method that touches the database is
 * synchronized, gets a connection from the helper, runs writes in a transaction, and closes the
 * database and the helper in finally, so no connection is kept between calls. Errors are logged
 * and not rethrown: a failed write leaves the table as it was, and a failed read returns whatever
 * was filled in so far. The inherited list save, single save, id delete and argument-free getters
 * do nothing or return null.
 */
package com.dradenix.mjad.reddot.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.mjad.base.BaseDbManger;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.tool.log.MJLogger;

import java.util.List;

/**
 * redDotDb
 *
 */
public class RedDotDbManager extends BaseDbManger<AdRedDot>{

    /**
     * Created once per manager, reused by every call and closed again at the end of each one.
     */
    private RedDotDbHelper dbHelper;

    public RedDotDbManager(){
        dbHelper = new RedDotDbHelper();
    }

    @Override
    public void saveData(AdRedDot data) {

    }

    @Override
    public void saveData(List<AdRedDot> data) {

    }

    /**
     * save specific data in database
     * @param data
     * @param positionId
     */
    public synchronized  void saveData(AdRedDot data,int positionId) {
        if(data == null){
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if(db == null)
                return;
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("positionValue", positionId);
            cv.put("redDotId", data.redDotID);
            cv.put("end_time", data.endTime);
            // isClick is stored as the text "1" or "0", while setClickData writes the integer 1;
            // getData reads the column with getInt and treats any non-zero value as clicked, so
            // both read back as clicked.
            String isClickStr = "0";
            if(data.isClick){
                isClickStr = "1";
            }
            cv.put("isClickValue", isClickStr);

            // replace is SQLite's INSERT OR REPLACE: a row that clashes with an existing one on a
            // unique key replaces it instead of failing.
            db.replace("RedDotAdInfo", null, cv);
            // If an exception comes before this line, endTransaction in finally rolls back, so a
            // half-built write never lands.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MJLogger.e("RedDotDbManager",e);
        } finally {
            if(db != null){
                try {
                    // endTransaction must run before close, since it ends the transaction on this
                    // connection.
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    MJLogger.e("RedDotDbManager",e);
                }
            }
            if(dbHelper != null){
                dbHelper.close();
            }
        }
    }

    /**
     * Marks every row of the position as clicked; a position with no row updates nothing and
     * raises no error.
     */
    public synchronized void setClickData(int postionId) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if(db == null)
                return;
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("isClickValue", 1);
            // The where clause is built from an int, so only a number enters the SQL text.
            String where = "positionValue=" + postionId;
            db.update("RedDotAdInfo", cv, where, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MJLogger.e("RedDotDbManager",e);
        } finally {
            if(db != null){
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    MJLogger.e("RedDotDbManager",e);
                }
            }
            if(dbHelper != null){
                dbHelper.close();
            }
        }
    }

    /**
     * Removes every row stored for the position.
     */
    public synchronized void deleteData(int positionId){
        if(dbHelper == null){
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if(db == null){
                return;
            }

            db.beginTransaction();
            String where = "positionValue=" + positionId;
            db.delete("RedDotAdInfo", where, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MJLogger.e("RedDotDbManager",e);
        }finally {
            if(db != null){
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    MJLogger.e("RedDotDbManager",e);
                }
            }
            if(dbHelper != null){
                dbHelper.close();
            }
        }
    }

    @Override
    public void deleteData(String adId) {

    }
    /**
     * Empties the whole table. Unlike the other methods, endTransaction and close here have no try
     * of their own, so an exception from them leaves the method.
     */
    @Override
    public synchronized void deleteData() {
        if(dbHelper == null){
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if(db == null)
                return;

            db.beginTransaction();
            String delete = "DELETE FROM RedDotAdInfo;";
            db.execSQL(delete);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MJLogger.e("RedDotDbManager",e);
        }finally {
            if(db != null){
                db.endTransaction();
                db.close();
            }
            if(dbHelper != null){
                dbHelper.close();
            }
        }
    }

    /**
     * get specific data from database
     * @param postionId
     * @return
     */
    public synchronized AdRedDot getData(int postionId) {
        if(dbHelper == null)
            return null;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        AdRedDot redDot = null;
        try {
            db = dbHelper.getReadableDatabase();

            if(db != null){
                redDot = new AdRedDot();
                String selection = "SELECT * FROM RedDotAdInfo where positionValue=" + postionId;
                cursor = db.rawQuery(selection, null);
                // The break at the end means only the first matching row is read.
                while (cursor.moveToNext()) {
                    if(cursor.isClosed()){
                        continue;
                    }
                    String[] names = cursor.getColumnNames();
                    MJLogger.d("sea", "sea" + " AdRedDotStat names:" + names[0]);
                    redDot.redDotID = cursor.getInt(cursor.getColumnIndex("redDotId"));
                    int isClickInt = cursor.getInt(cursor.getColumnIndex("isClickValue"));
                    // 0 means not clicked and any other value means clicked, which covers both the
                    // "1" text from saveData and the integer 1 from setClickData.
                    redDot.isClick = (isClickInt != 0);
                    redDot.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));

                    break;
                }
            }
        } catch (Exception e) {
            MJLogger.e("RedDotDbManager", e);
        } finally {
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
        return redDot;
    }

    @Override
    public List<AdRedDot> getDatas() {
        return null;
    }

    @Override
    public AdRedDot getData() {
        return null;
    }
}
