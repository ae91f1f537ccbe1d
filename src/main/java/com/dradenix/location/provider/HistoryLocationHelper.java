/*
 * Caches the latest location from each source in the history provider and records when each source
 * was last updated. Each source gets one row whose _id is the source's enum ordinal, so storing a
 * new fix means query, delete, then insert at that id. setNewLocation does this on an IO pool
 * thread and stamps the source's time in preferences; isLocationNeeded reads that stamp to decide
 * whether a fresh fix is due. The lock object serialises these steps, and the static synchronized
 * methods also hold the class monitor.
 */
package com.dradenix.location.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.util.LocationUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

public class HistoryLocationHelper {
    private static final String TAG = "HistoryLocationHelper";
    /**
     * Guards the timestamp preferences and the query-delete-insert sequence against concurrent
     * updates.
     */
    private static final Object lock = new Object();

    /**
     * Inserts the location as a new row keyed by the source ordinal. Returns false on null input,
     * on any exception, or when the returned id is negative. An insert fails if a row with that id
     * already exists, which is why setNewLocation deletes the old row first.
     */
    private static synchronized boolean insertHistoryLocation(Context context, MJLocation location,
                                                              MJLocationSource source) {
        if (context == null) {
            return false;
        }
        if (source == null) {
            return false;
        }
        if (location == null) {
            return false;
        }
        try {
            // The ordinal becomes the row's _id, and the provider builds its insert URI from that
            // value.
            ContentValues initialValues = buildContentValues(location, source.ordinal());
            Uri uri = context.getContentResolver().insert(LocationColumns.getURI(context),
                    initialValues);
            // parseId reads the trailing number of the returned URI, which is the new row's id; a
            // null URI throws and ends up as false.
            int row = (int) ContentUris.parseId(uri);

            // Ids are enum ordinals, so a successful insert yields 0 or more.
            if (row >= 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            MJLogger.e(" addHistoryLocation:", e);
            return false;
        }
    }

    /**
     * Maps each MJLocation field to a column of the same name and stores offset as 1 or 0. The _id
     * is passed in rather than taken from the location.
     */
    private static ContentValues buildContentValues(MJLocation location, int id) {
        ContentValues values = new ContentValues(29);
        values.put("_id", id);
        values.put("province", location.getProvince());
        values.put("city", location.getCity());
        values.put("district", location.getDistrict());
        values.put("cityCode", location.getCityCode());
        values.put("adCode", location.getAdCode());
        values.put("address", location.getAddress());
        values.put("poiName", location.getPoiName());
        values.put("country", location.getCountry());
        values.put("road", location.getRoad());
        values.put("street", location.getStreet());
        values.put("streetNum", location.getStreetNum());
        values.put("offset", location.isOffset() ? 1 : 0);
        values.put("errorCode", location.getErrorCode());
        values.put("ErrorInfo", location.getErrorInfo());
        values.put("locationDetail", location.getLocationDetail());
        values.put("locationType", location.getLocationType());
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("satellites", location.getSatellites());
        values.put("aoiName", location.getAoiName());
        values.put("GsmMCC", location.getGsmMCC());
        values.put("GsmMNC", location.getGsmMNC());
        values.put("GsmLAC", location.getGsmLAC());
        values.put("GsmCID", location.getGsmCID());
        values.put("CDMALAT", location.getCDMALAT());
        values.put("CDMALNG", location.getCDMALNG());
        values.put("MJCityID", location.getMJCityID());
        values.put("MJCityName", location.getMJCityName());
        return values;
    }

    /**
     * Fills a location from the cursor's first row by column position, so the query's projection
     * order must match these indices. With no row, the location is returned holding only what its
     * constructor set.
     */
    private static MJLocation cursorToLocation(Cursor cursor) {
        MJLocation location = new MJLocation(TAG);
        if (cursor != null && cursor.moveToFirst()) {
            location.setProvince(cursor.getString(1));
            location.setCity(cursor.getString(2));
            location.setDistrict(cursor.getString(3));
            location.setCityCode(cursor.getString(4));
            location.setAdCode(cursor.getString(5));
            location.setAddress(cursor.getString(6));
            location.setPoiName(cursor.getString(7));
            location.setCountry(cursor.getString(8));
            location.setRoad(cursor.getString(9));
            location.setStreet(cursor.getString(10));
            location.setStreetNumber(cursor.getString(11));
            // buildContentValues stores this as 1 or 0; any other value reads as false.
            location.setOffset(cursor.getInt(12) == 1);
            location.setErrorCode(cursor.getInt(13));
            location.setErrorInfo(cursor.getString(14));
            location.setLocationDetail(cursor.getString(15));
            location.setLocationType(cursor.getInt(16));
            location.setLatitude(cursor.getDouble(17));
            location.setLongitude(cursor.getDouble(18));
            location.setSatellites(cursor.getInt(19));
            location.setAoiName(cursor.getString(20));
            location.setGsmMCC(cursor.getString(21));
            location.setGsmMNC(cursor.getString(22));
            location.setGsmLAC(cursor.getString(23));
            location.setGsmCID(cursor.getString(24));
            location.setMJCityID(cursor.getInt(27));
            location.setMJCityName(cursor.getString(28));
            return location;
        } else {
            return location;
        }
    }

    /**
     * Returns the cached location for the source, or null when the context or source is null, no
     * row exists, or the lookup throws.
     */
    public static synchronized MJLocation getHistoryLocation(Context context,
                                                             MJLocationSource source) {
        if (context == null) {
            return null;
        }
        if (source == null) {
            return null;
        }
        try {
            // The ordinal doubles as the row id, matching how insertHistoryLocation keyed the row.
            return queryHistoryLocation(context, source.ordinal());
        } catch (Exception e) {
            MJLogger.e(" getHistoryLocation:", e);
            return null;
        }
    }

    /**
     * Deletes the row for id. A null context or an id of -1 returns 0 without calling the
     * provider, and errors are logged and counted as 0 rows.
     */
    private static synchronized int deleteHistoryLocation(Context context, int id) {
        if (context == null) {
            return 0;
        }
        if (id == -1) {
            return 0;
        }
        try {
            Uri uri = ContentUris.withAppendedId(LocationColumns.getURI(context), id);
            // The empty where clause makes the provider match on the id in the URI alone.
            return context.getContentResolver().delete(uri, "", null);
        } catch (Exception e) {
            MJLogger.e(" deleteHistoryLocation:", e);
        }
        return 0;
    }

    /**
     * Reads the single row at the id's URI; a negative id or a missing row gives null. The cursor
     * is closed in finally even when mapping throws.
     */
    private static synchronized MJLocation queryHistoryLocation(Context context, int id) {
        if (context == null) {
            return null;
        }
        if (id < 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri uri = ContentUris.withAppendedId(LocationColumns.getURI(context), id);
            cursor = context.getContentResolver().query(uri, LocationColumns
                            .LOCATION_QUERY_COLUMNS, null,
                    null, null);
            // An empty cursor gives null here instead of the blank location that cursorToLocation
            // would return.
            if (cursor != null && cursor.moveToFirst()) {
                return cursorToLocation(cursor);
            }
        } catch (Exception e) {
            MJLogger.e("HistoryLocationHelper", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reports whether a new fix is due for the source. It returns true for a null context or
     * source, in debug mode, on error, or when the saved time is more than two minutes away from
     * now.
     */
    public static boolean isLocationNeeded(Context context, MJLocationSource source) {
        if (context == null) {
            return true;
        }
        if (source == null) {
            return true;
        }
        if (LocationUtil.isDebugMode()) {
            return true;
        }

        try {
            synchronized (HistoryLocationHelper.lock) {
                BasePreferences pref = new LocationPreference(context);
                // A source with no saved time keeps 0, so the check below is true for it.
                long time = 0;
                switch (source) {
                    case AMAP_LOCATION:
                        time = pref.getLong(LocationPreference.KeyConstant.AMAP_TIME, 0);
                        break;
                    case MOJI_LOCATION:
                        time = pref.getLong(LocationPreference.KeyConstant.MJ_TIME, 0);
                        break;
                    case GSM_NETWORK:
                        time = pref.getLong(LocationPreference.KeyConstant.GSM_TIME, 0);
                        break;
                    case CDMA_NETWORK:
                        time = pref.getLong(LocationPreference.KeyConstant.CDMA_TIME, 0);
                        break;
                    case IP_LOCATION:
                        time = pref.getLong(LocationPreference.KeyConstant.IP_TIME, 0);
                        break;
                    case MOJI_V3_LOCATION:
                        time = pref.getLong(LocationPreference.KeyConstant.MJ_V3_TIME, 0);
                        break;
                }
                long now = System.currentTimeMillis();
                // Two minutes is 120000 ms, and abs also treats a saved time in the future as
                // stale. For example, a stamp from 100000 ms ago gives false, and one from 130000
                // ms ago gives true.
                return Math.abs(now - time) > 1000 * 60 * 2;
            }
        } catch (Exception e) {
            MJLogger.e(" isLocationNeeded:", e);
            return true;
        }
    }

    /**
     * Stores the location for the source and stamps the time on an IO pool thread; null arguments
     * are ignored. The method returns before the write happens, so an immediate getHistoryLocation
     * may still see the old row.
     */
    public static void setNewLocation(final Context context,
                                      final MJLocationSource source,
                                      final MJLocation location) {
        if (context == null) {
            return;
        }
        if (source == null) {
            return;
        }
        if (location == null) {
            return;
        }
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        BasePreferences pref = new LocationPreference(context);
                        // AMAP_TIME is the fallback key for any source that the switch does not
                        // list.
                        LocationPreference.KeyConstant key = LocationPreference.KeyConstant
                                .AMAP_TIME;
                        switch (source) {
                            case AMAP_LOCATION:
                                key = LocationPreference.KeyConstant.AMAP_TIME;
                                break;
                            case MOJI_LOCATION:
                                key = LocationPreference.KeyConstant.MJ_TIME;
                                break;
                            case GSM_NETWORK:
                                key = LocationPreference.KeyConstant.GSM_TIME;
                                break;
                            case CDMA_NETWORK:
                                key = LocationPreference.KeyConstant.CDMA_TIME;
                                break;
                            case IP_LOCATION:
                                key = LocationPreference.KeyConstant.IP_TIME;
                                break;
                            case MOJI_V3_LOCATION:
                                key = LocationPreference.KeyConstant.MJ_V3_TIME;
                                break;
                        }

                        // The old row must be removed first because _id is the primary key, and
                        // inserting an existing id fails.
                        MJLocation locationInDb = queryHistoryLocation(context, source.ordinal());
                        if (locationInDb != null) {
                            deleteHistoryLocation(context, source.ordinal());
                        }
                        insertHistoryLocation(context, location, source);
                        // The stamp is written after the insert attempt whatever its boolean
                        // result, so isLocationNeeded measures from this attempt.
                        pref.setLong(key, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    // Failures are logged; the stamp is skipped only if the exception comes before
                    // it.
                    MJLogger.e(" setNewLocation:", e);
                }
            }
        }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
    }
}
