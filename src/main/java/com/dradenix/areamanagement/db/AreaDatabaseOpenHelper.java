/*
 * Creates and migrates the local table_city store of saved areas. A fresh database runs the
 * upgrade loop from version 0. An upgrade replays each numbered step between the old and new
 * version in order: step 1 builds the table and renumbers it, and step 2 rewrites city_index
 * again. A downgrade to version 2 from another version instead copies every row out, recreates the
 * table and reinserts the rows. Errors inside the table helpers are logged and swallowed, so a
 * migration continues past them.
 */
package com.dradenix.areamanagement.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the "garvenia" database holding table_city. Schema changes are applied as numbered
 * version steps.
 */
public class AreaDatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, and
     * applyVersionStep needs a case for the new number or that step does nothing.
     */
    public static final int DB_VERSION = 2;
    public static final String DB_NAME = "garvenia";

    public AreaDatabaseOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MJLogger.d("AreaDatabaseOpenHelper", "populating new database");
        // Reusing onUpgrade from 0 keeps one schema-building path: with DB_VERSION 2 it runs step
        // 1 and then step 2.
        onUpgrade(db, 0, DB_VERSION);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a target of version 2 is handled, and any other target leaves the schema as it is;
        // for example, going from 3 to 2 rebuilds the table, while 2 to 2 only logs.
        if (newVersion == 2) {
            if (oldVersion == 2) {
                MJLogger.i("AreaDatabaseOpenHelper", "downgradeTo:" + newVersion + " do nothing");
                return;
            }

            rebuildCityTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run from oldVersion+1 up to newVersion inclusive, so 1 to 2 runs only step 2 and
        // equal versions run nothing.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            applyVersionStep(db, version);
        }
    }

    private void applyVersionStep(SQLiteDatabase db, int version) {
        switch (version) {
            case 1:
                // On a new database the table is still empty, so the renumbering that follows
                // updates no rows.
                createCityTable(db);
                renumberCityIndexes(db);
                break;
            case 2:
                renumberCityIndexes(db);
                break;
            default:
                break;
        }
    }

    private void createCityTable(SQLiteDatabase db) {
        db.execSQL("create table table_city (_id integer primary key autoincrement, city_id integer, city_index integer, city_name text, is_location integer, street_name text, timestamp text)");
    }

    private void rebuildCityTable(SQLiteDatabase db) {
        Cursor cursor = null;
        // Rows are held in memory because the table is dropped before they are written back; the
        // old _id and city_index values are not read, so they are not carried over.
        List<AreaInfo> areaList = new ArrayList<>();

        try {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("table_city");
            cursor = builder.query(
                    db,
                    new String[]{"city_id", "city_name", "is_location", "street_name", "timestamp"},
                    null,
                    null,
                    null,
                    null,
                    null);

            while (cursor.moveToNext()) {
                AreaInfo areaInfo = new AreaInfo();
                areaInfo.cityName = cursor.getString(cursor.getColumnIndexOrThrow("city_name"));
                areaInfo.cityId = cursor.getInt(cursor.getColumnIndexOrThrow("city_id"));
                areaInfo.isLocation = cursor.getInt(cursor.getColumnIndexOrThrow("is_location")) == 1;
                areaInfo.streetName = cursor.getString(cursor.getColumnIndexOrThrow("street_name"));
                areaInfo.timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
                areaList.add(areaInfo);
            }

            db.execSQL("DROP TABLE table_city;");
            db.execSQL("create table table_city (_id integer primary key autoincrement, city_id integer, city_index integer, city_name text, is_location integer, street_name text, timestamp text); ");

            if (!areaList.isEmpty()) {
                // The list position becomes city_index, so the rows get 0, 1, 2 and so on in the
                // order the unsorted query returned them.
                for (int index = 0; index < areaList.size(); index++) {
                    AreaInfo areaInfo = areaList.get(index);
                    db.execSQL("insert into table_city ("
                            + "city_id,city_index,"
                            + "city_name,is_location,"
                            + "street_name,timestamp"
                            + ") VALUES (?,?,?,?,?,?)",
                            new Object[]{areaInfo.cityId, index, areaInfo.cityName,
                                    areaInfo.isLocation ? 1 : 0,
                                    areaInfo.streetName, areaInfo.timestamp});
                }
            }
        } catch (Exception e) {
            // The failure is only logged, and the caller carries on as if the step had succeeded.
            MJLogger.e("AreaDatabaseOpenHelper", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void renumberCityIndexes(SQLiteDatabase db) {
        Cursor cursor = null;

        try {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("table_city");
            cursor = builder.query(db, new String[]{"city_id"}, null, null, null, null, null);

            int index = 0;
            // Each row gets the next counter value, applied by city_id, so rows sharing a city_id
            // all end with the index of the last of them; for example, ids 5, 8, 5 leave both 5
            // rows at 2 and the 8 row at 1.
            while (cursor.moveToNext()) {
                db.execSQL("update table_city set city_index="
                        + index + " where city_id="
                        + cursor.getInt(cursor.getColumnIndexOrThrow("city_id")) + ";");
                index++;
            }
        } catch (Exception e) {
            MJLogger.e("AreaDatabaseOpenHelper", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
