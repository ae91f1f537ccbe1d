/*
 * Keeps assistant messages in the local SQLite database MoMsgInfo.db. It uses one table for
 * messages and one for image rows that point back by msgId. Each public method is synchronized and
 * opens the database, does its work, then closes both the database and the helper in finally.
 * Errors are logged and swallowed, so callers get nothing or a partial list instead of an
 * exception. saveMsgInfo writes a message and its images in one transaction. getAllMoMsg rebuilds
 * each message with its images, and clearMsg empties both tables.
 */
package com.dradenix.mjweather.message.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.http.ugc.bean.MoImgInfo;
import com.dradenix.http.ugc.bean.MoMsgInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

public class MoMsgDBManager {
    /**
     * The helper is built with MJApplication.sContext, so that context must exist before a
     * MoMsgDBManager is constructed.
     */
    public class MoMsgDBHelper extends SQLiteOpenHelper {

        public MoMsgDBHelper() {
            super(MJApplication.sContext, "MoMsgInfo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // There is no key or unique constraint, so saving the same msgId twice stores two
            // rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS MoMsgInfo("//
                    + "msgId INTEGER, " //
                    + "title VARCHAR(100), " //
                    + "content VARCHAR(200), " //
                    + "targetType INTEGER, " //
                    + "targetInfo VARCHAR(200), " //
                    + "createTime INTEGER, " //
                    + "styleType INTEGER" //
                    + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS MoMsgImgInfo("//
                    + "msgId INTEGER, " //
                    + "imgId INTEGER, " //
                    + "imgageType INTEGER, " //
                    + "path VARCHAR(100), " //
                    + "width INTEGER, " //
                    + "height INTEGER" //
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops both tables and loses every stored message before
            // recreating them.
            if (oldVersion != newVersion) {
                db.execSQL("DROP TABLE IF EXISTS MoMsgInfo;");
                db.execSQL("DROP TABLE IF EXISTS MoMsgImgInfo;");
                onCreate(db);
            }
        }

    }

    private static final String TAG = MoMsgDBManager.class.getSimpleName();

    private final MoMsgDBHelper dbHelper = new MoMsgDBHelper();

    private void clearTables() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Both deletes commit together, or neither does if one throws.
            db.beginTransaction();
            db.execSQL("DELETE FROM MoMsgInfo;");
            db.execSQL("DELETE FROM MoMsgImgInfo;");
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            MJLogger.e(TAG, ex);
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
            if (null != dbHelper) {
                // The helper is closed after every call, so each later call reopens the database.
                dbHelper.close();
            }
        }
    }

    /**
     * 将Cursor里的数据解析成MoMsgInfo
     */
    private MoMsgInfo cursorToMsgInfo(Cursor cursor) {
        MoMsgInfo msgInfo = null;
        // A null or closed cursor yields null, which getAllMoMsg skips.
        if (null != cursor && !cursor.isClosed()) {
            msgInfo = new MoMsgInfo();
            msgInfo.id = cursor.getInt(cursor.getColumnIndex("msgId"));
            msgInfo.title = cursor.getString(cursor.getColumnIndex("title"));
            msgInfo.content = cursor.getString(cursor.getColumnIndex("content"));
            msgInfo.targetType = cursor.getInt(cursor.getColumnIndex("targetType"));
            msgInfo.targetInfo = cursor.getString(cursor.getColumnIndex("targetInfo"));
            msgInfo.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            msgInfo.styleType = cursor.getInt(cursor.getColumnIndex("styleType"));
        }

        return msgInfo;
    }

    /**
     * 清除全部消息
     */
    public synchronized void clearMsg() {
        clearTables();
    }

    /**
     * 获取全部的小助手消息
     */
    public synchronized List<MoMsgInfo> getAllMoMsg() {
        List<MoMsgInfo> list = new ArrayList<MoMsgInfo>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM MoMsgInfo;", null);
            // A separate image query runs for each message row.
            while (cursor.moveToNext()) {
                MoMsgInfo msgInfo = cursorToMsgInfo(cursor);
                if (null == msgInfo) {
                    continue;
                }
                Cursor subCursor = null;
                try {
                    // Images are matched only by msgId. Two messages saved with the same id each
                    // receive the images of both.
                    subCursor = db.rawQuery("SELECT * FROM MoMsgImgInfo WHERE msgId=?;", new String[] { String.valueOf(msgInfo.id) });

                    // imgs is always a non-null list here, even when the message has no images.
                    msgInfo.imgs = new ArrayList<MoImgInfo>();
                    while (subCursor.moveToNext()) {
                        MoImgInfo imgInfo = null;
                        if (null != subCursor && !subCursor.isClosed()) {
                            imgInfo = new MoImgInfo();
                            imgInfo.imgId = subCursor.getInt(subCursor.getColumnIndex("imgId"));
                            imgInfo.imgageType = subCursor.getInt(subCursor.getColumnIndex("imgageType"));
                            imgInfo.path = subCursor.getString(subCursor.getColumnIndex("path"));
                            imgInfo.width = subCursor.getInt(subCursor.getColumnIndex("width"));
                            imgInfo.height = subCursor.getInt(subCursor.getColumnIndex("height"));
                        }
                        if (null != imgInfo) {
                            msgInfo.imgs.add(imgInfo);
                        }
                    }
                    // A message is added only after its images are read. If an image query throws,
                    // the outer catch returns only the messages collected before it.
                    list.add(msgInfo);
                } finally {
                    if (null != subCursor) {
                        subCursor.close();
                    }
                }
            }
        } catch (Exception ex) {
            MJLogger.e(TAG, ex);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
            if (null != dbHelper) {
                dbHelper.close();
            }
        }
        return list;
    }

    /**
     * 保存消息到数据库里
     */
    public synchronized void saveMsgInfo(MoMsgInfo info) {
        // A null message is ignored without touching the database.
        if (null == info) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The message row and its image rows commit together. Without
            // setTransactionSuccessful, endTransaction rolls all of them back.
            db.beginTransaction();
            db.execSQL("INSERT INTO MoMsgInfo (msgId, title, content, targetType, targetInfo, createTime, styleType)" //
                    + " VALUES(?,?,?,?,?,?,?);", //
                    new Object[] { //
                                    info.id, //
                            info.title, //
                            info.content, //
                            info.targetType,//
                            info.targetInfo, //
                            info.createTime, //
                            info.styleType
                    });
            // If imgs is null, this loop throws. The catch logs it and the transaction rolls back,
            // so the message row is not kept either.
            for (MoImgInfo imgInfo : info.imgs) {
                // Each image row stores the parent message's id as msgId, which is the link
                // getAllMoMsg queries on.
                db.execSQL("INSERT INTO MoMsgImgInfo (msgId ,imgId, imgageType, path, width, height)" //
                        + " VALUES(?,?,?,?,?,?);", //
                        new Object[] {//
                                        info.id, //
                                imgInfo.imgId, //
                                imgInfo.imgageType, //
                                imgInfo.path, //
                                imgInfo.width, //
                                imgInfo.height });
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            MJLogger.e(TAG, ex);
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
            if (null != dbHelper) {
                dbHelper.close();
            }
        }
    }
}
