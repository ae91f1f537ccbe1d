package com.dradenix.weatherprovider.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

public class WeatherDataProvider extends ContentProvider {

    private static final String TAG = WeatherDataProvider.class.getSimpleName();

    /**
     * Matches weather/<cityId>, one city's row.
     */
    private static final int URI_NORMAL = 1;

    /**
     * Matches weathers, the whole table.
     */
    private static final int URI_WEATHERS = 2;

    /**
     * Matches currentweather, the row for the area id held in ProcessPrefer.
     */
    private static final int URI_CURRENT_WEATHER = 3;

    /** MJWEATHER 要动态修改此开头 */
    public static final String AUTHORITY = "com.dradenix.mjweather.weatherdata.provider";

    /**
     * Static and filled in onCreate, so match returns NO_MATCH for every URI until the provider
     * has been created.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private WeatherDBHelper dbHelper;

    private SQLiteDatabase database;

    public static Uri getAllWeatherUri(String packageName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("content://");
        stringBuilder.append(AUTHORITY.replace("com.dradenix.mjweather", packageName));
        stringBuilder.append("/weather");
        return Uri.parse(stringBuilder.toString());
    }

    /**
     * For city 12 this appends /weather/12, which the matcher reads as URI_NORMAL with the city id
     * as path segment 1.
     */
    public static Uri getWeatherUri(String packageName, int cityId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("content://");
        stringBuilder.append(AUTHORITY.replace("com.dradenix.mjweather", packageName));
        stringBuilder.append("/weather");
        stringBuilder.append("/");
        stringBuilder.append(cityId);
        return Uri.parse(stringBuilder.toString());
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {

        int count = 0;
        switch (uriMatcher.match(uri)) {
            case URI_NORMAL:
                // Segment 0 is "weather" and segment 1 is the city id, which is quoted by
                // sqlEscapeString, so city 12 gives CityId='12'.
                String weatherIdStr = uri.getPathSegments().get(1);

                String where1;
                if (TextUtils.isEmpty(where)) {
                    where1 = WeatherDBHelper.COLUMNS_CITYID + "=" + DatabaseUtils.sqlEscapeString(weatherIdStr);
                } else {
                    // A caller's own condition is ANDed in brackets so it can only narrow the rows
                    // removed, never widen them past this city.
                    where1 = WeatherDBHelper.COLUMNS_CITYID + "=" + DatabaseUtils.sqlEscapeString(weatherIdStr)
                            + " AND (" + where + ')';
                }
                count = database.delete(WeatherDBHelper.TABLE_NAME, where1, whereArgs);
                break;
            case URI_WEATHERS:
                // No CityId condition is added here; a null where removes every row.
                count = database.delete(WeatherDBHelper.TABLE_NAME, where, whereArgs);
                break;
            // An unmatched URI deletes nothing and returns 0, yet observers are still notified
            // below.
            default:
                break;
        }
        // 在uri末尾附加当前进程pid，让其他进程的观察者可以区分来源
        getContext().getContentResolver()
                .notifyChange(ContentUris.withAppendedId(uri, android.os.Process.myPid()), null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Single-row URIs report an item MIME type and the table URI a dir type; any other URI
        // throws.
        switch (uriMatcher.match(uri)) {
            case URI_NORMAL:
            case URI_CURRENT_WEATHER:
                return "vnd.android.cursor.item/weathers";
            case URI_WEATHERS:
                return "vnd.android.cursor.dir/weathers";
            default:
                throw new IllegalArgumentException("Unknown URL");
        }

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only per-city URIs accept inserts, so the row's target city is the one in the path.
        if (uriMatcher.match(uri) != URI_NORMAL) {
            throw new IllegalArgumentException("Cannot insert into URI: " + uri);
        }
        // Naming CityId as the null-column hack lets an empty ContentValues still produce a valid
        // INSERT.
        long rowId = database.insert(WeatherDBHelper.TABLE_NAME, WeatherDBHelper.COLUMNS_CITYID, values);

        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        MJLogger.d(TAG, "Added weather rowId = " + rowId);

        // 将rowId的签名插入到uri的末尾
        // 观察者模式
        Uri weatherUri = ContentUris.withAppendedId(uri, rowId);
        // Observers receive the pid-suffixed URI, while the caller gets the URI suffixed with the
        // new row id.
        getContext().getContentResolver().notifyChange(
                ContentUris.withAppendedId(uri, android.os.Process.myPid()), null);
        return weatherUri;
    }

    @Override
    public boolean onCreate() {
        // 在此处通过context去读取package name，并动态修改AUTHORITY
        String authority = AUTHORITY.replace("com.dradenix.mjweather", getContext().getPackageName());

        uriMatcher.addURI(authority, "weather/*", URI_NORMAL);
        uriMatcher.addURI(authority, "weathers", URI_WEATHERS);
        uriMatcher.addURI(authority, "currentweather", URI_CURRENT_WEATHER);
        dbHelper = new WeatherDBHelper(getContext());
        // Opened once and shared by all operations until shutdown closes the helper.
        database = dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(WeatherDBHelper.TABLE_NAME);
        switch (uriMatcher.match(uri)) {
            case URI_NORMAL:
                // appendWhere adds this condition alongside any selection the caller passes, and
                // the city id from the path is quoted as a string literal.
                qb.appendWhere(WeatherDBHelper.COLUMNS_CITYID + "=");
                qb.appendWhereEscapeString(uri.getPathSegments().get(1));
                break;
            case URI_CURRENT_WEATHER:
                qb.appendWhere(WeatherDBHelper.COLUMNS_CITYID + "=");
                // There is no break here, so control continues into the URI_WEATHERS case and
                // leaves the switch.
                qb.appendWhereEscapeString(String.valueOf(new ProcessPrefer().getCurrentAreaId()));
            case URI_WEATHERS:
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }

        // projection, selection and sortOrder pass straight through to SQLite, with no grouping.
        Cursor cursor = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);

        if (cursor == null) {
            MJLogger.d(TAG, "query cursor is null");
        }
        return cursor;
    }

    @Override
    public void shutdown() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.shutdown();
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        String rowId;
        int count;

        switch (uriMatcher.match(uri)) {
            case URI_NORMAL:
                // Segment 1 of weather/<cityId> is the city id, despite the variable's name.
                rowId = uri.getPathSegments().get(1);
                // The caller's where and whereArgs are not used; only the CityId condition selects
                // rows.
                count = database.update(WeatherDBHelper.TABLE_NAME, values,
                        WeatherDBHelper.COLUMNS_CITYID + "=" + DatabaseUtils.sqlEscapeString(rowId), null);
                MJLogger.d(TAG, "notifyChange() rowId: " + rowId + " uri " + uri);

                // Observers hear nothing when no row matched, which is how WeatherDataManager's
                // update-then-insert stays silent until its insert notifies.
                if (count != 0) {
                    getContext().getContentResolver().notifyChange(
                            ContentUris.withAppendedId(uri, android.os.Process.myPid()), null);
                }
                break;
            default:
                // Updates are accepted only for per-city URIs.
                throw new UnsupportedOperationException("Cannot update URI: " + uri);

        }

        return count;
    }
}
