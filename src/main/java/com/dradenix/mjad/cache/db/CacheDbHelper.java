/*
 * Opens the ad cache database through the application context and defines its one table,
 * CacheAdInfo, with a row per cached ad keyed by id. Display, click, monitoring and material
 * fields each get a column: image, link and monitor data go in TEXT columns, and flags, styles and
 * times go in INTEGER ones.
 */
package com.dradenix.mjad.cache.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.tool.AppDelegate;

/**
 * 自有广告的本地缓存表，请求失败或超时时从这里取广告展示
 */
public class CacheDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mj_ad_cache.db";
    /**
     * Raising this runs onUpgrade, which throws away every cached ad.
     */
    private static final int DB_VERSION = 1;

    public CacheDbHelper() {
        super(AppDelegate.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade reuse this right after its drop without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS CacheAdInfo ("
                + "id INTEGER PRIMARY KEY, sessionId TEXT, viewHeight INTEGER, iconPosition INTEGER, showAdSign INTEGER, "
                + "position INTEGER, adPositionStat INTEGER, showType INTEGER, skipType INTEGER, addCoordinate INTEGER, "
                + "advertiser TEXT, conversionUrl TEXT, clickUrl TEXT, paramsLinkNode TEXT, downloadMonitors TEXT, "
                + "pagemonitors TEXT, openType INTEGER, sdkType INTEGER, weChatMiniProgram TEXT, title TEXT, "
                + "description TEXT, imageInfo TEXT, iconInfo TEXT, clickStaticsUrl TEXT, showStaticsUrl TEXT, "
                + "closeStaticsUrl TEXT, adIndex INTEGER, adStyle INTEGER, indexType INTEGER, adShowParams TEXT, "
                + "adClickParams TEXT, advertId INTEGER, imageInfos TEXT, startTime INTEGER, endtime INTEGER, "
                + "property_type INTEGER, iconDescription TEXT, isShowLogo INTEGER, logo TEXT, logoStyle INTEGER, "
                + "adRedDot TEXT, close_btn_width INTEGER, close_btn_height INTEGER, close_btn_show INTEGER, "
                + "defaultLinkNode TEXT, imgFileMd5 TEXT, imgFileDir TEXT, videoType INTEGER, monitorSendType INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop-and-recreate upgrade keeps no rows, so the cache starts empty after a version
        // change.
        db.execSQL("DROP TABLE IF EXISTS CacheAdInfo;");
        onCreate(db);
    }
}
