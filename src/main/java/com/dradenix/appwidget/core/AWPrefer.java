/*
 * Private preference store "appwidget_prefer" for widget state: the widget sizes in use, and the
 * last-try time and back-off window that WeatherRepeater uses to throttle auto-updates.
 */
package com.dradenix.appwidget.core;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;

public class AWPrefer extends BasePreferences {

	public enum AWKey implements IPreferKey {
		WIDGET_ANIMATION, EWIDGET_SIZE,RESOLUTION,WIDGET_USE_BACK,WIDGET_USE_BACK_ORG,
		LAST_TRY_UPDATE_TIME,UPDATE_WINDOW_TIME
	}
	
	public AWPrefer(Context context) {
		super(context);
	}

	@Override
	public String getPreferenceName() {
		return "appwidget_prefer";
	}

	@Override
	public int getFileMode() {
		return Context.MODE_PRIVATE;
	}
	public void setLastTryTime(long lastTryTime){
		setLong(AWKey.LAST_TRY_UPDATE_TIME, lastTryTime);
	}
	public long getLastTryTime(){
		return getLong(AWKey.LAST_TRY_UPDATE_TIME, 0);
	}
	
	public void setUpdateWindow(long updateWindow){
		setLong(AWKey.UPDATE_WINDOW_TIME, updateWindow);
	}
	public long getUpdateWindow(){
		// Defaults to 5 minutes (300,000 ms) until WeatherRepeater stores a wider or reset window.
		return getLong(AWKey.UPDATE_WINDOW_TIME, 5*60*1000);
	}
	
}
