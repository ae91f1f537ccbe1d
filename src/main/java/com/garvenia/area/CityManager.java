/*
 * Keeps the hot-city list offered when adding a city, as one shared list of records that every
 * public getter returns by reference. The singleton loads it on first use from a per-language JSON
 * cache file. It falls back to the local database when the language is HK or the cache yields
 * fewer than five records, and the database-built list always starts with a location pseudo-record
 * with id -99. request() reloads on a language change and fetches from the network at most about
 * once a day per language. An accepted response replaces the list, stamps the time and rewrites
 * that language's cache file.
 */
package com.garvenia.area;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.db.LocalCityDBHelper;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.areamanagement.entity.CityItemRecord;
import com.dradenix.http.ugc.HotCityListRequest;
import com.dradenix.http.ugc.bean.HotCityListResp;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.SettingPrefer;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.ArrayList;
import java.util.List;

public class CityManager {

    private final Context context;
    /**
     * The language's enum name is appended directly, giving one cache file per language, e.g.
     * ending in hot_citysHK.
     */
    private static final String cachePath = AppDelegate.getAppContext().getCacheDir().toString() + "/city/hot_citys";

    private final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
    private final SettingPrefer settingPrefer;
    private final SettingCenter settingCenter;
    /**
     * Name of the language whose list is loaded; request() compares it with the current setting to
     * detect a change.
     */
    private String currentLanguage;
    private LocalCityDBHelper dbHelper;

    /**
     * Cleared and refilled in place by the loaders and the network handler, so any caller holding
     * this list sees each later change.
     */
    private List<CityItemRecord> cityRecords = new ArrayList<CityItemRecord>();

    /**
     * Holder class: the instance is created on the first instance() call, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final CityManager instance = new CityManager();
    }

    public static CityManager instance() {
        return SingletonHolder.instance;
    }

    /**
     * Reads the cache file or the database on the calling thread as part of construction.
     */
    private CityManager() {
        this.context = AppDelegate.getAppContext();
        this.dbHelper = new LocalCityDBHelper(context);

        this.settingCenter = SettingCenter.getInstance();
        this.settingPrefer = SettingPrefer.getInstance();

        currentLanguage = settingCenter.getCurrentLanguage().name();

        refreshHotCityList();
    }

    private void addLocationRecord() {
        CityItemRecord cityItemRecord = new CityItemRecord();
        // -99 marks the location entry; its name is filled from the location's weather.
        cityItemRecord.cityID = -99;
        cityItemRecord.cityName = getLocationCityName();
        cityRecords.add(cityItemRecord);
    }

    /**
     * Maps the server's hot_city_source code to a record type; any other code becomes UNKNOWN.
     */
    private CityItemRecord.CITY_TYPE toCityType(int sourceType) {
        switch (sourceType) {
            case 0:
                return CityItemRecord.CITY_TYPE.LOCATION_CITY;
            case 1:
                return CityItemRecord.CITY_TYPE.USER_ADD_CITY;
            case 2:
                return CityItemRecord.CITY_TYPE.SEARCH_CITY;
            default:
                return CityItemRecord.CITY_TYPE.UNKNOWN;
        }
    }

    /**
     * Falls back to the localized "location" string when there is no location area or no weather
     * stored for -99.
     */
    private String getLocationCityName() {
        AreaInfo locationArea = MJAreaManager.getLocationArea(context);
        String cityBriefName = context.getString(R.string.location);
        if (locationArea != null) {
            Weather weather = WeatherProvider.getInstance().getWeather(-99);
            if (weather != null) {
                cityBriefName = weather.mDetail.cityBriefName;
            }
        }
        return cityBriefName;
    }

    private void onHotCityResponse(HotCityListResp resp, ELanguage language) {
        // A response is accepted only for the current language, with at least three groups,
        // non-null lists in the first three, and 14 or more items in those three. Otherwise it is
        // ignored, the timestamp is left alone, and the next request() fetches again.
        if (language.name().equals(currentLanguage) && resp != null && resp.hot_city_list != null &&
                resp.hot_city_list.size() >= 3 &&
                resp.hot_city_list.get(0).hot_city_data_list != null &&
                resp.hot_city_list.get(1).hot_city_data_list != null &&
                resp.hot_city_list.get(2).hot_city_data_list != null &&
                (resp.hot_city_list.get(0).hot_city_data_list.size() +
                        resp.hot_city_list.get(1).hot_city_data_list.size() +
                        resp.hot_city_list.get(2).hot_city_data_list.size() >= 14)) {

            // The timestamp is stamped only here, so rejected responses leave the daily refresh
            // due.
            settingPrefer.setHotCityTime(System.currentTimeMillis());
            cityRecords.clear();
            // The location record is placed first, and it counts toward the cap below.
            addLocationRecord();

            for (HotCityListResp.HotCityList hotCityList : resp.hot_city_list) {
                if (hotCityList != null && hotCityList.hot_city_data_list != null &&
                        !hotCityList.hot_city_data_list.isEmpty()) {

                    for (HotCityListResp.HotCityItem item : hotCityList.hot_city_data_list) {
                        // The cap of 21 includes the location record, so at most 20 cities are
                        // kept. The break ends only the current group's loop; later groups are
                        // still visited but add nothing once the list is full.
                        if (cityRecords.size() < 21) {
                            // Items without a positive id or a non-empty name are skipped.
                            if (item != null && item.city_id > 0 && !TextUtils.isEmpty(item.city_name)) {
                                CityItemRecord cityItemRecord = new CityItemRecord(item, toCityType(hotCityList.hot_city_source));
                                cityRecords.add(cityItemRecord);
                            }
                        } else {
                            break;
                        }
                    }

                }
            }
            saveCitysToCache(cityRecords, language);
        }
    }


