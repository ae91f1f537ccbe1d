/*
 * Persists zip expiry records (file path, ad ID, end time) in one table per subclass inside a
 * shared database file. Each operation opens the database, creates the subclass table if it is
 * absent, runs its statement, and closes both the database and the helper in finally, so no
 * connection stays open between calls. The methods that touch the database are synchronized on the
 * manager instance, and their errors are logged rather than thrown.
 */
package com.dradenix.mjad.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.mjad.base.BaseDbManger;
import com.dradenix.mjad.common.data.AdDynamicExpiration;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载动态素材 zip 的有效期表，子类给出表名（背景动画、形象动画各一张）
 */
public abstract class AbsZipDBManager extends BaseDbManger<AdDynamicExpiration> {
    private static final String TAG = "AbsZipDBManager";
    /**
     * The helper's onCreate builds nothing; tables appear lazily through createTable, because
     * their names come from the subclass.
     */
    private final ZipDBHelper dbHelper = new ZipDBHelper();

    /**
     * 表名，只用字母
     */
    protected abstract String getTableName();

    private void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes this cheap to repeat before every operation; zipFilePath is the key,
        // so there is one row per file.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName() + " (zipFilePath TEXT PRIMARY KEY, adId TEXT, endTime INTEGER);");
    }

    @Override
    public AdDynamicExpiration getData() {
        // Single-record read is not offered; it returns null.
        return null;
    }

    @Override
    public synchronized List<AdDynamicExpiration> getDatas() {
        List<AdDynamicExpiration> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Opened writable even for reading because createTable may have to create the table.
            db = dbHelper.getWritableDatabase();
            createTable(db);
            cursor = db.rawQuery("SELECT * FROM " + getTableName() + ";", null);
            // If reading fails partway, the rows collected so far are still returned, so an empty
            // list means either no rows or an error.
            while (cursor.moveToNext()) {
                AdDynamicExpiration item = new AdDynamicExpiration();
                item.mZipFilePath = cursor.getString(cursor.getColumnIndex("zipFilePath"));
                item.mAdId = cursor.getString(cursor.getColumnIndex("adId"));
                item.mEndTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                list.add(item);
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
        return list;
    }

    @Override
    public synchronized void saveData(AdDynamicExpiration data) {
        if (data == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            createTable(db);
            ContentValues cv = new ContentValues();
            cv.put("zipFilePath", data.mZipFilePath);
            cv.put("adId", data.mAdId);
            cv.put("endTime", data.mEndTime);
            // replace overwrites any row with the same zipFilePath, so saving a path twice keeps
            // only the newest ad ID and end time.
            db.replace(getTableName(), null, cv);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }

    @Override
    public void saveData(List<AdDynamicExpiration> datas) {
        if (datas == null) {
            return;
        }
        // Each item opens and closes its own connection; null items are skipped by the single-item
        // save.
        for (AdDynamicExpiration item : datas) {
            saveData(item);
        }
    }

    /**
     * 按 zip 文件路径删除
     */
    @Override
    public synchronized void deleteData(String zipFilePath) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            createTable(db);
            db.delete(getTableName(), "zipFilePath=?", new String[]{zipFilePath});
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }

    @Override
    public synchronized void deleteData() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            createTable(db);
            // A null selection removes every row of this subclass's table and leaves other tables
            // alone.
            db.delete(getTableName(), null, null);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }

    private static class ZipDBHelper extends SQLiteOpenHelper {
        ZipDBHelper() {
            // One database file is shared by all subclasses; it stays at version 1 and its
            // onUpgrade does nothing.
            super(AppDelegate.getAppContext(), "mj_ad_zip.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 表在第一次使用时按子类的表名创建
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
