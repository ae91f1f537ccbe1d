/*
 * Builds a JSON record of an ad creative from the current city, that city's weather and the ad's
 * own fields. It reports the record twice: as a MojiAdMaterialStatRequest and as an event property
 * through EventManager. The two public send methods map the ad's adPositionStat to ad_type 1 for
 * AD_THIRD_API_PRIORITY or 2 for AD_THIRD_SDK_PRIORITY. They skip null ads and every other value.
 * The splash and common report paths fill the same keys, and the common path also adds an icon
 * URL. Each report starts from a fresh JSONObject, so no state carries over between calls.
 */
package com.dradenix.mjad.statistics;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.http.log.MojiAdMaterialStatRequest;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.splash.data.AdSplashVideo;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.EVENT_TAG_AD;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告素材统计
 */
public class AdMaterialStat {

    /**
     * Key name equal to the "unique_id" literal under which both report methods store the ad's
     * sessionId.
     */
    public static final String UNIQUE_ID = "unique_id";

    public AdMaterialStat() {
        ProcessPrefer processPrefer = new ProcessPrefer();
    }

    /**
     * Returns with no request and no event when there is no current area.
     */
    private void reportSplashAdStat(boolean isAppear, int ad_type, AdSplashVideo adSplashVideo) {
        JSONObject jsonObject = new JSONObject();
        AreaInfo areaInfo = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
        if (areaInfo == null) {
            return;
        }
        Weather weatherInfo = WeatherProvider.getInstance().getWeather(areaInfo.cityId);
        try {
            if (areaInfo != null) {
                // For a located area, the id returned by MJAreaManager.getLocationAreaRealId
                // becomes city_id; weather is still looked up by areaInfo.cityId.
                if (areaInfo.isLocation) {
                    jsonObject.put("city_id", MJAreaManager.getLocationAreaRealId(AppDelegate.getAppContext()));
                    jsonObject.put("is_local", true);
                } else {
                    jsonObject.put("city_id", areaInfo.cityId);
                    jsonObject.put("is_local", false);
                }
            }

            // Weather keys are optional: weather_id and temp need a condition, and aqi needs an
            // AQI entry.
            if (weatherInfo != null && weatherInfo.mDetail != null) {
                if (weatherInfo.mDetail.mCondition != null) {
                    jsonObject.put("weather_id", weatherInfo.mDetail.mCondition.mIcon);
                    jsonObject.put("temp", weatherInfo.mDetail.mCondition.mTemperature);
                }
                if (weatherInfo.mDetail.mAqi != null) {
                    jsonObject.put("aqi", weatherInfo.mDetail.mAqi.mValue);
                }
            }
            // position and ad_img_url are left out when the ad lacks them.
            if (adSplashVideo.position != null) {
                jsonObject.put("position", adSplashVideo.position.value);
            }
            jsonObject.put("ad_id", adSplashVideo.id);
            jsonObject.put("ad_style", adSplashVideo.splashShowType);
            jsonObject.put("ad_title", adSplashVideo.title);
            jsonObject.put("ad_desc", adSplashVideo.desc);
            jsonObject.put("ad_click_url", adSplashVideo.clickUrl);
            if (adSplashVideo.imageInfo != null) {
                jsonObject.put("ad_img_url", adSplashVideo.imageInfo.imageUrl);
            }
            jsonObject.put("app_star", adSplashVideo.appStar);
            // JSONObject.put throws JSONException for NaN or infinite doubles, so such a price
            // becomes -1; this also writes -1 back into the caller's ad object.
            if (Double.isNaN(adSplashVideo.appPrice) || Double.isInfinite(adSplashVideo.appPrice)) {
                adSplashVideo.appPrice = -1;
            }
            jsonObject.put("app_price", adSplashVideo.appPrice);
            jsonObject.put("unique_id", adSplashVideo.sessionId);
            // stat_type is 1 when isAppear is true, otherwise 2.
            jsonObject.put("stat_type", isAppear ? 1 : 2);
            jsonObject.put("ad_type", ad_type);
            // The platform value is derived by AdUtil from the ad id together with its partner
            // field.
            jsonObject.put("body_params_ad_platform", AdUtil.parseAdPlatform(adSplashVideo.id, adSplashVideo.partener));
            // position_city is always the located area's id, even when city_id holds a chosen
            // city.
            jsonObject.put("position_city", MJAreaManager.getLocationAreaRealId(AppDelegate.getAppContext()));
            MJLogger.d("AdMaterialStat", "sendSplashAdStat: " + jsonObject.toString());
            MojiAdMaterialStatRequest mojiAdMaterialStatRequest = new MojiAdMaterialStatRequest(jsonObject);
            mojiAdMaterialStatRequest.execute();

            // lat and lon are put only after the request has been created and executed; the event
            // string built below includes them.
            MJLocation location = HistoryLocationHelper.getHistoryLocation(WeatherProvider.getContext(), MJLocationSource.AMAP_LOCATION);
            if (null != location) {
                jsonObject.put("lat", location.getLatitude());
                jsonObject.put("lon", location.getLongitude());
            }
        } catch (JSONException e) {
            MJLogger.e("AdMaterialStat", e);
        }
        // Runs after the try block, so a JSONException partway through still sends the keys put
        // before it.
        EventManager.getInstance().notifEventWithProperty(EVENT_TAG_AD.MAIN_AD_AD_CREATIVEDATA_ST, jsonObject.toString());
    }

