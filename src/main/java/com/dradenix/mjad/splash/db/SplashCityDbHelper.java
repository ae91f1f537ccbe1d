/*
 * Opens a read-only SQLite city database and derives the province and country of the current area
 * from it. The constructor takes the path of the dynamically loaded city database, falls back to a
 * file in the app's database directory, and leaves the database null when no file exists or
 * opening fails. getCurrentCityInfo reads the current area's city id and has resolveCityInfo
 * follow parent links through the city table. It then closes the database, so one instance serves
 * a single lookup.
 */
package com.dradenix.mjad.splash.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.dynamic.DynamicLoadManager;
import com.dradenix.dynamic.DynamicLoadType;
import com.dradenix.mjad.splash.data.CityInfo;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.io.File;

public class SplashCityDbHelper
{
  /**
   * Null when the file was missing or could not be opened; both lookup methods check it before
   * querying.
   */
  private SQLiteDatabase database = null;

  public SplashCityDbHelper(Context context)
  {
    if(context!=null){
      try {
        String localDBPath = DynamicLoadManager.getLocalFilePath(context, DynamicLoadType.CITY_DB);
        MJLogger.d("SplashCityDbHelper", "SplashCityDbHelper localDBPath:" + localDBPath);
        // An empty path or "UNKNOWN" means no dynamically loaded file, so mojicity11.db in the
        // app's database directory is tried instead.
        if (TextUtils.isEmpty(localDBPath) || "UNKNOWN".equalsIgnoreCase(localDBPath)) {
          localDBPath = context.getDatabasePath("mojicity11.db").getAbsolutePath();
          MJLogger.d("SplashCityDbHelper", "SplashCityDbHelper localDBPath2:" + localDBPath);
        }
        if (!TextUtils.isEmpty(localDBPath)) {
          File file = new File(localDBPath);
          // The exists check matters because openDatabase with only OPEN_READONLY throws for a
          // missing file rather than creating one.
          if (file.exists())database = SQLiteDatabase.openDatabase(localDBPath, null, SQLiteDatabase.OPEN_READONLY);
          else MJLogger.d("SplashCityDbHelper", "SplashCityDbHelper !file.exists()");

        }
      }catch (Exception e) {
        database = null;
        MJLogger.e("SplashCityDbHelper", e);
      }

    }
  }

  // Walks up the parent chain of a city until the province and country are found.
  private void resolveCityInfo(CityInfo cityInfo, int id, boolean isInternalId)
  {
    if(database==null)return;
    Cursor cursor = null;
    try
    {
      // Only the first call matches internal_id; every recursive call matches city_id, because the
      // value passed down is the row's parent_id.
      String sql = "SELECT * FROM city WHERE " + (isInternalId ? "internal_id" : "city_id") + " = " + id + ";";
      SQLiteDatabase db = this.database;
      String[] selectionArgs = null;
      cursor = db.rawQuery(sql, selectionArgs);
      while(cursor.moveToNext()) {
        if (!cursor.isClosed()) {
          MJLogger.d("LocalCityDBHelper", "sea city names:" + cursor.getColumnNames()[0]);
          int i = cursor.getInt(cursor.getColumnIndex("parent_id"));
          if (i > 0) {
            // For an internal-id lookup the row's city_id is recorded instead, so cityIds holds
            // only city_id values.
            int j = id;
            if (isInternalId)
              j = cursor.getInt(cursor.getColumnIndex("city_id"));
            // cityIds also serves as a visited set. For rows 5→9→5, ids 5 and 9 are added, and the
            // second visit to 5 sets provinceId to 9, ending the climb.
            if (!cityInfo.cityIds.contains(j)) {
              cityInfo.cityIds.add(j);
              resolveCityInfo(cityInfo, i, false);
            }
            else {
              cityInfo.provinceId = i;
              cityInfo.countryId = cursor.getInt(cursor.getColumnIndex("country"));
            }
          }
          else {
            // A parent_id of 0 or less marks the top, so the queried id itself becomes provinceId.
            cityInfo.provinceId = id;
            cityInfo.countryId = cursor.getInt(cursor.getColumnIndex("country"));
          }
        }
      }
    }
    catch (Exception exception)
    {
      MJLogger.e("LocalCityDBHelper", exception);
      return;
    }
    finally {
      if (cursor != null)
        cursor.close();
    }
  }
   public  CityInfo getCurrentCityInfo(){
    if(database==null)return null;
    AreaInfo value = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
    if (value != null) {
      CityInfo cityInfo = new CityInfo();
      try {
        resolveCityInfo(cityInfo, value.cityId, true);
      } catch (Exception exception) {
        MJLogger.e("LocalCityDBHelper", exception);
      } finally {
        // The database is closed on every path once it was open, so later calls on this instance
        // query a closed database.
        if(database!=null){
          database.close();
        }
      }
      // Errors inside resolveCityInfo are only logged, so the result may be partly filled or
      // empty.
      return cityInfo;
    }
    database.close();
    return null;
  }

}
