/*
 * Stores and reads back per-city window data and per-city timestamps in SQLite through one shared
 * helper. getData and saveData keep a WindowResp as Java-serialized bytes in the "data" column of
 * WINDOW, keyed by cityId. The time methods keep a long "time" in three tables; the abnormal table
 * is keyed by both abnormalId and cityId. Each data method opens a database from the helper, runs
 * one query or an update-then-insert, and in finally closes both the database and the helper, so
 * no connection stays open between calls. Exceptions are logged and turned into null, 0 or false
 * instead of being thrown.
 */
package com.dradenix.mjweather.weather.window;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.http.show.WindowResp;
import com.dradenix.tool.log.MJLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WindowDataManager {
    /**
     * Shared by every method and closed at the end of each one; the next getReadableDatabase or
     * getWritableDatabase call opens it again.
     */
    WindowDataDBHelper dbHelper;
    private static final String TAG = "WindowDataManager";

    public WindowDataManager(Context context) {
        dbHelper = new WindowDataDBHelper(context);
    }

    public void clear() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // A null where clause deletes every row of WINDOW; the three timestamp tables are not
            // touched.
            db.delete("WINDOW",null,null);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }finally {
            if(db!=null){
                db.close();
            }
            dbHelper.close();
        }

    }
    /**
     * 获取Window
     */
    public WindowResp getData(int cityId) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "cityId=?";
            // The id is passed as a bound string argument. If several rows matched, only the first
            // would be read.
            cursor = db.query("WINDOW", null, sql, new String[]{String.valueOf(cityId)},  null, null, null);
            // With no matching row, control skips to finally and the method returns null.
            if(cursor != null && cursor.moveToFirst()){
                byte[] data = cursor.getBlob(cursor.getColumnIndex("data"));
                byteArrayInputStream = new ByteArrayInputStream(data);
                objectInputStream =
                        new ObjectInputStream(byteArrayInputStream);
                // The return value is computed before finally closes the cursor, streams and
                // database. A blob holding another class makes the cast throw; the exception is
                // caught and logged, and the method returns null.
                return (WindowResp) objectInputStream.readObject();
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            if(byteArrayInputStream!=null){
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
            if(objectInputStream!=null){
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    MJLogger.e(TAG,e);
                }
            }
            if(db!=null){
                db.close();
            }
            dbHelper.close();
        }

        // Null here means either no stored row or a failed read; callers cannot tell which.
        return null;
    }

    /**
     * 保存Window
     */
    public boolean saveData(int cityId, WindowResp windownData) {

        SQLiteDatabase db = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            db = dbHelper.getWritableDatabase();
            byteArrayOutputStream =
                    new ByteArrayOutputStream();
            objectOutputStream =
                    new ObjectOutputStream(byteArrayOutputStream);
            // A non-serializable object throws and makes the save return false. A null argument is
            // written as a null reference, so a later getData for that city returns null.
            objectOutputStream.writeObject(windownData);
            // Pushes buffered object-stream bytes into the byte array, so that toByteArray below
            // sees the whole serialized form.
            objectOutputStream.flush();
            byte[] data = byteArrayOutputStream.toByteArray();

            ContentValues values = new ContentValues();
            values.put("data", data);
            values.put("cityId", cityId);
            // Update first and insert only when no row changed. This gives one row per city on
            // repeated saves, as long as each earlier save went through this method.
            int rows = db.update("WINDOW", values, "cityId=?", new String[]{String.valueOf(cityId)});
            if (rows == 0) {
                // Insert returns the new row id, or -1 on failure, so a failed insert makes the
                // method return false.
                rows = (int)db.insert("WINDOW", null, values);
            }
            // The int cast of insert's row id is only tested for being positive here.
            if(rows>0){
                return true;
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if(byteArrayOutputStream!=null){
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
            if(objectOutputStream!=null){
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
            if(db!=null){
                db.close();
            }
            dbHelper.close();
        }

        return false;
    }


    /**
     * 获取Window检查时间
     */
    public long getComfortWindowTime(int cityId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "cityId=?";
            cursor = db.query("COMFORT_WINDOW_SHOW", null, sql, new String[]{String.valueOf(cityId)}, null, null, null);
            // Only the first matching row's time is returned.
            if(cursor.moveToFirst()){
                return cursor.getLong(cursor.getColumnIndex("time"));
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        // A city with no saved row reads as 0, and so does any failed query, so callers treat 0 as
        // never shown.
        return 0;
    }

    /**
     * 保存Window检查时间
     */
    public boolean saveComfortWindowTime(int cityId, long time) {

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("cityId", cityId);
            values.put("time", time);
            // Same update-then-insert upsert as saveData. Here the values also carry cityId, so an
            // inserted row is found again by the getter.
            int rows = db.update("COMFORT_WINDOW_SHOW", values, "cityId=?", new String[]{String.valueOf(cityId)});
            if (rows == 0) {
                rows = (int)db.insert("COMFORT_WINDOW_SHOW", null, values);
            }
            if(rows>0){
                return true;
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        return false;
    }
    /**
     * 获取Window检查时间
     */
    public long getDressWindowTime(int cityId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "cityId=?";
            // Same lookup as getComfortWindowTime but on DRESS_WINDOW_SHOW, so the two timestamps
            // for one city are independent.
            cursor = db.query("DRESS_WINDOW_SHOW", null, sql, new String[]{String.valueOf(cityId)}, null, null, null);
            if(cursor.moveToFirst()){
                return cursor.getLong(cursor.getColumnIndex("time"));
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        // 0 means no saved row or a failed query.
        return 0;
    }

    /**
     * 保存Window检查时间
     */
    public boolean saveDressWindowTime(int cityId, long time) {

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("cityId", cityId);
            values.put("time", time);
            // Keyed by cityId alone, so saving replaces the previous time for that city.
            int rows = db.update("DRESS_WINDOW_SHOW", values, "cityId=?", new String[]{String.valueOf(cityId)});
            if (rows == 0) {
                rows = (int)db.insert("DRESS_WINDOW_SHOW", null, values);
            }
            if(rows>0){
                return true;
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        return false;
    }

    /**
     * 获取Window检查时间
     */
    public long getAbnormalWindowTime(int cityId,int abnormalId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "abnormalId=? and cityId=?";
            // Argument order must match the placeholders: for cityId 101 and abnormalId 3 the
            // array is {"3", "101"}. Swapping them would look up a different pair.
            cursor = db.query("LAST_ABNORMAL_WINDOW_SHOW", null, sql, new String[]{String.valueOf(abnormalId),String.valueOf(cityId)}, null, null, null);
            if(cursor.moveToFirst()){
                return cursor.getLong(cursor.getColumnIndex("time"));
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        // 0 is returned both for a pair never saved and on error.
        return 0;
    }

    /**
     * 保存Window检查时间
     */
    public boolean saveAbnormalWindowTime(int cityId, int abnormalId, long time) {

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("abnormalId", abnormalId);
            values.put("time", time);
            values.put("cityId", cityId);
            // The upsert is keyed by the pair. Saving abnormalId 3 for city 101 changes only that
            // row and leaves abnormalId 4 for the same city as it was.
            int rows = db.update("LAST_ABNORMAL_WINDOW_SHOW", values, "abnormalId=? and cityId=?", new String[]{String.valueOf(abnormalId),String.valueOf(cityId)});
            if (rows == 0) {
                // The inserted row carries all three columns, so getAbnormalWindowTime can find it
                // by the same pair.
                rows = (int)db.insert("LAST_ABNORMAL_WINDOW_SHOW", null, values);
            }
            if(rows>0){
                return true;
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }

        return false;
    }
}
