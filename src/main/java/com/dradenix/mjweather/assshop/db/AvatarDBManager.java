/*
 * Keeps downloaded avatars in one SQLite table keyed by avatar id. The prefix and the status name
 * go in plain columns, and the whole AvatarInfo is stored as a Java-serialized blob. All instances
 * share one lazily built helper: its creation is guarded by the class lock, while the public
 * methods lock the instance. A write replaces a row by deleting it and inserting again. A read
 * deserializes the blob, so a blob that no longer deserializes makes getAvatarByID return null.
 */
package com.dradenix.mjweather.assshop.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地已下载（或正在使用）的形象：每个形象一行，按 id 存整条 AvatarInfo
 */
public class AvatarDBManager {
    private static final String TAG = "AvatarDBManager";
    private static final String TABLE = "DownloadedAvatar";

    private static class AvatarDBHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "mj_avatar_shop.db";
        private static final int DB_VERSION = 1;

        AvatarDBHelper() {
            super(AppDelegate.getAppContext(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (avatarId INTEGER PRIMARY KEY, prefix TEXT, status TEXT, info BLOB);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change discards every stored avatar and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE + ";");
            onCreate(db);
        }
    }

    private static AvatarDBHelper sHelper;

    /**
     * The helper is built on first use from the app context; getWritableDatabase may open or
     * create the file on the calling thread.
     */
    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            sHelper = new AvatarDBHelper();
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * 删除旧记录后写入新的形象数据
     */
    public synchronized boolean ReInsertNewAvatar(AvatarInfo info) {
        if (info == null) {
            return false;
        }
        try {
            SQLiteDatabase database = db();
            // Deleting first means the following insert never meets an existing primary key for
            // this id.
            database.delete(TABLE, "avatarId = ?", new String[]{String.valueOf(info.id)});
            ContentValues values = new ContentValues();
            values.put("avatarId", info.id);
            values.put("prefix", info.prefix);
            // A null status is stored as SQL NULL; reads here use only the blob, not this column.
            values.put("status", info.status == null ? null : info.status.name());
            values.put("info", toBytes(info));
            // insert returns -1 on error, which turns into false.
            return database.insert(TABLE, null, values) != -1;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return false;
        }
    }

    public synchronized boolean deleteAvatar(int id) {
        try {
            // Returns true only when a row was actually removed; an unknown id gives false.
            return db().delete(TABLE, "avatarId = ?", new String[]{String.valueOf(id)}) > 0;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return false;
        }
    }

    /**
     * 没有这个 id 的记录时返回 null
     */
    public synchronized AvatarInfo getAvatarByID(int id) {
        Cursor cursor = null;
        try {
            cursor = db().query(TABLE, new String[]{"info"}, "avatarId = ?", new String[]{String.valueOf(id)}, null, null, null);
            // avatarId is the primary key, so at most one row can match.
            if (cursor.moveToFirst()) {
                return fromBytes(cursor.getBlob(0));
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Needs AvatarInfo and everything it references to be Serializable; otherwise writeObject
     * throws and ReInsertNewAvatar returns false.
     */
    private static byte[] toBytes(AvatarInfo info) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(info);
        out.close();
        return bytes.toByteArray();
    }

    private static AvatarInfo fromBytes(byte[] data) throws Exception {
        // A NULL blob column reads back as null instead of throwing.
        if (data == null) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return (AvatarInfo) in.readObject();
        } finally {
            in.close();
        }
    }
}
