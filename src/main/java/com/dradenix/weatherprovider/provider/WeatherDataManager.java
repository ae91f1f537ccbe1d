/*
 * Stores Weather objects per city by turning them into bytes with Java serialization and sending
 * them through the ContentResolver to WeatherDataProvider, at a URI ending in the city id, then
 * rebuilds them the same way on read. Every write goes through the resolver rather than the
 * database, so the provider's change notifications reach observers in other processes. Each method
 * catches and logs its exceptions, reporting failure as false or null instead of throwing.
 */
package com.dradenix.weatherprovider.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Weather;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WeatherDataManager {

    private Context context;

    WeatherDataManager(Context context) {
        this.context = context;
    }

    /**
     * save weather to db
     */
    public boolean saveWeather(int cityId, Weather weather) {

        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);

            // write obj
            oos.writeObject(weather);
            // Pushes the object stream's buffered bytes into baos; without it toByteArray could
            // return an incomplete stream.
            oos.flush();

            // write byte array
            byte[] byteArray = baos.toByteArray();
            ContentValues values = new ContentValues();
            values.put(WeatherDBHelper.COLUMNS_WEATHER, byteArray);
            values.put(WeatherDBHelper.COLUMNS_CITYID, cityId);

            // 观察者模式
            int rowId = 0;

            // Tries to overwrite this city's row first; the provider returns how many rows matched
            // CityId, so 0 means no row exists yet.
            rowId = context.getContentResolver().update(WeatherDataProvider.getWeatherUri(context.getPackageName(), cityId),
                    values, null, null);
            // A new row is inserted only when none was updated, so repeated saves for city 12
            // rewrite one row instead of adding more. A non-null URI from insert counts as one
            // row.
            if (rowId == 0) {
                Uri uri = context.getContentResolver().insert(
                        WeatherDataProvider.getWeatherUri(context.getPackageName(), cityId), values);
                if (uri != null) {
                    rowId++;
                }
            }
            if (rowId != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            MJLogger.e("WeatherDataManager", e);
        } finally {
            // Runs on success and failure alike; a close failure is only logged and does not
            // change the returned value.
            if (baos != null) {
                try {
                    baos.close();
                    baos = null;
                } catch (IOException e) {
                    MJLogger.e("WeatherDataManager", e);
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                    oos = null;
                } catch (IOException e) {
                    MJLogger.e("WeatherDataManager", e);
                }
            }
        }
        return false;
    }

    /**
     * Removes every row whose CityId equals cityId; true when at least one row went away, false
     * when none matched or the call threw.
     */
    public boolean deleteWeather(int cityId) {
        try {
            int rowId = context.getContentResolver().delete(
                    WeatherDataProvider.getWeatherUri(context.getPackageName(), cityId), null, null);
            if (rowId != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            MJLogger.e("WeatherDataManager", e);
        }
        return false;
    }

    /**
     * get weather from db
     */
    public Weather getWeather(int cityId) {

        Cursor c = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try {

            // No projection is given, so all columns come back; only the first matching row is
            // read.
            c = context.getContentResolver().query(WeatherDataProvider.getWeatherUri(context.getPackageName(), cityId), null,
                    null, null, null);
            byte[] byteArray = null;
            if (null != c) {
                // A null cursor and an empty result both give null before any deserialization is
                // tried.
                if (c.moveToNext()) {
                    byteArray = c.getBlob(c.getColumnIndex(WeatherDBHelper.COLUMNS_WEATHER));
                } else {
                    return null;
                }
            } else {
                return null;
            }

            bais = new ByteArrayInputStream(byteArray);
            ois = new ObjectInputStream(bais);

            // The bytes must have been written by saveWeather with a compatible Weather class for
            // the cast to succeed.
            return (Weather) ois.readObject();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException while reading drops the city's stored row through the
            // provider, so the next read for that city returns null instead of repeating the
            // failure.
            context.getContentResolver().delete(
                    WeatherDataProvider.getWeatherUri(context.getPackageName(), cityId), null, null);
        } catch (Exception e) {
            MJLogger.e("WeatherDataManager", e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (bais != null) {
                try {
                    bais.close();
                    bais = null;
                } catch (IOException e) {
                    MJLogger.e("WeatherDataManager", e);
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                    ois = null;
                } catch (IOException e) {
                    MJLogger.e("WeatherDataManager", e);
                }
            }
        }
        // Reached only after a caught exception, so callers cannot tell a failed read from a city
        // with no data.
        return null;
    }
}
