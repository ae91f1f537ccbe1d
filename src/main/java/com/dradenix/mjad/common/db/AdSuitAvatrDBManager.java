/*
 * Keeps suggested outfit records in a SQLite database, one row per integer slot, each holding a
 * Java-serialized AvatarSuitAdInfo. The public methods are synchronized on the manager instance
 * and delegate to AvatarBlobDBHelper, which turns objects into bytes on save and back into objects
 * on read. LastAvatrDBManager reuses the same helper with its own database file and table. Saves
 * accept any slot, but the getter reads only slot 0. save, read, delete and clear each log and
 * swallow exceptions, so a failure shows up as a missing record rather than a thrown error.
 */
package com.dradenix.mjad.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.mjad.avatar.data.AvatarSuitAdInfo;
import com.dradenix.tool.log.MJLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 推荐换装（替换小助手）的本地记录：一行一个槽位，存整个 AvatarSuitAdInfo（Java 序列化）
 */
public class AdSuitAvatrDBManager {
    private static final String TAG = "AdSuitAvatrDBManager";
    private static final String DB_NAME = "ad_avatar_suit.db";
    private static final String TABLE = "AdSuitAvatar";
    /**
     * 不传槽位时读写的槽位
     */
    private static final int DEFAULT_SLOT = 0;

    private final AvatarBlobDBHelper dbHelper;

    public AdSuitAvatrDBManager(Context context) {
        dbHelper = new AvatarBlobDBHelper(context, DB_NAME, TABLE);
    }

    /**
     * suitInfo 为 null 时删除这个槽位
     */
    public synchronized void saveAdAvatarSuit(int slot, AvatarSuitAdInfo suitInfo) {
        // A null suit removes the row instead of storing a null object, so later reads of this
        // slot return null.
        if (suitInfo == null) {
            dbHelper.delete(slot);
            return;
        }
        dbHelper.save(slot, suitInfo);
    }

    public synchronized AvatarSuitAdInfo getAdAvatarSuitInfo() {
        // This always reads slot 0, whatever slot earlier saves used.
        Object object = dbHelper.read(DEFAULT_SLOT);
        // Anything other than an AvatarSuitAdInfo yields null, and so does a failed read.
        return object instanceof AvatarSuitAdInfo ? (AvatarSuitAdInfo) object : null;
    }

    public synchronized void clear() {
        dbHelper.clear();
    }

    /**
     * 一张 (slot, data) 表的库，data 是一个对象的 Java 序列化字节；形象的两个记录表共用
     */
    static class AvatarBlobDBHelper extends SQLiteOpenHelper {
        /**
         * The table name is concatenated into SQL, so it must be a plain identifier supplied by
         * code.
         */
        private final String table;

        AvatarBlobDBHelper(Context context, String dbName, String table) {
            // This is database version 1 with the default cursor factory; raising the version
            // number runs onUpgrade.
            super(context, dbName, null, 1);
            this.table = table;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (slot INTEGER PRIMARY KEY, data BLOB);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table and recreates it, which discards every stored record.
            db.execSQL("DROP TABLE IF EXISTS " + table);
            onCreate(db);
        }

        void save(int slot, Serializable object) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(object);
                // Closing flushes the object stream before its bytes are taken from the array.
                out.close();
                ContentValues values = new ContentValues();
                values.put("slot", slot);
                values.put("data", bytes.toByteArray());
                // replace inserts a row or overwrites the row with the same slot primary key, so
                // each slot holds at most one object.
                getWritableDatabase().replace(table, null, values);
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
        }

        Object read(int slot) {
            Cursor cursor = null;
            try {
                cursor = getReadableDatabase().query(table, new String[]{"data"}, "slot = ?",
                        new String[]{String.valueOf(slot)}, null, null, null);
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
                    try {
                        // Only the first matching row is read; slot is the primary key, so there
                        // is at most one.
                        return in.readObject();
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                // A record written by an older version of the classes reads as none.
                MJLogger.e(TAG, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached when no row exists for the slot or when reading failed.
            return null;
        }

        void delete(int slot) {
            try {
                getWritableDatabase().delete(table, "slot = ?", new String[]{String.valueOf(slot)});
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
        }

        void clear() {
            try {
                // Deletes every row but keeps the table.
                getWritableDatabase().delete(table, null, null);
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
        }
    }
}
