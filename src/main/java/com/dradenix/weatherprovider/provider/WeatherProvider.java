/*
 * Keeps one process-wide store of Weather per city id, layered as an in-memory SparseArray over
 * WeatherDataManager's provider-backed rows. init must run first: it stores the application
 * Context and this process's pid, creates the manager and registers an observer on the weather URI
 * prefix. Reads check the cache before the provider and cache non-null results; saves and deletes
 * change the cache only when the provider call succeeds. When another process writes, its
 * pid-suffixed notification makes the observer reload or evict that city so this process's cache
 * follows the stored data.
 */
package com.dradenix.weatherprovider.provider;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Weather;

public class WeatherProvider {

    private static final String TAG = WeatherProvider.class.getSimpleName();

    private static WeatherProvider instance = new WeatherProvider();
    
    /**
     * Set on every init call, unlike context, which is kept from the first call.
     */
    public static boolean isDevelopMode = false;

    private static WeatherDataManager dataManager;

    /**
     * Keyed by city id; absent cities are not cached as null, so each miss queries the provider
     * again.
     */
    private static SparseArray<Weather> weatherCache = new SparseArray<Weather>();

    /**
     * This process's pid, compared with the pid a notification carries to skip this process's own
     * writes.
     */
    private static int processId;
    
    private static Context context;
    
    public static Context getContext() {
        return context;
    }

    public static WeatherProvider getInstance() {
        return instance;
    }
    
    public static void init(Context _context, boolean developMode) {
        isDevelopMode = developMode;
        // Only the first call with a null context stores it and registers the observer; later
        // calls change only isDevelopMode.
        if (context == null) {
            context = _context;
            processId = android.os.Process.myPid();

            dataManager = new WeatherDataManager(context);

            // The main-looper Handler makes onChange, including its database read and cache
            // update, run on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            getContext().getContentResolver().registerContentObserver(WeatherDataProvider.getAllWeatherUri(getContext().getPackageName()),
                    true, new WeatherUpdateObserver(handler));
        }
    }

    private WeatherProvider() {

    }

    public boolean deleteWeather(int cityId) {
        // A manager created lazily here uses whatever context init stored.
        if (dataManager == null) {
            dataManager = new WeatherDataManager(context);
        }
        boolean result = dataManager.deleteWeather(cityId);
        // The cache entry is dropped only after the provider reports a deleted row, so a failed
        // delete leaves cache and storage in step.
        if (result) {
            weatherCache.remove(cityId);
        }
        return result;
    }

    public Weather getWeather(int cityId) {
        try {
            long now = System.currentTimeMillis();
            Weather weather = weatherCache.get(cityId);

            // A cache hit returns the same Weather instance on every call, so changes made to it
            // by a caller are seen by later callers.
            if (weather != null) {
                return weather;
            }
            if (dataManager == null) {
                dataManager = new WeatherDataManager(context);
            }
            weather = dataManager.getWeather(cityId);
            if (weather != null) {
                weatherCache.put(cityId, weather);
                MJLogger.d(TAG, "getWeather in db: " + cityId + ", time=" + (System.currentTimeMillis() - now));
            } else {
                MJLogger.d(TAG, "getWeather return null: " + cityId + ", time=" + (System.currentTimeMillis() - now));
            }
            return weather;
        } catch (Exception e) {
            MJLogger.e(TAG, e.getMessage());
        }
        return null;
    }

    public boolean saveWeather(int cityId, Weather weather) {
        if (dataManager == null) {
            dataManager = new WeatherDataManager(context);
        }
        boolean result = dataManager.saveWeather(cityId, weather);
        // The object is cached only after it is stored, so a failed save leaves the earlier cached
        // value.
        if (result) {
            weatherCache.put(cityId, weather);
        }
        return result;
    }

    /**
     * Changes only memory: nothing reaches the provider, and another process's notification for
     * this city can replace the entry.
     */
    public void saveWeatherJustCache(int cityId, Weather weather) {
        weatherCache.put(cityId, weather);
    }

    public void setWeatherNeedForceUpdate(int cityId) {
        Weather weather = this.getWeather(cityId);
        if (weather != null) {
            // Sets the flag on the instance getWeather returned, which is the cached one when
            // present; the flag is not written to storage.
            weather.setForceUpdate(true);
        }
    }

    /**
     * Keeps the cache in step with writes made by other processes, using the pid and city id
     * carried in the notified URI.
     */
    private static class WeatherUpdateObserver extends ContentObserver {

        WeatherUpdateObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            try {
                // A URI such as .../weather/12/4321 has segments weather, 12 and 4321; only URIs
                // with a third segment carry a pid.
                if (uri.getPathSegments().size() > 2) {
                    String pidInUri = uri.getPathSegments().get(2);
                    int pidInUriInt = Integer.parseInt(pidInUri);

                    // Notifications from this process are ignored because saveWeather and
                    // deleteWeather have already updated this cache.
                    if (pidInUriInt != processId) {
                        MJLogger.d(TAG, "onChange: current process pid " + processId + ", weather update in process pid"
                                + pidInUriInt);

                        String updateCityStr = uri.getPathSegments().get(1);
                        int cityId = Integer.parseInt(updateCityStr);

                        MJLogger.d(TAG, "onChange: update cityId " + cityId);

                        // Reading from storage rather than trusting the cache picks up the other
                        // process's write; a null result means the row is gone, so the entry is
                        // evicted.
                        Weather updateWeather = dataManager.getWeather(cityId);
                        if (updateWeather != null) {
                            weatherCache.put(cityId, updateWeather);
                        } else {
                            weatherCache.remove(cityId);
                        }
                    }
                }
            } catch (Exception e) {
                // A segment that is not a number, such as a non-numeric pid or city id, ends here
                // and leaves the cache unchanged.
                MJLogger.e(TAG, e);
            }
        }
    }
}
