/*
 * Serves the alarms table of a local SQLite database through a ContentProvider whose authority is
 * built from the app's package name. URIs ending in alarm address the whole table, and alarm/<id>
 * addresses a single row. Every delete, insert and update notifies observers of the affected URI,
 * and query cursors register for those notifications. Creation opens the database, where a schema
 * upgrade drops and recreates the table, and then schedules the next alarm after a short delay.
 */
package com.dradenix.alarm.clock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockProvider extends ContentProvider {
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Raising this version number triggers onUpgrade, which rebuilds the table.
            super(context, "alarms.db", null, 13);
        }

        private void migrateAlarms(SQLiteDatabase db, int oldVersion) {
            if (db == null) {
                return;
            }

            List<AlarmClockData> oldAlarms = new ArrayList<AlarmClockData>();
            boolean bContinue = false;
            // Only an upgrade from version 5 reads the old rows back; from any other version every
            // stored alarm is lost when the table is dropped.
            switch (oldVersion) {
                case 5:
                    try {
                        // 把老的闹铃信息保存下来
                        Cursor queryCursor = db.query("alarms", AlarmClockColumns.LEGACY_ALARM_QUERY_COLUMNS, null,
                                null, null, null, null);

                        if (queryCursor != null && queryCursor.getCount() > 0 && queryCursor.moveToFirst()) {
                            AlarmClockData oldAlarm;
                            for (int i = 0; i < queryCursor.getCount(); i++) {
                                // Legacy rows are read with alarmClock true, so the alert fields
                                // come out as empty strings instead of being read from columns 8
                                // and 9.
                                oldAlarm = new AlarmClockData(queryCursor, true);
                                oldAlarms.add(oldAlarm);
                                if (queryCursor.moveToNext() == false) {
                                    break;
                                }
                            }
                        }

                        if (queryCursor != null) {
                            queryCursor.close();
                            queryCursor = null;
                        }
                        // Set only after every row was read without an exception; a failure part
                        // way through leaves it false and discards all rows read so far.
                        bContinue = true; // 能走到这，说明重新存储是可行
                    } catch (Exception e) {
                        MJLogger.e("AlarmClockProvider", e);
                    }
                    break;
                default:
                    break;
            }
            // The table is dropped only after the old rows are held in memory, then recreated with
            // the current schema before they are reinserted.
            db.execSQL("DROP TABLE IF EXISTS alarms");
            onCreate(db);

            if (bContinue) {
                if (oldAlarms.isEmpty() == false) {
                    try {
                        AlarmClockData oldAlarm;
                        for (int i = 0; i < oldAlarms.size(); i++) {
                            oldAlarm = oldAlarms.get(i);
                            ContentValues values = new ContentValues();
                            values.put("_id", oldAlarm.id);
                            // Android's SQLite layer binds Boolean values as 1 or 0, which keeps
                            // the enabled=1 filter in AlarmClockManager matching.
                            values.put("enabled", oldAlarm.enabled);
                            values.put("hour", oldAlarm.hour);
                            values.put("minutes", oldAlarm.minutes);
                            values.put("daysofweek", oldAlarm.daysOfWeek.getCoded());
                            values.put("alarmtime", oldAlarm.time);
                            values.put("vibrate", oldAlarm.vibrate);
                            values.put("message", oldAlarm.label);
                            values.put("alert", oldAlarm.AlarmAlertActivity);
                            values.put("alert_full", oldAlarm.AlarmAlertFullScreenActivity);
                            // Each migrated row keeps its old _id.
                            db.insert("alarms", "message", values);
                        }
                    } catch (Exception e) {
                        MJLogger.e("AlarmClockProvider", e);
                    }
                }
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE alarms (" + "_id INTEGER PRIMARY KEY," + "hour INTEGER, " + "minutes INTEGER, "
                    + "daysofweek INTEGER, " + "alarmtime INTEGER, " + "enabled INTEGER, " + "vibrate INTEGER, "
                    + "message TEXT, " + "alert TEXT, " + "alert_full TEXT " + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MJLogger.v(
                    "AlarmClockProvider",
                    "Upgrading alarms database from version " + oldVersion + " to " + newVersion
                            + ", which will destroy all old data");
            migrateAlarms(db, oldVersion);
        }
    }

    public String AUTHORITIES = "com.dradenix.alarm.alarmclock";
    public static final String AUTHORITIESSUFFIX = ".alarm.alarmclock";
    private SQLiteDatabase mDatabase;
    private UriMatcher uriMatcher;

    public AlarmClockProvider() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;
        int match = uriMatcher.match(uri);

        switch (match) {
            case 1:
                count = mDatabase.delete("alarms", where, whereArgs);
                break;
            case 2:
                String alarmId = uri.getPathSegments().get(1);
                // The caller's condition is wrapped in parentheses and ANDed with the id, so an OR
                // inside it cannot reach other rows.
                String newWhere = TextUtils.isEmpty(where) ? "_id=" + alarmId : "_id=" + alarmId + " AND (" + where
                        + ")";
                count = mDatabase.delete("alarms", newWhere, whereArgs);
                break;
        }
        // An unmatched URI falls through the switch, deletes nothing and returns 0, though
        // observers are still notified.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        // Returns the dir and item MIME types for the two URI forms and throws for any other URI.
        switch (match) {
            case 1:
                return "vnd.android.cursor.dir/alarms";
            case 2:
                return "vnd.android.cursor.item/alarms";
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = uriMatcher.match(uri);
        // Only the table URI accepts inserts; the new row's URI is built from its generated id.
        if (match != 1) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        ContentValues copy = new ContentValues(values);
        long rowId = mDatabase.insert("alarms", "message", copy);
        // A negative row id is SQLiteDatabase.insert's failure result and is turned into an
        // SQLException.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        } else {
            MJLogger.d("AlarmClockProvider", "Added alarm rowId = " + rowId);
            Uri newUri = ContentUris.withAppendedId(AlarmClockColumns.getURI(getContext()), rowId);
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
        }
    }

    @Override
    public boolean onCreate() {
        // The authority is rebuilt from the package name so the matcher answers under this app's
        // own authority, and the matcher from the constructor is replaced.
        AUTHORITIES = getContext().getPackageName() + AUTHORITIESSUFFIX;
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITIES, "alarm", 1);
        uriMatcher.addURI(AUTHORITIES, "alarm/#", 2);
        DatabaseHelper dbHelper = new DatabaseHelper(getContext());
        // Opening the writable database here runs the helper's onCreate or onUpgrade when the file
        // is new or older, before any query arrives.
        mDatabase = dbHelper.getWritableDatabase();
        // A Handler built without a Looper argument binds to the thread running onCreate, which
        // for a ContentProvider is the main thread.
        Handler h = new Handler();
        // Schedule the next alarm after a short delay
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 1500 ms after creation and rescans enabled alarms with the app context,
                // re-arming the system alarm or cancelling it.
                AlarmClockManager.setNextAlertTime(AppDelegate.getAppContext());

            }
        }, 1500);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int match = uriMatcher.match(uri);
        switch (match) {
            case 1:
                qb.setTables("alarms");
                break;
            case 2:
                qb.setTables("alarms");
                // SQLiteQueryBuilder ANDs this id clause with any where condition the caller
                // passes.
                qb.appendWhere("_id=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        Cursor ret = qb.query(mDatabase, projection, where, whereArgs, null, null, sortOrder);

        if (ret == null) {
            MJLogger.d("AlarmClockProvider", "AlarmsData.query: failed");
        } else {
            // Registers the cursor for notifyChange on this URI, so anything watching it sees
            // later writes.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return ret;
    }

    @Override
    public void shutdown() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        super.shutdown();
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        long rowId = 0;
        int match = uriMatcher.match(uri);
        switch (match) {
            case 2:
                String alarmId = uri.getPathSegments().get(1);
                rowId = Long.parseLong(alarmId);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }

        // The id from the path is the only filter; any where and whereArgs the caller passes are
        // ignored.
        int count = mDatabase.update("alarms", values, "_id=" + rowId, null);
        MJLogger.d("AlarmClockProvider", "notifyChange() rowId: " + rowId + " url " + uri);

        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

}
