/*
 * Shows CityItemRecord entries as tappable grid labels and highlights those whose id appears in
 * the given AreaInfo list. A tap sends a Message to the supplied Handler: what 112 for an
 * already-added city unless requestCode equals AddAreaActivity.ME_REQUEST_CODE, otherwise what
 * 1002 carrying the city id and name, after a CITY_ADD statistics event chosen by fromSource. The
 * added ids and hasLocation are computed once in the constructor, so later changes to areaInfos
 * are not reflected.
 */
package com.garvenia.area;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.areamanagement.entity.CityItemRecord;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.ArrayList;
import java.util.List;

public class CityGridAdapter extends BaseAdapter {
	private List<CityItemRecord> records;
	private final LayoutInflater inflater;
	private Handler handler;
	private long lastClickTime;
	private Context context;
	private List<AreaInfo> areaInfos;
	private List<Integer> cityIds = new ArrayList<Integer>();
	private String fromSource;
	/**
	 * Stays 0 when the five-argument constructor is used, so with that constructor already-added
	 * cities always send 112.
	 */
	private int requestCode;
	private boolean hasLocation;
	
	/**
	 * @param context
	 * @param handler
	 * @param records
	 * @param areaInfos
	 * @param fromSource 添加城市方式来源，便于分别统计
	 */
	public CityGridAdapter(Context context, Handler handler, List<CityItemRecord> records,
						   List<AreaInfo> areaInfos, String fromSource) {
		this.fromSource = fromSource;
		this.context = context;
		this.handler = handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.records = records;
		this.areaInfos = areaInfos;
		initCityIds();
	}

	/**
	 * Besides copying the ids, sets hasLocation when any entry has id -99; nothing in this class
	 * resets it to false.
	 */
	private void initCityIds(){
		for(int i=0; i < areaInfos.size(); i++){
			cityIds.add(areaInfos.get(i).cityId);
			if(areaInfos.get(i).cityId == -99){
				hasLocation = true;
			}
		}
	}
	/**
	 * 获取cityName
	 * @param cityID
	 * @return 定位城市的简称，没有时返回“定位”
	 */
	private String getCityName(int cityID) {
		String name = "";
		// The weather's brief name is used only when it is non-empty and areaInfos held a -99
		// entry; otherwise, including when there is no weather for the id, the label falls back to
		// the location string resource.
		Weather w = WeatherProvider.getInstance().getWeather(cityID);
		if (w != null && w.mDetail != null && !TextUtils.isEmpty(w.mDetail.cityBriefName)
				&& hasLocationCity()) {
			name =  w.mDetail.cityBriefName;
		}else{
			name =  context.getResources().getString(R.string.location);
		}
		return name;
	}
	/**
	 * @param cityID
	 * @return 该城市是否已添加
	 */
	private boolean isCityAdded(int cityID){
		MJLogger.d("MJCityId","cityId = " + cityID);
		return cityIds.contains(cityID);
	}
	/**
	 * 防止1秒内重复点击
	 * @return 是否可以响应点击
	 */
	public boolean canClick() {
		// Example: lastClickTime starts at 0, so the first click passes; a click 800 ms later is
		// rejected without moving the reference, and one 1200 ms after the first is accepted and
		// becomes the new reference.
		if (Math.abs(System.currentTimeMillis() - lastClickTime) > 1000) {
			lastClickTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports disabled, so the grid's own item click and selection are off; taps
		// reach only the listener set on each item's inner layout in getView.
		return false;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused, so the colours,
		// background and listener are always set from scratch.
		convertView = inflater.inflate(R.layout.city_search_grid_item, parent, false);
		LinearLayout llGridItem = (LinearLayout) convertView.findViewById(R.id.ll_griditem_city_name);
		final TextView cityName = (TextView) convertView.findViewById(R.id.griditem_city_name);
		final CityItemRecord cityItemRecord = records.get(position);
		final int cityID = cityItemRecord.cityID;
		String name = cityItemRecord.cityName;
		if(cityID == -99){
			name = getCityName(cityID);
		}
		((LinearLayout) convertView).setGravity(Gravity.CENTER);
		cityName.setText(name);
		// A 7-character name marks the text view selected, while a 6-character one does not.
		if(!TextUtils.isEmpty(name) && name.length() > 6){
			cityName.setSelected(true);
		}

		// Only a -99 record at position 0 gets the locating icon and this colouring; a -99 record
		// at any other position falls to the added-or-not branch below.
		if(position == 0 && cityItemRecord.cityID == -99){ /*首行 “定位”*/
			cityName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locating_icon, 0, 0, 0);
			if(hasLocationCity()){
				cityName.setTextColor(this.context.getResources().getColor(R.color.blue));
			}else{
				cityName.setTextColor(this.context.getResources().getColor(R.color.city_search_item_text_selector));
			}

		}else{
			if(isCityAdded(cityID)) {
				cityName.setTextColor(this.context.getResources().getColor(R.color.blue));
				llGridItem.setBackgroundResource(R.drawable.city_search_grid_click_pressed);
			} else {
				llGridItem.setBackgroundResource(R.drawable.add_city_search_grid_click_bg);
				cityName.setTextColor(this.context.getResources().getColor(R.color.city_search_item_text_selector));
			}
		}

		llGridItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!canClick())
					return;
				// The record is read again by position at click time, and its raw cityName is sent
				// even for a -99 record whose shown label came from getCityName.
				CityItemRecord _cityItemRecord = records.get(position);
				String _cityNameStr = _cityItemRecord.cityName;
				int _cityID = _cityItemRecord.cityID;
				Message cityMessage = new Message();
				// Example: with requestCode 17 an already-added city skips 112 and is sent as 1002
				// like a new one.
				if(isCityAdded(_cityID) && requestCode != AddAreaActivity.ME_REQUEST_CODE){
					cityMessage.what = 112;
				}else{
					// Only "hot" and "scen" produce an event: "hot" reports "1" for ordinary ids
					// and "4" for -99, "scen" reports "2", and any other source reports nothing.
					if(fromSource != null && !TextUtils.isEmpty(fromSource)){
						if(fromSource.equals("hot")){
							if(_cityID != -99){
								EventManager.getInstance().notifEvent(EVENT_TAG.CITY_ADD, "1");  // 热门城市
							}else{
								EventManager.getInstance().notifEvent(EVENT_TAG.CITY_ADD, "4");  // 热门城市中的当前所在地
							}
						}else if(fromSource.equals("scen")){
							EventManager.getInstance().notifEvent(EVENT_TAG.CITY_ADD, "2");  // 分类
						}
					}
					
					Bundle info = new Bundle();
					info.putInt("city_id", _cityID);
					info.putString("city_name", _cityNameStr);
					cityMessage.what = 1002;
					cityMessage.obj = info;
				}
				handler.sendMessage(cityMessage);
			}
		});
		return convertView;
	}
	public CityGridAdapter(Activity mActivity, Handler handler,
			List<CityItemRecord> city_records, List<AreaInfo> areaInfos,
			String fromSource, int requestCode) {
		// Delegates first so the id snapshot is built, then stores the caller's request code.
		this(mActivity, handler, city_records, areaInfos, fromSource);
		this.requestCode = requestCode;
	}
	/**
	 * @return the hasLocation
	 */
	public boolean hasLocationCity() {
		return hasLocation;
	}

}
