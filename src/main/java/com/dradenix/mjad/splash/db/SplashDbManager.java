/*
 * Keeps each AdSplash as a Java-serialized blob in the AdSplashInfo table, one row per id, and
 * picks the splash to show from them. getData() reads all rows through getDatas, filters them by
 * time, network, local files and location, then ranks what remains. Public reads and writes are
 * synchronized or call synchronized methods. Each closes the helper in finally, so every call
 * reopens the database.
 */
package com.dradenix.mjad.splash.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dradenix.mjad.base.BaseDbManger;
import com.dradenix.mjad.enumdata.MojiAdNetType;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.data.AdSplashShakeInfo;
import com.dradenix.mjad.splash.data.CityInfo;
import com.dradenix.mjad.splash.data.LocationInfo;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自有开屏广告的本地表：每条广告按 id 整体序列化保存，请求超时或离线时从这里挑选可展示的开屏
 */
public class SplashDbManager extends BaseDbManger<AdSplash> {
    private static final String TAG = "SplashDbManager";
    private static final String TABLE = "AdSplashInfo";

    /**
     * startTime and endTime are stored as columns too, but every read here uses only the data
     * blob.
     */
    private static class SplashDbHelper extends SQLiteOpenHelper {
        SplashDbHelper() {
            super(AppDelegate.getAppContext(), "mj_ad_splash.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id INTEGER PRIMARY KEY, startTime INTEGER, endTime INTEGER, data BLOB);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, so all saved splashes are lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE + ";");
            onCreate(db);
        }
    }

    private final SplashDbHelper dbHelper = new SplashDbHelper();

    /**
     * 挑出此刻可以展示的开屏：在投放时间内、素材已下载并校验通过、网络类型和地域定向符合，
     * 多条时 managePriority 小的优先，再按 priority 小的优先
     */
    @Override
    public synchronized AdSplash getData() {
        List<AdSplash> datas = getDatas();
        if (datas == null || datas.isEmpty()) {
            return null;
        }
        // One timestamp for the whole pass, so every ad is judged at the same instant.
        long now = System.currentTimeMillis();
        CityInfo cityInfo = null;
        boolean cityLoaded = false;
        List<AdSplash> valid = new ArrayList<>();
        for (AdSplash splash : datas) {
            // Both ends are inclusive: an ad whose startTime or endTime equals now still passes.
            if (splash == null || splash.startTime > now || splash.endTime < now) {
                continue;
            }
            // ONLY_WIFI ads are skipped when not on Wi-Fi; any other netType passes this check.
            if (splash.netType == MojiAdNetType.ONLY_WIFI && !DeviceTool.isWifi()) {
                continue;
            }
            if (!splash.checkLocalFileValid()) {
                continue;
            }
            // The current city is read at most once per call, and only when some candidate has
            // location rules; a null result is kept and not retried.
            if (splash.locationInfos != null && !splash.locationInfos.isEmpty()) {
                if (!cityLoaded) {
                    cityInfo = new SplashCityDbHelper(AppDelegate.getAppContext()).getCurrentCityInfo();
                    cityLoaded = true;
                }
                if (!matchLocation(splash, cityInfo)) {
                    continue;
                }
            }
            valid.add(splash);
        }
        if (valid.isEmpty()) {
            return null;
        }
        // Ascending order: managePriority 0 with priority 5 beats managePriority 1 with priority
        // 0, and with equal managePriority, priority 2 beats 3. Collections.sort is stable, so
        // full ties keep the id order from getDatas.
        Collections.sort(valid, (o1, o2) -> {
            if (o1.managePriority != o2.managePriority) {
                return Integer.compare(o1.managePriority, o2.managePriority);
            }
            return Integer.compare(o1.priority, o2.priority);
        });
        return valid.get(0);
    }

