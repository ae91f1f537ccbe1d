/*
 * Keeps the user's saved areas (cities) in a content provider and mirrors them in a process-wide
 * static cache keyed by city id, which a full load fills and marks ready. Reads go to the cache
 * first and fall back to provider queries, while writes go to the provider and then patch the
 * cache when it is ready. A content observer registered at class load reacts to changes made by
 * other processes by dropping and reloading the affected entries. The selected area is kept in
 * ProcessPrefer as two ids: the stored one, where -99 marks the located city, and a real one
 * resolved from the located city's weather.
 */
package com.dradenix.areamanagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.areamanagement.provider.ProConfig;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MJAreaManager {
    /**
     * Sentinel city id for the location-based area; it is stored as that row's city id and as the
     * current area id, and the index logic compares against it.
     */
    public static final int FLAG_LOCATED_CITY_ID = -99;
    /**
     * Becomes true only after loadAllAreas has read a non-null cursor; until then lookups skip the
     * cache, and the insert, update, delete and per-id query paths do not write to it.
     */
    private static AtomicBoolean cacheReady = new AtomicBoolean(false);
    /**
     * loadAllAreas, queryAreaById, insertArea, updateArea and the observer key entries by city id,
     * so the located city sits under -99; getNonLocArea and queryAreaFromProvider use
     * AreaInfo.getCacheKey instead.
     */
    private static ConcurrentHashMap<Integer, AreaInfo> areaCache = new ConcurrentHashMap<>();
    /**
     * Compared with the third path segment of change URIs in AreaChangeObserver.
     */
    private static int processId = android.os.Process.myPid();
    private static boolean initialized = false;

    static {
        if (!initialized) {
            // Main-looper handler, so onChange callbacks run on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());

            AreaChangeObserver contentObserver = new AreaChangeObserver(handler);
            Uri uri = ProConfig.AreaColumn.getUriForAllForObserver(AppDelegate.getAppContext());
            // notifyForDescendants is true, so changes on per-city URIs below the observed URI
            // also reach the observer.
            AppDelegate.getAppContext().getContentResolver().registerContentObserver(uri, true, contentObserver);

            // Fills the cache on first use of the class and, if the query succeeds, marks it
            // ready.
            loadAllAreas(AppDelegate.getAppContext());
            initialized = true;
        }
    }

    /**
     * Inserts the area only when no stored row has its id, then makes it current either way, so
     * re-adding an existing city just switches to it.
     */
    public static void addAreaSetCurrent(AreaInfo areaInfo, Context context) {
        addAreaIfAbsent(context, areaInfo);
        setCurrentArea(areaInfo);
    }

    /**
     * Notifications with fewer than three path segments, or whose third segment equals this
     * process id, are ignored.
     */
    private static class AreaChangeObserver extends ContentObserver {

        AreaChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            try {
                // ignore changes made by this process
                if (uri.getPathSegments().size() > 2 && Integer.parseInt(uri.getPathSegments().get(2)) != processId) {
                    // Three segments name one city in the second segment. The entry is dropped
                    // first so queryAreaById misses the cache and re-reads the provider, and it is
                    // put back only for positive ids or -99, so a deleted city stays out.
                    if (uri.getPathSegments().size() == 3) {
                        int cityId = Integer.parseInt(uri.getPathSegments().get(1));
                        //单city更新
                        areaCache.remove(cityId);
                        AreaInfo areaInfo = queryAreaById(AppDelegate.getAppContext(), cityId);
                        if (areaInfo != null && (areaInfo.cityId > 0 || areaInfo.cityId == FLAG_LOCATED_CITY_ID)) {
                            areaCache.put(areaInfo.cityId, areaInfo);
                        }
                    } else if (String.valueOf(9988).equals(uri.getPathSegments().get(3))) {
                        //update all
                        int cityId = Integer.parseInt(uri.getPathSegments().get(1));
                        // With a fourth segment equal to 9988, the named city is dropped and the
                        // whole table reloaded; loadAllAreas overwrites entries but never removes
                        // any, so only the named id is evicted.
                        areaCache.remove(cityId);
                        loadAllAreas(AppDelegate.getAppContext());
                    }
                }
            } catch (Exception e) {
                // Malformed segments, such as a non-numeric process id, raise exceptions that are
                // logged here instead of escaping the callback.
                MJLogger.e("MJAreaManager", e);
            }
        }
    }

    /**
     * Saves a plain city under its own id and sets it as both current and real id; the preferences
     * are set even when the row already existed and saveArea skipped it.
     */
    public static void addCommArea(Context context, int areaId, String name) {
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.cityId = areaId;
        areaInfo.cityName = name;
        areaInfo.timestamp = System.currentTimeMillis() + "";
        areaInfo.isLocation = false;
        areaInfo.streetName = "";
        saveArea(context, areaInfo);

        ProcessPrefer processPrefer = new ProcessPrefer();
        processPrefer.setCurrentAreaId(areaInfo.cityId);
        processPrefer.setCurrentRealAreaId(areaInfo.cityId);
    }

    /**
     * !!! 小心,逻辑太恶心!很多地方偷懒直接写的-99,
     */
    public static void addLocationArea(Context context, Weather weather) {
        // The city_index set below is overwritten in insertArea, which gives a located city 0 only
        // when no -99 entry is cached.
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.cityId = FLAG_LOCATED_CITY_ID;
        areaInfo.cityName = context.getString(R.string.location);
        areaInfo.isLocation = true;
        areaInfo.streetName = (weather != null && weather.mDetail != null) ? weather.mDetail.mStreetName : "";
        areaInfo.city_index = 0;
        areaInfo.timestamp = System.currentTimeMillis() + "";
        saveArea(context, areaInfo);

        ProcessPrefer processPrefer = new ProcessPrefer();
        processPrefer.setCurrentAreaId(areaInfo.cityId);
        // The current id stays -99 while the real id comes from the weather detail's city id, or
        // -1 when no detail is available.
        if (weather != null && weather.mDetail != null) {
            processPrefer.setCurrentRealAreaId((int) weather.mDetail.mCityId);
        } else {
            processPrefer.setCurrentRealAreaId(-1);
        }
    }

    /**
     * Returns the number of rows deleted; a null context, id -1 or a failed delete gives 0.
     */
    public static int deleteArea(Context context, int cityId) {
        return removeAreaById(context, cityId);
    }

    /**
     * Returns true only when the id had no stored row and insertArea reported success; null
     * arguments and exceptions give false.
     */
    private static boolean addAreaIfAbsent(Context context, AreaInfo areaInfo) {
        try {
            if (context != null && areaInfo != null && null == getArea(context, areaInfo.cityId)) {
                return insertArea(context, areaInfo);
            }
        } catch (Exception e) {
            MJLogger.e("MJAreaManager", " addArea : ", e);
        }
        return false;
    }

    /**
     * Maps the current cursor row; getColumnIndexOrThrow throws IllegalArgumentException for a
     * missing column, which callers catch and turn into null. is_location is true for any nonzero
     * value.
     */
    private static AreaInfo readAreaInfo(Cursor cursor) {
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.cityId = cursor.getInt(cursor.getColumnIndexOrThrow("city_id"));
        areaInfo.cityName = cursor.getString(cursor.getColumnIndexOrThrow("city_name"));
        areaInfo.streetName = cursor.getString(cursor.getColumnIndexOrThrow("street_name"));
        areaInfo.city_index = cursor.getInt(cursor.getColumnIndexOrThrow("city_index"));
        areaInfo.isLocation = 0 != cursor.getInt(cursor.getColumnIndexOrThrow("is_location"));
        areaInfo.timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
        return areaInfo;
    }

    /**
     * Writes the same six columns readAreaInfo reads, storing isLocation as 1 or 0.
     */
    private static ContentValues toContentValues(AreaInfo areaInfo) {
        ContentValues values = new ContentValues();
        values.put("city_id", areaInfo.cityId);
        values.put("city_name", areaInfo.cityName);
        values.put("is_location", areaInfo.isLocation ? 1 : 0);
        values.put("street_name", areaInfo.streetName);
        values.put("timestamp", areaInfo.timestamp);
        values.put("city_index", areaInfo.city_index);
        return values;
    }

    /**
     * Static synchronized, so it shares the class lock with loadAllAreas. A ready, non-empty cache
     * yields a fresh copy sorted in AreaInfo's natural order; otherwise the provider is queried
     * and the list comes back in cursor order. Null means no context or a failed query.
     */
    synchronized public static List<AreaInfo> getAllAreas(Context context) {
        if (cacheReady.get() && !areaCache.isEmpty()) {
            List<AreaInfo> areaInfoList = new ArrayList<>();
            areaInfoList.addAll(areaCache.values());
            Collections.sort(areaInfoList);
            return areaInfoList;
        } else if (null != context) {
            return loadAllAreas(context);
        } else {
            return null;
        }
    }

    public static AreaInfo getArea(Context context, int cityId) {
        return queryAreaById(context, cityId);
    }

    /**
     * A current id of -1 means nothing is selected and gives null; -99 returns the located city's
     * stored row.
     */
    public static AreaInfo getCurrentArea(Context context) {
        int cityId = getCurrentAreaId();

        return (-1 == cityId) ? null : getArea(context, cityId);
    }

    /**
     * For the located city this resolves -99 to the id held in its weather, e.g. -99 with a detail
     * city id of 2850 returns 2850; without usable weather it is -1.
     */
    public static int getCurrentAreaRealId(Context context) {
        if (null == context) {
            return -1;
        }
        int cityId = getCurrentAreaId();
        return FLAG_LOCATED_CITY_ID == cityId ? getLocationAreaRealId(context) : cityId;
    }

    public static AreaInfo getLocationArea(Context context) {
        return getArea(context, FLAG_LOCATED_CITY_ID);
    }

    /**
     * Reads the weather held for -99 by WeatherProvider; missing weather, a missing detail or a
     * detail id of zero or below all give -1.
     */
    public static int getLocationAreaRealId(Context context) {
        if (null == context) {
            return -1;
        }

        Weather weather = WeatherProvider.getInstance().getWeather(FLAG_LOCATED_CITY_ID);
        if (weather != null && weather.mDetail != null && weather.mDetail.mCityId > 0) {
            return (int) weather.mDetail.mCityId;
        }

        return -1;
    }

    /**
     * Ids of zero or below, including -99, return null. A cache hit under AreaInfo.getCacheKey is
     * used only if its id matches; otherwise the provider is asked with a probe AreaInfo.
     */
    public static AreaInfo getNonLocArea(int cityId) {
        if (cityId <= 0) {
            return null;
        }

        if (cacheReady.get()) {
            AreaInfo areaInfo = areaCache.get(AreaInfo.getCacheKey(cityId, false));

            if (null != areaInfo && areaInfo.cityId == cityId) {
                return areaInfo;
            }
        }

        AreaInfo areaInfo = new AreaInfo();
        areaInfo.isLocation = false;
        areaInfo.cityId = cityId;
        areaInfo = queryAreaFromProvider(AppDelegate.getAppContext(), areaInfo);

        return areaInfo;
    }

    /**
     * The cache entry is removed only after the provider reports a deleted row and the cache is
     * ready.
     */
    private static int removeAreaById(Context context, int cityId) {
        if (null == context || -1 == cityId) {
            return 0;
        }
        try {
            Uri uri = ProConfig.AreaColumn.getUri(context, cityId);
            int deleteNum = context.getContentResolver().delete(uri, "", null);
            if (deleteNum > 0 && cacheReady.get()) {
                areaCache.remove(cityId);
            }

            return deleteNum;
        } catch (Exception e) {
            MJLogger.e("MJAreaManager", " deleteArea : ", e);
            return 0;
        }
    }

    /**
     * Scans the full list for -99 instead of reading the cache by key, so it may trigger a
     * provider load when the cache is empty or not ready.
     */
    public static boolean hasLocationArea() {
        List<AreaInfo> areaInfoList = getAllAreas(AppDelegate.getAppContext());
        if (areaInfoList != null && !areaInfoList.isEmpty()) {
            for (AreaInfo area : areaInfoList) {
                if (area.cityId == FLAG_LOCATED_CITY_ID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the first row for the probe's city id and caches it under its own cache key only when
     * the cache is ready and AreaInfo.equals matches the probe. Null input, null context, no row
     * or an exception give null.
     */
    private static AreaInfo queryAreaFromProvider(Context context, AreaInfo cacheAreaInfo) {
        if (null == cacheAreaInfo) {
            return null;
        }
        if (null == context) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri uri = ProConfig.AreaColumn.getUri(context, cacheAreaInfo.cityId);
            cursor = context.getContentResolver().query(uri, ProConfig.AreaColumn.AREA_COLUMNS, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                AreaInfo areaResult = readAreaInfo(cursor);
                if (cacheReady.get() && areaResult != null && areaResult.equals(cacheAreaInfo)) {
                    areaCache.put(areaResult.getCacheKey(), areaResult);
                }
                return areaResult;
            } else {
                return null;
            }
        } catch (Exception e) {
            MJLogger.d("MJAreaManager", "getNonLocArea: " + e.getMessage());
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Tests the isLocation flag of the current area, whereas isLocationAreaCity tests its id
     * against -99.
     */
    public static boolean isCurrentLocationArea() {
        AreaInfo areaInfo = getCurrentArea(AppDelegate.getAppContext());
        return (null != areaInfo && areaInfo.isLocation);
    }

    public static boolean isLocatedCity(int cityId) {
        return (FLAG_LOCATED_CITY_ID == cityId);
    }

    public static boolean isLocationAreaCity(Context context) {
        AreaInfo currentArea = MJAreaManager.getCurrentArea(context);
        return (null != currentArea && MJAreaManager.FLAG_LOCATED_CITY_ID == currentArea.cityId);
    }

    private static int getCurrentAreaId() {
        ProcessPrefer processPrefer = new ProcessPrefer();
        return processPrefer.getCurrentAreaId();
    }

    /**
     * Before inserting, every non-located row is renumbered from 2 upward so the new area takes
     * slot 1. Example: stored -99, 101 and 202 in sorted order leave -99 as is, renumber 101 and
     * 202 to 2 and 3, and a new 303 gets 1.
     */
    private static boolean insertArea(Context context, AreaInfo areaInfo) {
        if (context == null || areaInfo == null) {
            return false;
        }
        // Both branches renumber; they differ only in that a located id gets 0 when no -99 entry
        // is cached, and 1 otherwise.
        if (null != areaCache.get(FLAG_LOCATED_CITY_ID)) {
            reindexAreas(context);
            areaInfo.city_index = 1;
        } else {
            reindexAreas(context);
            if (areaInfo.cityId != FLAG_LOCATED_CITY_ID) {
                areaInfo.city_index = 1;
            } else {
                areaInfo.city_index = 0;
            }
        }
        ContentValues values = toContentValues(areaInfo);
        Uri uri = ProConfig.AreaColumn.getUriForAll(context);
        Uri insertUri = context.getContentResolver().insert(uri, values);

        // With the cache not ready, or an insert URI of one segment or fewer, the method returns
        // false after the insert call.
        if (cacheReady.get() && insertUri != null && insertUri.getPathSegments().size() > 1) {
            if (areaInfo.cityId != FLAG_LOCATED_CITY_ID) {
                // queryAreaById checks the cache first and otherwise reads the provider and caches
                // the row itself.
                final AreaInfo areaInfo1 = queryAreaById(context, areaInfo.cityId);
                if (null != areaInfo1) {
                    areaCache.put(areaInfo1.cityId, areaInfo1);
                }
            } else {
                // Adding the located city reloads the whole table, which also picks up the indexes
                // just rewritten by reindexAreas.
                List<AreaInfo> areaInfoList = loadAllAreas(context);
                for (AreaInfo area : areaInfoList) {
                    areaCache.put(area.cityId, area);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Puts each row into the cache as it is read, overwriting by id without removing entries that
     * no longer exist, and marks the cache ready only after a non-null cursor is drained. A null
     * cursor or an exception returns null and leaves cacheReady as it was.
     */
    synchronized private static List<AreaInfo> loadAllAreas(Context context) {
        if (null == context) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri uri = ProConfig.AreaColumn.getUriForAll(context);
            cursor = context.getContentResolver().query(uri, ProConfig.AreaColumn.AREA_COLUMNS, null, null, null);
            List<AreaInfo> areaInfoList = new ArrayList<>();
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    AreaInfo areaInfo = readAreaInfo(cursor);
                    areaInfoList.add(areaInfo);
                    areaCache.put(areaInfo.cityId, areaInfo);
                }
                cacheReady.set(true);
                return areaInfoList;
            } else {
                return null;
            }

        } catch (Exception e) {
            MJLogger.d("MJAreaManager", "getArea: " + e.getMessage());
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * An id of -1 returns null at once. A cache hit returns the shared instance; otherwise the
     * first provider row is read and cached when its id matches.
     */
    private static AreaInfo queryAreaById(Context context, int cityId) {
        if (-1 == cityId) {
            return null;
        }

        if (cacheReady.get()) {
            AreaInfo areaInfo = areaCache.get(cityId);

            if (null != areaInfo && areaInfo.cityId == cityId) {
                return areaInfo;
            }
        }

        // The cache is consulted even without a context; only the provider fallback needs one.
        if (null == context) {
            return null;
        }

        Cursor cursor = null;
        try {
            Uri uri = ProConfig.AreaColumn.getUri(context, cityId);
            cursor = context.getContentResolver().query(uri, ProConfig.AreaColumn.AREA_COLUMNS, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                AreaInfo areaResult = readAreaInfo(cursor);
                if (cacheReady.get() && null != areaResult && areaResult.cityId == cityId) {
                    areaCache.put(cityId, areaResult);
                }
                return areaResult;
            } else {
                return null;
            }

        } catch (Exception e) {
            MJLogger.d("MJAreaManager", "getArea: " + e.getMessage());
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * After a successful update the cache holds the caller's own object, so later changes the
     * caller makes to it also show in the cache.
     */
    private static int updateArea(Context context, AreaInfo areaInfo) {
        if (context == null || areaInfo == null) {
            return 0;
        }
        ContentValues values = toContentValues(areaInfo);
        Uri uri = ProConfig.AreaColumn.getUri(context, areaInfo.cityId);
        int updateNum = context.getContentResolver().update(uri, values, null, null);
        if (updateNum > 0 && cacheReady.get()) {
            areaCache.put(areaInfo.cityId, areaInfo);
        }
        return updateNum;
    }

    /**
     * Walks areas in getAllAreas order and numbers non-located ones 2, 3 and so on through
     * updateAreaInfo with updateIndex true, so the new index is written instead of the stored one
     * being copied back; -99 keeps its index.
     */
    private static void reindexAreas(Context context) {
        List<AreaInfo> areaInfoList = getAllAreas(context);
        if (areaInfoList == null || areaInfoList.isEmpty()) {
            return;
        }
        int startIndex = 2;
        AreaInfo areaInfo;
        for (int i = 0; i < areaInfoList.size(); i++) {
            areaInfo = areaInfoList.get(i);
            if (areaInfo.cityId != MJAreaManager.FLAG_LOCATED_CITY_ID) {
                areaInfo.city_index = startIndex;
                updateAreaInfo(context, areaInfo, true);
                startIndex++;
            }
        }
    }

    /**
     * A null context returns at once; failures inside addAreaIfAbsent are logged, and an area
     * whose id already exists is left as stored.
     */
    public static void saveArea(Context context, AreaInfo areaInfo) {
        if (context == null) {
            return;
        }
        try {
            addAreaIfAbsent(context, areaInfo);
        } catch (Exception e) {
            MJLogger.e("MJAreaManager", "saveArea : ", e);
        }
    }

    public static void setCurrentArea(AreaInfo areaInfo) {
        if (areaInfo == null) {
            return;
        }
        // The located city keeps -99 as current id; its real id comes from its weather, as in addLocationArea.
        ProcessPrefer processPrefer = new ProcessPrefer();
        processPrefer.setCurrentAreaId(areaInfo.cityId);
        // getLocationAreaRealId gives -1 when no usable weather is held for -99.
        processPrefer.setCurrentRealAreaId(isLocatedCity(areaInfo.cityId) ? getLocationAreaRealId(AppDelegate.getAppContext()) : areaInfo.cityId);
    }

    /**
     * Calls changePushCity(int) on a new PushInfoSynchronous found by name, so this class has no
     * compile-time reference to it; if the class or method is absent, the exception is logged and
     * nothing else happens.
     */
    public static void syncPushInfo(int cityId) {
        try {
            Class<?> clazz = Class.forName("com.dradenix.push.info.PushInfoSynchronous");
            Object obj = clazz.newInstance();
            if (obj != null) {
                Method method = clazz.getDeclaredMethod("changePushCity", int.class);
                // setAccessible lets the call reach the method even if it is not public.
                method.setAccessible(true);
                method.invoke(obj, cityId);
            }
        } catch (Exception e) {
            MJLogger.e("updateNotify", e);
        }
    }

    public static void updateAreaInfo(Context context, AreaInfo areaInfo) {
        updateAreaInfo(context, areaInfo, false);
    }

    /**
     * An existing row keeps its stored city_index unless updateIndex is true, so ordinary edits do
     * not reorder the list; an unknown id is inserted instead, which renumbers the other areas.
     */
    public static void updateAreaInfo(Context context, AreaInfo areaInfo, boolean updateIndex) {
        if (context == null || areaInfo == null) {
            return;
        }
        try {
            AreaInfo databaseAreaInfo = getArea(context, areaInfo.cityId);
            if (databaseAreaInfo != null) {
                if (!updateIndex) {
                    areaInfo.city_index = databaseAreaInfo.city_index;
                }
                int updateNum = updateArea(context, areaInfo);
                MJLogger.d("MJAreaManager", "update OK updatedRowNum = " + updateNum);
            } else {
                if (insertArea(context, areaInfo)) {
                    MJLogger.d("MJAreaManager", "update OK");
                }
            }
        } catch (Exception e) {
            // An exception thrown by the first log call is caught and logged again under the other
            // message.
            try {
                MJLogger.e("MJAreaManager", " addArea : ", e);
            } catch (Exception e1) {
                MJLogger.e("MJAreaManager", "saveArea : ", e1);
            }
        }
    }

}
