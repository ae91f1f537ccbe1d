/*
 * Stores, for each ad, the downloaded video it uses (md5, position, local path, end time) in the
 * AdBannerVideo table, and reads these rows back as AdCommon objects. Each call opens a connection
 * and closes both the database and the helper when done. The methods that touch the database are
 * synchronized on the instance, and their exceptions are only logged. The VideoLastEndTime table
 * that the same helper creates is never read or written here.
 */
package com.dradenix.mjad.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.mjad.base.BaseDbManger;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录哪些广告用到了已下载的视频，视频过期删除时一并删除
 */
public class AdBannerVideoDBManager extends BaseDbManger<AdCommon> {
    private static final String TAG = "AdBannerVideoDBManager";
    private final AdBannerVideoDBHelper dbHelper = new AdBannerVideoDBHelper();

    @Override
    public AdCommon getData() {
        // Single-record read is not offered; it returns null.
        return null;
    }

    @Override
    public synchronized List<AdCommon> getDatas() {
        List<AdCommon> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM AdBannerVideo;", null);
            while (cursor.moveToNext()) {
                // Only the five stored columns are filled in; every other AdCommon field keeps its
                // default.
                AdCommon ad = new AdCommon();
                ad.id = cursor.getLong(cursor.getColumnIndex("adId"));
                ad.videoMd5 = cursor.getString(cursor.getColumnIndex("mdPsw"));
                // The int that saveData wrote is turned back into a position through
                // MojiAdPosition.getPosition.
                ad.position = MojiAdPosition.getPosition(cursor.getInt(cursor.getColumnIndex("position")));
                ad.videoFilePath = cursor.getString(cursor.getColumnIndex("filePath"));
                ad.endtime = cursor.getLong(cursor.getColumnIndex("endTime"));
                list.add(ad);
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
    public synchronized void saveData(AdCommon ad) {
        if (ad == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("adId", ad.id);
            cv.put("mdPsw", ad.videoMd5);
            // A null position is stored as -1 because the column holds the enum's int value.
            cv.put("position", ad.position == null ? -1 : ad.position.value);
            cv.put("filePath", ad.videoFilePath);
            cv.put("endTime", ad.endtime);
            // adId is the primary key, so saving the same ad again overwrites its previous row.
            db.replace("AdBannerVideo", null, cv);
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
    public void saveData(List<AdCommon> datas) {
        if (datas == null) {
            return;
        }
        for (AdCommon ad : datas) {
            saveData(ad);
        }
    }

    /**
     * 删除用到该视频（md5）的记录
     */
    @Override
    public synchronized void deleteData(String md5) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Several ads can share one video, so every row with that md5 is removed at once.
            db.delete("AdBannerVideo", "mdPsw=?", new String[]{md5});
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
            // Clears every ad row; the per-video end-time table is left as it is.
            db.delete("AdBannerVideo", null, null);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }
}