    /**
     * Only IllegalStateException is caught and logged; the in-memory list stays as is either way.
     */
    private void saveCitysToCache(List<CityItemRecord> cityItemRecords, ELanguage language) {
        String citysJsonString = gson.toJson(cityItemRecords);

        MJLogger.d("CityManager", "saveCitys: " + citysJsonString);

        try {
            FileTool.writeFile(cachePath + language.name(), citysJsonString, false);
        } catch (IllegalStateException e) {
            MJLogger.e("CityManager", e);

        }
    }

    public List<CityItemRecord> getCitys() {
        return cityRecords;
    }

    public List<CityItemRecord> getHotCityList() {
        // HK always uses the database list and never reads the cache.
        if (currentLanguage.equals(ELanguage.HK.name())) {
            cityRecords.clear();
            addLocationRecord();
            cityRecords.addAll(dbHelper.getHotCities());
            return cityRecords;
        } else {
            readHotCitysCache();
            // The threshold of 5 counts the cached location record as well.
            if (cityRecords.size() < 5) {
                cityRecords.clear();
                addLocationRecord();
                cityRecords.addAll(dbHelper.getHotCities());
            }
        }
        return cityRecords;
    }

    public List<CityItemRecord> readHotCitysCache() {
        StringBuilder stringBuilder = FileTool.readFile(cachePath + currentLanguage, "UTF-8");
        // Cleared before parsing, so any failure inside the try leaves the list empty, which
        // getHotCityList then refills from the database.
        cityRecords.clear();
        try {
            String cacheString = stringBuilder.toString();
            MJLogger.d("CityManager", "readCacheCitys: " + cacheString);
            List<CityItemRecord> cityItemRecords = gson.fromJson(cacheString, new TypeToken<List<CityItemRecord>>() {
            }.getType());
            cityRecords.addAll(cityItemRecords);
        } catch (Exception e) {
            MJLogger.e("CityManager", "readCacheCitys: " + e.getMessage());
        }
        // Cached location entries get their name refreshed from the current location weather,
        // since the stored one may be old.
        for (CityItemRecord record : cityRecords) {
            if (record != null && record.cityID == -99) {
                record.cityName = getLocationCityName();
            }
        }
        return cityRecords;
    }

    private void refreshHotCityList() {
        getHotCityList();
    }

    /**
     * After a failed request, reloads the local list if the captured language differs from
     * currentLanguage.
     */
    private void refreshForLanguage(ELanguage language) {
        boolean equals = currentLanguage.equals(language.name());
        if (!equals) {
            currentLanguage = language.name();
            refreshHotCityList();
        }
        long interval = System.currentTimeMillis() - settingPrefer.getHotCityTime();
        if (!currentLanguage.equals(ELanguage.HK.name())) {
            if (equals && interval < 24 * 60 * 60 * 1000 && interval > 0) {

            }
        }
    }

    public void request() {
        // Captured for the callback, so a response is checked against the language in force when
        // the request started.
        final ELanguage language = settingCenter.getCurrentLanguage();

        boolean equals = currentLanguage.equals(language.name());

        // On a language change the local list is reloaded before any network fetch.
        if (!equals) {
            currentLanguage = language.name();
            refreshHotCityList();
        }
        long interval = System.currentTimeMillis() - settingPrefer.getHotCityTime();
        if (!currentLanguage.equals(ELanguage.HK.name())) {
            // Fetches when the language changed, when 86,400,000 ms (24 hours) or more have
            // passed, or when the stored time is not earlier than now. For example, a last success
            // 25 hours ago gives 90,000,000 and triggers a fetch.
            if (!equals || interval >= 24 * 60 * 60 * 1000 || interval <= 0) {
                HotCityListRequest hotCityListRequest = new HotCityListRequest();
                hotCityListRequest.execute(new MJCallbackBase<HotCityListResp>() {
                    @Override
                    protected void onSuccess(HotCityListResp hotCityListResp) {
                        onHotCityResponse(hotCityListResp, language);
                    }

                    @Override
                    protected void onFailed(MJException e) {
                        refreshForLanguage(language);
                    }

                    @Override
                    protected void onResponseCheckFail(IResult iResult) {
                        refreshForLanguage(language);
                    }
                });
            }
        }
    }
}
