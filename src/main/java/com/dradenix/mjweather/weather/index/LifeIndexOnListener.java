/*
 * Handles a click on a life index item by reporting the click, handing ad items to their ad
 * control, and otherwise opening the item's URL in the in-app browser. Before opening,
 * buildBrowserUrl adds a query separator, fills weather and device placeholders through
 * appendWeatherParams from the current city's cached weather, then appends language and unit
 * parameters.
 */
package com.dradenix.mjweather.weather.index;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.index.util.UrlBuilder;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.tool.preferences.units.UNIT_PRESSURE;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.IndexList;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.webview.BrowserActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeIndexOnListener implements View.OnClickListener {

	/**
	 * Item being clicked; when null, onClick does nothing.
	 */
	private IndexList.Index indexItem;
	/**
	 * Ad controls keyed by the item id as a string; may be null.
	 */
	private HashMap<String, CommonAdControl> adControls;

	public LifeIndexOnListener(IndexList.Index item, HashMap<String, CommonAdControl> adControl) {
		this.indexItem = item;
		this.adControls = adControl;
	}

	/**
	 * Replaces placeholders with values from the current city's weather and the device; with no
	 * current city (-1) or no cached weather, the URL is returned unchanged.
	 */
	private String appendWeatherParams(String url) {
		ProcessPrefer processPrefer = new ProcessPrefer();
		int cityId = processPrefer.getCurrentAreaId();
		Weather weather = WeatherProvider.getInstance().getWeather(cityId);
		if (cityId != -1 && weather != null) {
			ForecastDayList.ForecastDay tomorrow = null;
			List<ForecastDayList.ForecastDay> forecastDays = weather.mDetail.mForecastDayList.mForecastDay;
			// Tomorrow is the second forecast day; with fewer than two days, the high and low are
			// sent as -1.
			if (forecastDays.size() > 1) {
				tomorrow = forecastDays.get(1);
			}
			UrlBuilder builder = new UrlBuilder(url);
			builder.replace("{cond}", String.valueOf(weather.mDetail.mCondition.mTemperature))
				   .replace("{forecastHigh}", String.valueOf(tomorrow == null ? -1 : tomorrow.mTemperatureHigh))
				   .replace("{forecastLow}", String.valueOf(tomorrow != null ? tomorrow.mTemperatureLow : -1))
				   .replace("{aqi}", String.valueOf(weather.mDetail.mAqi.mValue))
				   .replace("{timestamp}", String.valueOf(System.currentTimeMillis()))
				   .replace("{cityId}", String.valueOf(cityId))
				   .replace("{platform}", "Android")
				   .replace("{net}", DeviceTool.getNetworkType())
				   .replace("{width}", String.valueOf(DeviceTool.getScreenWidth()))
				   .replace("{height}", String.valueOf(DeviceTool.getScreenHeight()))
				   .replace("{device}", Build.MODEL)
				   .replace("{isloc}", locationFlag(weather));
			// The device identifier is filled in only when this preference allows it.
			if (new ProcessPrefer().enableHttpImei()) {
				builder.replace("{identify}", DeviceTool.getIMEI());
			}
			url = builder.build();
		}
		return url;
	}

	private String locationFlag(Weather weather) {
		if (weather.isLocation()) {
			return "1";
		}
		return "0";
	}
	/**
	 * 根据温度单位、风速单位、气压单位重新拼装url连接
	 */
	private String buildBrowserUrl(String url) {
		// 拼接url
		StringBuilder urlTemp = new StringBuilder();
		// Adds ? or & so the parameters below follow a valid separator, e.g. a URL without ? ends
		// up as ...?lang=..., and one that already has ? ends up as ...&lang=....
		if (url.contains("?")) {
			urlTemp.append(url).append("&");
		} else {
			urlTemp.append(url).append("?");
		}

		urlTemp = new StringBuilder(appendWeatherParams(urlTemp.toString()));
		// Each parameter but the last ends with &, so the result ends with the pressure unit.
		urlTemp.append("lang=").append(SettingCenter.getInstance().getCurrentLanguage().name()).append("&");
		urlTemp.append("tu=").append(UNIT_TEMP.getSymbolByCurrentUnitTemp()).append("&");
		urlTemp.append("wu=").append(SettingCenter.getInstance().getCurrentUnitSpeed().getHttpTag()).append("&");
		urlTemp.append("au=").append(UNIT_PRESSURE.getSymbolByCurrentUnitPressure());
		return urlTemp.toString();
	}

	@Override
	public void onClick(View v) {
		if (null == indexItem) {
			return;
		}
		String id = String.valueOf(indexItem.mCode);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("property1", id);
		} catch (JSONException e) {
			MJLogger.e("LifeIndexOnListener", e);
		}

		// The click is reported with the index code before any branch, so both ad and plain clicks
		// are counted.
		EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_INDEX_CLICK, id, jsonObject);

		String tagId = String.valueOf(indexItem.id);
		// Ad items go to their ad control only when it has ad info with a non-empty click URL;
		// otherwise they fall through to the normal URL path.
		if (indexItem.isAd && adControls != null && tagId != null
			&& adControls.get(tagId) != null && adControls.get(tagId).getAdInfo() != null
			&& !TextUtils.isEmpty(adControls.get(tagId).getAdInfo().clickUrl)) {
			adControls.get(tagId).setClick(v);
			return;
		}
		String url = indexItem.mUrl;
		if (url == null) {
			return;
		}
		Intent intent = new Intent(MJApplication.sContext, BrowserActivity.class);
		// Code 1 gets a fixed title resource; other codes pass no title.
		if (indexItem.mCode == 1) {
			intent.putExtra("title", R.string.life_item_car_limit);
		}
		intent.putExtra("index_code", indexItem.mCode);
		intent.putExtra("target_url", buildBrowserUrl(url));
		// Required because the activity is started from the application context, not from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppDelegate.getAppContext().startActivity(intent);
	}


}
