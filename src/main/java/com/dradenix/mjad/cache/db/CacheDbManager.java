/*
 * Stores cached ad records in the SQLite table CacheAdInfo and rebuilds them, using a
 * CacheDbHelper for connections and Gson for nested objects. saveData keeps only self-priority ads
 * whose ids are below 100010000000. It flattens each AdCommon into a ContentValues row, storing
 * enums as their ids and nested objects as JSON strings. readAdFromCursor reverses that mapping
 * for getDatas and getDataByAdPosition, so the column names used on both sides must stay in step.
 * Each method that touches the database is synchronized on this instance, opens its own handle,
 * and closes both the handle and the helper in finally, so no connection outlives a call.
 */
package com.dradenix.mjad.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradenix.base.adDownloadStat.DownloadMonitors;
import com.dradenix.mjad.base.BaseDbManger;
import com.dradenix.mjad.base.adskip.LinkNode;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.AdSkipParams;
import com.dradenix.mjad.base.data.WeChatMiniProgram;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.MojiAdSdkType;
import com.dradenix.mjad.enumdata.MojiAdShowType;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.gdt.data.PageMonitors;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

public class CacheDbManager extends BaseDbManger<AdCommon> {
    /**
     * Shared by every method; each call opens a database from it and closes the helper afterwards,
     * so the next call opens again.
     */
    private CacheDbHelper dbHelper = new CacheDbHelper();
    /**
     * Converts nested ad objects to and from the JSON text kept in string columns.
     */
    private Gson gson = new Gson();


    /**
     * Single-item read is not backed by the table and returns null; reads go through getDatas or
     * getDataByAdPosition.
     */
    @Override
    public synchronized AdCommon getData() {
        return null;
    }

    /**
     * Wraps the single ad in a list so it passes through the same filters and transaction as a
     * batch save.
     */
    @Override
    public void saveData(AdCommon ad) {
        List<AdCommon> list = new ArrayList<>();
        list.add(ad);
        saveData(list);
    }

    @Override
    public void deleteData(String key) {

    }