    /**
     * locationRuleType 1：只在列出的地区投放；其它值：列出的地区不投放。
     * level 1 国家、2 省、其它为城市
     */
    private boolean matchLocation(AdSplash splash, CityInfo cityInfo) {
        // With no city info nothing is in the list, so rule 1 ads are rejected and all others
        // accepted. Level 1 is compared to countryId, level 2 to provinceId and levels above 2 to
        // cityIds; for example, level 2 with cityId 10 matches when provinceId is 10.
        boolean inList = false;
        if (cityInfo != null) {
            for (LocationInfo info : splash.locationInfos) {
                if (info == null) {
                    continue;
                }
                if ((info.level == 1 && info.cityId == cityInfo.countryId)
                        || (info.level == 2 && info.cityId == cityInfo.provinceId)
                        || (info.level > 2 && cityInfo.cityIds.contains((int) info.cityId))) {
                    inList = true;
                    break;
                }
            }
        }
        return splash.locationRuleType == 1 ? inList : !inList;
    }

    @Override
    public synchronized List<AdSplash> getDatas() {
        List<AdSplash> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Rows come back ordered by id; a blob that fails to deserialize is dropped, and an
            // exception midway returns the rows read so far, never null.
            cursor = db.query(TABLE, new String[]{"data"}, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                AdSplash splash = fromBytes(cursor.getBlob(0));
                if (splash != null) {
                    list.add(splash);
                }
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
        return list;
    }

    /**
     * Returns null when no row has this id or the read fails.
     */
    public synchronized AdSplash getData(long id) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE, new String[]{"data"}, "id=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor.moveToFirst()) {
                return fromBytes(cursor.getBlob(0));
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
        return null;
    }

    @Override
    public void saveData(AdSplash data) {
        List<AdSplash> list = new ArrayList<>();
        list.add(data);
        saveData(list);
    }

    /**
     * 按 id 覆盖保存；已下载的素材路径随对象一起保存
     */
    @Override
    public synchronized void saveData(List<AdSplash> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (AdSplash splash : datas) {
                    // A null splash or one that fails to serialize is skipped, while the rest are
                    // still written.
                    byte[] bytes = toBytes(splash);
                    if (splash == null || bytes == null) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("id", splash.id);
                    values.put("startTime", splash.startTime);
                    values.put("endTime", splash.endTime);
                    values.put("data", bytes);
                    // replace inserts a new row or overwrites the row whose id already exists, so
                    // saving an ad again keeps one row.
                    db.replace(TABLE, null, values);
                }
                // Rows commit together; an exception before this line makes endTransaction roll
                // back the whole batch.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public void deleteData(String key) {
        // The key must be a decimal id: "12" deletes row 12, while a non-numeric key is logged and
        // nothing is deleted.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            deleteData(Long.parseLong(key));
        } catch (NumberFormatException e) {
            MJLogger.e(TAG, e);
        }
    }

    public synchronized void deleteData(long id) {
        try {
            dbHelper.getWritableDatabase().delete(TABLE, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            dbHelper.close();
        }
    }

    @Override
    public synchronized void deleteData() {
        try {
            dbHelper.getWritableDatabase().delete(TABLE, null, null);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * 删除这条开屏已下载的素材（主素材和摇一摇图片）
     */
    public void checkAndDeleteLocalFile(long id) {
        // Reads the stored row to find the file paths and does not delete the row itself, so it
        // does nothing once the row is gone.
        AdSplash splash = getData(id);
        if (splash == null) {
            return;
        }
        deleteFile(splash.filePath);
        if (splash.adSplashShakeInfoList != null) {
            for (AdSplashShakeInfo shakeInfo : splash.adSplashShakeInfoList) {
                if (shakeInfo != null) {
                    deleteFile(shakeInfo.getLocalFilePath());
                }
            }
        }
    }

    /**
     * Empty paths and files that do not exist are ignored; only a failed delete of an existing
     * file is logged.
     */
    private static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && !file.delete()) {
                MJLogger.w(TAG, "delete failed " + path);
            }
        }
    }

    /**
     * Serializes the whole object graph, so every referenced object must be Serializable; on
     * failure it returns null, which saveData skips.
     */
    private static byte[] toBytes(AdSplash splash) {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(splash);
            oos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return null;
        }
    }

    /**
     * Null bytes, read errors and objects that are not AdSplash all give null, which getDatas
     * drops.
     */
    private static AdSplash fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            Object o = ois.readObject();
            return o instanceof AdSplash ? (AdSplash) o : null;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return null;
        }
    }
}
