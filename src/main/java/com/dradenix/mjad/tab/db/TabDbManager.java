/*
 * Stores the latest tab skin ad as a Java-serialised blob in a one-table SQLite database and reads
 * it back. saveData clears the table before writing, so at most one row remains, and getData
 * returns that row or null. Every method opens the database through the shared helper and closes
 * it in finally. Database or serialisation errors are logged and result in an empty result or a
 * skipped write.
 */
package com.dradenix.mjad.tab.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.mjad.base.BaseDbManger;
import com.dradenix.mjad.tab.data.AdTab;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近一次下发的 tab 皮肤广告，整条序列化保存，只保留一条
 */
public class TabDbManager extends BaseDbManger<AdTab> {
    private static final String TAG = "TabDbManager";
    private static final String TABLE = "AdTabInfo";

    private static class Helper extends SQLiteOpenHelper {
        Helper() {
            super(AppDelegate.getAppContext(), "mj_ad_tab.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id holds AdTab.id and data holds the serialised object.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, data BLOB);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the stored ad, so getData returns null until the next save.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE + ";");
            onCreate(db);
        }
    }

    private final Helper helper = new Helper();

    @Override
    public synchronized AdTab getData() {
        List<AdTab> list = getDatas();
        // Returns null when the table is empty or nothing could be deserialised.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public synchronized List<AdTab> getDatas() {
        List<AdTab> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(TABLE, new String[]{"data"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // Rows whose object is not an AdTab are skipped. An exception on one row leaves
                // the loop through the outer catch, so the rows read before it are still returned.
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)))) {
                    Object o = in.readObject();
                    if (o instanceof AdTab) {
                        list.add((AdTab) o);
                    }
                }
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
        return list;
    }

    @Override
    public synchronized void saveData(AdTab data) {
        if (data == null) {
            return;
        }
        // Resources close in reverse order, so out closes before bos; the flush makes sure all
        // bytes are in bos before toByteArray.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bos)) {
            out.writeObject(data);
            out.flush();
            ContentValues values = new ContentValues();
            values.put("id", data.id);
            values.put("data", bos.toByteArray());
            SQLiteDatabase db = helper.getWritableDatabase();
            // Because the table is cleared first, saving replaces any stored ad, even one with a
            // different id.
            db.delete(TABLE, null, null);
            db.replace(TABLE, null, values);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            helper.close();
        }
    }

    @Override
    public void saveData(List<AdTab> datas) {
        if (datas != null) {
            for (AdTab tab : datas) {
                saveData(tab);
            }
        }
    }

    @Override
    public synchronized void deleteData(String key) {
        try {
            // key is matched against the id column, which holds AdTab.id.
            helper.getWritableDatabase().delete(TABLE, "id=?", new String[]{key});
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            helper.close();
        }
    }

    @Override
    public synchronized void deleteData() {
        try {
            // Clears every row, after which getData returns null.
            helper.getWritableDatabase().delete(TABLE, null, null);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            helper.close();
        }
    }
}