    /**
     * Clears every row of CacheAdInfo inside a transaction; if an exception comes before
     * setTransactionSuccessful, endTransaction rolls the delete back.
     */
    @Override
    public synchronized void deleteData() {
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                db.execSQL("DELETE FROM CacheAdInfo;");
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            MJLogger.e("CacheDbManager", e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 判断id是否可以缓存，保存广告时过滤掉id非法的广告
     * 100010000000 ~ 200000000000 及更大的id视为非法
     */
    private boolean isIdValid(long id) {
        // Together with the check below, only ids under 100010000000 pass: 150000000000 falls in
        // this range and fails, 200000000001 fails the next check, while 99999 or any negative id
        // passes.
        if (id >= 100010000000L && id <= 200000000000L) {
            return false;
        }
        return id < 200000000001L;
    }

    /**
     * Writes the whole batch in one transaction: rows rejected by the filters are simply not
     * written, but an exception before setTransactionSuccessful rolls back every row of the batch.
     * Null or empty input returns without opening the database.
     */
    @Override
    public synchronized void
    saveData(List<AdCommon> adList) {
        if (adList == null || adList.isEmpty()) {
            return;
        }
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return;
            }
            db.beginTransaction();
            for (AdCommon ad : adList) {
                if (ad == null) {
                    continue;
                }
                // Only ads whose position status is AD_SELF_PRIORITY are cached; every other
                // status, including null, is skipped.
                if (ad.adPositionStat != MojiAdPositionStat.AD_SELF_PRIORITY) {
                    continue;
                }
                if (!isIdValid(ad.id)) {
                    continue;
                }
                // These column names must match those read in readAdFromCursor; several differ
                // from the field names: index goes to adIndex, pageMonitors to pagemonitors,
                // videoMd5 to imgFileMd5 and videoFilePath to imgFileDir.
                ContentValues values = new ContentValues();
                values.put("id", ad.id);
                values.put("sessionId", ad.sessionId);
                values.put("viewHeight", ad.viewHeight);
                values.put("iconPosition", ad.iconPosition);
                // Booleans are stored as 1 or 0, and readAdFromCursor treats only 1 as true.
                values.put("showAdSign", ad.showAdSign ? 1 : 0);

                // Enum fields are stored as their numeric ids and left out of the row when null,
                // so that column takes the table's default for the new row.
                if (ad.position != null) {
                    values.put("position", ad.position.value);
                }
                if (ad.adPositionStat != null) {
                    values.put("adPositionStat", ad.adPositionStat.getmId());
                }
                if (ad.showType != null) {
                    values.put("showType", ad.showType.id);
                }
                if (ad.skipType != null) {
                    values.put("skipType", ad.skipType.getId());
                }
                values.put("addCoordinate", ad.addCoordinate);
                values.put("advertiser", ad.advertiser);
                values.put("conversionUrl", ad.conversionUrl);
                values.put("clickUrl", ad.clickUrl);
                // Nested objects are serialized to JSON text; readAdFromCursor parses each one
                // back only when its text is non-empty.
                if (ad.paramsLinkNode != null) {
                    values.put("paramsLinkNode", gson.toJson(ad.paramsLinkNode));
                }
                if (ad.downloadMonitors != null) {
                    values.put("downloadMonitors", gson.toJson(ad.downloadMonitors));
                }
                if (ad.pageMonitors != null) {
                    values.put("pagemonitors", gson.toJson(ad.pageMonitors));
                }
                if (ad.openType != null) {
                    values.put("openType", ad.openType.id);
                }
                if (ad.sdkType != null) {
                    values.put("sdkType", ad.sdkType.id);
                }
                if (ad.weChatMiniProgram != null) {
                    values.put("weChatMiniProgram", gson.toJson(ad.weChatMiniProgram));
                }
                values.put("title", ad.title);
                values.put("description", ad.description);
                if (ad.imageInfo != null) {
                    values.put("imageInfo", gson.toJson(ad.imageInfo));
                }
                if (ad.iconInfo != null) {
                    values.put("iconInfo", gson.toJson(ad.iconInfo));
                }
                values.put("clickStaticsUrl", ad.clickStaticsUrl);
                values.put("showStaticsUrl", ad.showStaticsUrl);
                values.put("closeStaticsUrl", ad.closeStaticsUrl);
                values.put("adIndex", ad.index);
                values.put("adStyle", ad.adStyle);
                values.put("indexType", ad.indexType);
                values.put("adShowParams", ad.adShowParams);
                values.put("adClickParams", ad.adClickParams);
                values.put("advertId", ad.advertId);
                // An empty image list is not written, so on reading readAdFromCursor leaves
                // imageInfos unassigned for that row.
                if (ad.imageInfos != null && !ad.imageInfos.isEmpty()) {
                    String imageInfos = gson.toJson(ad.imageInfos);
                    values.put("imageInfos", imageInfos);
                }
                values.put("startTime", ad.startTime);
                values.put("endtime", ad.endtime);
                values.put("property_type", ad.property_type);
                values.put("iconDescription", ad.iconDescription);
                values.put("isShowLogo", ad.isShowLogo);
                if (ad.logo != null) {
                    values.put("logo", gson.toJson(ad.logo));
                }
                values.put("logoStyle", ad.logoStyle);
                if (ad.adRedDot != null) {
                    values.put("adRedDot", gson.toJson(ad.adRedDot));
                }

                values.put("close_btn_width", ad.close_btn_width);
                values.put("close_btn_height", ad.close_btn_height);
                values.put("close_btn_show", ad.close_btn_show ? 1 : 0);

                if (ad.defaultLinkNode != null) {
                    values.put("defaultLinkNode", gson.toJson(ad.defaultLinkNode));
                }

                values.put("imgFileMd5", ad.videoMd5);
                values.put("imgFileDir", ad.videoFilePath);

                values.put("videoType", ad.videoType);
                values.put("monitorSendType", ad.monitorSendType);

                // replace inserts the row, first removing any existing row that conflicts with it
                // on a unique or primary key, so saving an already cached ad overwrites it instead
                // of failing.
                db.replace("CacheAdInfo", null, values);

            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            MJLogger.e("CacheDbManager", e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, otherwise it
            // rolls back; closing the helper too means the next call opens a fresh connection.
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    MJLogger.e("CacheDbManager", e);
                }
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Reads every cached row into an AdCommon. It returns null if the helper, Gson or the database
     * is unavailable. Otherwise it returns a list that is empty for an empty table. If an
     * exception interrupts the loop, it is logged and the rows read so far are returned.
     */
    @Override
    public synchronized List<AdCommon> getDatas() {
        if (dbHelper == null || gson == null) {
            return null;
        }
        List<AdCommon> dbList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null) {
                return null;
            }
            cursor = db.rawQuery("SELECT * FROM CacheAdInfo;", null);
            // getCount skips the loop for an empty result, and the isClosed check stops reading if
            // the cursor is closed while iterating.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (cursor.isClosed()) {
                        break;
                    }
                    // Logs the result's first column name once per row; this has no effect on the
                    // returned data.
                    String cacheNames = "cache names:";
                    cacheNames = cacheNames + (TextUtils.isEmpty(cursor.getColumnNames()[0]) ? "" :
                            cursor.getColumnNames()[0]);
                    MJLogger.d("CacheDbManager", cacheNames);

                    AdCommon ad = readAdFromCursor(cursor);
                    dbList.add(ad);
                }
            }
        } catch (Exception e) {
            MJLogger.e("CacheDbManager", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return dbList;
    }

    /**
     * 将数据删除
     */
    public synchronized void deleteData(final List<Long> idList) {
        if (idList == null || idList.isEmpty()) {
            return;
        }
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            // Ids are turned into text and joined with commas into an IN list, so [3, 7] gives the
            // clause id IN (3,7); a null element becomes the text null, which matches no row.
            String[] idArray = new String[idList.size()];
            for (int i = 0, idListSize = idList.size(); i < idListSize; i++) {
                idArray[i] = String.valueOf(idList.get(i));
            }
            final String ids = TextUtils.join(",", idArray);
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return;
            }
            // The delete runs in a transaction and is rolled back if it throws before being marked
            // successful.
            db.beginTransaction();
            db.delete("CacheAdInfo", "id IN (" + ids + ")", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MJLogger.e("CacheDbManager", e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    MJLogger.e("CacheDbManager", e);
                }
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 根据特定的广告位删除其在数据库中的信息
     *
     * @param mojiAdPosition 广告位
     */
    public synchronized boolean deleteDataByAdPosition(MojiAdPosition mojiAdPosition) {
        // Returns true only when at least one row for the position was removed. It returns false
        // for a null position, an unavailable database, no matching rows, or an exception, which
        // is printed rather than logged.
        if (mojiAdPosition == null) {
            return false;
        }
        List<Long> list = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null) {
                return false;
            }
            // The enum's value is concatenated into the where clause; for a position whose value
            // is 5 the clause is position=5.
            int delete = db.delete("CacheAdInfo", "position=" + mojiAdPosition.value, null);
            return delete != 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return false;
    }

    /**
     * 将数据删除
     */
    public void deleteData(final Long id) {
        // Delegates to the list version, which supplies the synchronization and transaction; a
        // null id yields the clause id IN (null) and deletes nothing.
        List<Long> list = new ArrayList<>();
        list.add(id);
        deleteData(list);
    }

    /**
     * 根据广告位获取数据
     */
    public synchronized List<AdCommon> getDataByAdPosition(MojiAdPosition mojiAdPosition) {
        // Returns null for a null position or an unavailable database. Otherwise it returns the
        // rows for that position: an empty list when none match, or the rows read before an
        // exception.
        if (mojiAdPosition == null) {
            return null;
        }
        List<AdCommon> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null) {
                return null;
            }

            // Here the position value is bound as a selection argument instead of being
            // concatenated into the SQL.
            cursor = db.rawQuery("SELECT * FROM CacheAdInfo WHERE position=?;", new String[]{String.valueOf(mojiAdPosition.value)});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (cursor.isClosed()) {
                        break;
                    }
                    String cacheNames = "cache names:";
                    cacheNames = cacheNames + (TextUtils.isEmpty(cursor.getColumnNames()[0]) ? "" :
                            cursor.getColumnNames()[0]);
                    MJLogger.d("CacheDbManager", cacheNames);
                    AdCommon ad = readAdFromCursor(cursor);
                    list.add(ad);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return list;
    }

    /**
     * 根据广告位获取id
     */
    public synchronized List<Long> getIdByAdPosition(MojiAdPosition mojiAdPosition) {
        // Follows the same null and empty-list rules as getDataByAdPosition, but selects only the
        // id column, so no row is rebuilt and no JSON is parsed.
        if (mojiAdPosition == null) {
            return null;
        }
        List<Long> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null) {
                return null;
            }

            cursor = db.rawQuery("SELECT id FROM CacheAdInfo WHERE position=?;", new String[]{String.valueOf(mojiAdPosition.value)});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (cursor.isClosed()) {
                        break;
                    }
                    list.add(cursor.getLong(cursor.getColumnIndex("id")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return list;
    }

    /**
     * Rebuilds one AdCommon from the cursor's current row, reversing the mapping in saveData. The
     * cursor must already be positioned on a row and hold every column read here, as the SELECT *
     * queries provide.
     */
    private AdCommon readAdFromCursor(Cursor cursor) {
        AdCommon ad = new AdCommon();
        ad.id = cursor.getLong(cursor.getColumnIndex("id"));
        ad.sessionId = cursor.getString(cursor.getColumnIndex("sessionId"));
        ad.viewHeight = cursor.getInt(cursor.getColumnIndex("viewHeight"));

        ad.iconPosition = cursor.getInt(cursor.getColumnIndex("iconPosition"));

        final boolean showSign = cursor.getInt(cursor.getColumnIndex("showAdSign")) == 1;
        ad.showAdSign = showSign;
        // Each enum id is looked up, and the field is assigned only when the lookup finds a match,
        // so an unknown id leaves the field as a new AdCommon has it.
        if (MojiAdPosition.getPosition(cursor.getInt(cursor.getColumnIndex("position"))) != null) {
            ad.position = MojiAdPosition.getPosition(cursor.getInt(cursor.getColumnIndex("position")));
        }
        if (MojiAdPositionStat.getMojiAdPositionStat(cursor.getInt(cursor.getColumnIndex("adPositionStat"))) != null) {
            ad.adPositionStat = MojiAdPositionStat.getMojiAdPositionStat(cursor.getInt(cursor.getColumnIndex("adPositionStat")));
        }
        if (MojiAdShowType.getTypeById(cursor.getInt(cursor.getColumnIndex("showType"))) != null) {
            ad.showType = MojiAdShowType.getTypeById(cursor.getInt(cursor.getColumnIndex("showType")));
        }
        if (MojiAdSkipType.getTypeById(cursor.getInt(cursor.getColumnIndex("skipType"))) != null) {
            ad.skipType = MojiAdSkipType.getTypeById(cursor.getInt(cursor.getColumnIndex("skipType")));
        }
        ad.addCoordinate = cursor.getInt(cursor.getColumnIndex("addCoordinate"));
        ad.advertiser = cursor.getString(cursor.getColumnIndex("advertiser"));
        ad.conversionUrl = cursor.getString(cursor.getColumnIndex("conversionUrl"));
        ad.clickUrl = cursor.getString(cursor.getColumnIndex("clickUrl"));
        // JSON columns are parsed only when non-empty. LinkNode is generic, so a TypeToken keeps
        // the AdSkipParams type argument that a plain class literal would lose.
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("paramsLinkNode")))) {
            String paramsListString = cursor.getString(cursor.getColumnIndex("paramsLinkNode"));
            TypeToken<LinkNode<AdSkipParams>> dataTypeToken = new TypeToken<LinkNode<AdSkipParams>>() {
            };
            ad.paramsLinkNode = gson.fromJson(paramsListString, dataTypeToken.getType());
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("downloadMonitors")))) {
            String downloadmonitors = cursor.getString(cursor.getColumnIndex("downloadMonitors"));
            ad.downloadMonitors = gson.fromJson(downloadmonitors, DownloadMonitors.class);
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("pagemonitors")))) {
            String pagemonitors = cursor.getString(cursor.getColumnIndex("pagemonitors"));
            ad.pageMonitors = gson.fromJson(pagemonitors, PageMonitors.class);
        }
        if (MojiAdOpenType.getAdOpenType(cursor.getInt(cursor.getColumnIndex("openType"))) != null) {
            ad.openType = MojiAdOpenType.getAdOpenType(cursor.getInt(cursor.getColumnIndex("openType")));
        }
        if (MojiAdSdkType.getAdSdkType(cursor.getInt(cursor.getColumnIndex("sdkType"))) != null) {
            ad.sdkType = MojiAdSdkType.getAdSdkType(cursor.getInt(cursor.getColumnIndex("sdkType")));
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("weChatMiniProgram")))) {
            ad.weChatMiniProgram = gson.fromJson(cursor.getString(cursor.getColumnIndex("weChatMiniProgram")), WeChatMiniProgram.class);
        }
        ad.title = cursor.getString(cursor.getColumnIndex("title"));
        ad.description = cursor.getString(cursor.getColumnIndex("description"));
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("imageInfo")))) {
            ad.imageInfo = gson.fromJson(cursor.getString(cursor.getColumnIndex("imageInfo")), AdImageInfo.class);
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("iconInfo")))) {
            ad.iconInfo = gson.fromJson(cursor.getString(cursor.getColumnIndex("iconInfo")), AdIconInfo.class);
        }
        ad.clickStaticsUrl = cursor.getString(cursor.getColumnIndex("clickStaticsUrl"));
        ad.showStaticsUrl = cursor.getString(cursor.getColumnIndex("showStaticsUrl"));
        ad.closeStaticsUrl = cursor.getString(cursor.getColumnIndex("closeStaticsUrl"));
        // Read from adIndex, the column under which saveData writes the index.
        ad.index = cursor.getLong(cursor.getColumnIndex("adIndex"));

        ad.adStyle = cursor.getInt(cursor.getColumnIndex("adStyle"));
        ad.indexType = cursor.getInt(cursor.getColumnIndex("indexType"));
        ad.adShowParams = cursor.getString(cursor.getColumnIndex("adShowParams"));
        ad.adClickParams = cursor.getString(cursor.getColumnIndex("adClickParams"));
        ad.advertId = cursor.getLong(cursor.getColumnIndex("advertId"));
        // The TypeToken for List<AdImageInfo> makes Gson build AdImageInfo elements rather than
        // untyped maps.
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("imageInfos")))) {
            String imagesString = cursor.getString(cursor.getColumnIndex("imageInfos"));
            ad.imageInfos = gson.fromJson(imagesString, new TypeToken<List<AdImageInfo>>() {
            }.getType());
        }
        ad.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
        ad.endtime = cursor.getLong(cursor.getColumnIndex("endtime"));
        ad.property_type = cursor.getInt(cursor.getColumnIndex("property_type"));
        ad.iconDescription = cursor.getString(cursor.getColumnIndex("iconDescription"));

        ad.isShowLogo = cursor.getInt(cursor.getColumnIndex("isShowLogo"));
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("logo")))) {
            ad.logo = gson.fromJson(cursor.getString(cursor.getColumnIndex("logo")), AdImageInfo.class);
        }
        ad.logoStyle = cursor.getInt(cursor.getColumnIndex("logoStyle"));
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("adRedDot")))) {
            ad.adRedDot = gson.fromJson(cursor.getString(cursor.getColumnIndex("adRedDot")), AdRedDot.class);
        }
        ad.close_btn_width = cursor.getInt(cursor.getColumnIndex("close_btn_width"));
        ad.close_btn_height = cursor.getInt(cursor.getColumnIndex("close_btn_height"));
        ad.close_btn_show = cursor.getInt(cursor.getColumnIndex("close_btn_show")) == 1;
        // Parsed the same way as paramsLinkNode, with its own TypeToken, because it has the same
        // generic type.
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("defaultLinkNode")))) {
            String paramsListString = cursor.getString(cursor.getColumnIndex("defaultLinkNode"));
            TypeToken<LinkNode<AdSkipParams>> dataTypeToken = new TypeToken<LinkNode<AdSkipParams>>() {
            };
            ad.defaultLinkNode = gson.fromJson(paramsListString, dataTypeToken.getType());
        }
        // The video checksum and path come back from imgFileMd5 and imgFileDir, matching the
        // columns saveData wrote them to.
        ad.videoMd5 = cursor.getString(cursor.getColumnIndex("imgFileMd5"));
        ad.videoFilePath = cursor.getString(cursor.getColumnIndex("imgFileDir"));

        ad.videoType = cursor.getInt(cursor.getColumnIndex("videoType"));

        ad.monitorSendType = cursor.getInt(cursor.getColumnIndex("monitorSendType"));

        return ad;
    }
}
