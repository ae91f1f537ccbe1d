/*
 * Creates the video database's two tables: VideoLastEndTime, keyed by md5, and AdBannerVideo,
 * keyed by ad ID. The two are linked through the mdPsw column.
 */
package com.dradenix.mjad.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.tool.AppDelegate;

/**
 * 已下载的广告视频：VideoLastEndTime 记录每个视频的最晚有效期，AdBannerVideo 记录用到该视频的广告
 */
public class AdBannerVideoDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mj_ad_video.db";
    private static final int DB_VERSION = 1;

    public AdBannerVideoDBHelper() {
        super(AppDelegate.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS VideoLastEndTime (mdPsw TEXT PRIMARY KEY, lastEndTime INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS AdBannerVideo (adId INTEGER PRIMARY KEY, mdPsw TEXT, position INTEGER, filePath TEXT, endTime INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION drops both tables with all their rows, then recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS VideoLastEndTime;");
        db.execSQL("DROP TABLE IF EXISTS AdBannerVideo;");
        onCreate(db);
    }
}