    /**
     * Same flow and keys as reportSplashAdStat, reading AdCommon's adStyle and description, plus
     * ad_icon_url when icon info exists.
     */
    private void reportCommonAdStat(boolean isAppear, int ad_type, AdCommon adCommon) {
        JSONObject jsonObject = new JSONObject();
        AreaInfo areaInfo = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
        if (areaInfo == null) {
            return;
        }
        Weather weatherInfo = WeatherProvider.getInstance().getWeather(areaInfo.cityId);
        try {
            if (areaInfo != null) {
                if (areaInfo.isLocation) {
                    jsonObject.put("city_id", MJAreaManager.getLocationAreaRealId(AppDelegate.getAppContext()));
                    jsonObject.put("is_local", true);
                } else {
                    jsonObject.put("city_id", areaInfo.cityId);
                    jsonObject.put("is_local", false);
                }
            }

            if (weatherInfo != null && weatherInfo.mDetail != null) {
                if (weatherInfo.mDetail.mCondition != null) {
                    jsonObject.put("weather_id", weatherInfo.mDetail.mCondition.mIcon);
                    jsonObject.put("temp", weatherInfo.mDetail.mCondition.mTemperature);
                }
                if (weatherInfo.mDetail.mAqi != null) {
                    jsonObject.put("aqi", weatherInfo.mDetail.mAqi.mValue);
                }
            }
            if (adCommon.position != null) {
                jsonObject.put("position", adCommon.position.value);
            }
            jsonObject.put("ad_id", adCommon.id);
            jsonObject.put("ad_style", adCommon.adStyle);
            jsonObject.put("ad_title", adCommon.title);
            jsonObject.put("ad_desc", adCommon.description);
            jsonObject.put("ad_click_url", adCommon.clickUrl);
            if (adCommon.imageInfo != null) {
                jsonObject.put("ad_img_url", adCommon.imageInfo.imageUrl);
            }
            if (adCommon.iconInfo != null) {
                jsonObject.put("ad_icon_url", adCommon.iconInfo.iconUrl);
            }
            jsonObject.put("app_star", adCommon.appStar);
            // Same NaN and infinity guard as the splash path; -1 is written into adCommon as well.
            if (Double.isNaN(adCommon.appPrice) || Double.isInfinite(adCommon.appPrice)) {
                adCommon.appPrice = -1;
            }
            jsonObject.put("app_price", adCommon.appPrice);
            jsonObject.put("unique_id", adCommon.sessionId);
            jsonObject.put("stat_type", isAppear ? 1 : 2);
            jsonObject.put("ad_type", ad_type);
            jsonObject.put("body_params_ad_platform", AdUtil.parseAdPlatform(adCommon.id, adCommon.partener));
            jsonObject.put("position_city", MJAreaManager.getLocationAreaRealId(AppDelegate.getAppContext()));
            MJLogger.d("AdMaterialStat", "sendCommonAdStat: " + jsonObject.toString());
            MojiAdMaterialStatRequest mojiAdMaterialStatRequest = new MojiAdMaterialStatRequest(jsonObject);
            mojiAdMaterialStatRequest.execute();

            // As in the splash path, the location is added only after the request has run.
            MJLocation location = HistoryLocationHelper.getHistoryLocation(WeatherProvider.getContext(), MJLocationSource.AMAP_LOCATION);
            if (null != location) {
                jsonObject.put("lat", location.getLatitude());
                jsonObject.put("lon", location.getLongitude());
            }
        } catch (JSONException e) {
            MJLogger.e("AdMaterialStat", e);
        }
        EventManager.getInstance().notifEventWithProperty(EVENT_TAG_AD.MAIN_AD_AD_CREATIVEDATA_ST, jsonObject.toString());
    }


    /**
     * API-priority ads report ad_type 1 and SDK-priority ads report 2; a null ad or any other
     * adPositionStat sends nothing.
     */
    public void sendSplashAdStat(boolean isAppear, AdSplashVideo adSplashVideo) {
        if (adSplashVideo != null && adSplashVideo.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
            reportSplashAdStat(isAppear, 1, adSplashVideo);
            return;
        }
        if (adSplashVideo != null && adSplashVideo.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            reportSplashAdStat(isAppear, 2, adSplashVideo);
            return;
        }
    }

    /**
     * Same mapping as sendSplashAdStat, routed to reportCommonAdStat.
     */
    public void sendCommonAdStat(boolean isAppear, AdCommon adCommon) {
        if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
            reportCommonAdStat(isAppear, 1, adCommon);
            return;
        }
        if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            reportCommonAdStat(isAppear, 2, adCommon);
            return;
        }
    }

}
