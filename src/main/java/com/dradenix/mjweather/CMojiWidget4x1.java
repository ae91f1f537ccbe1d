/*
 * Home-screen widget provider for the 4x1 size: it reports its size to MJAppWidgetProvider and
 * turns each tapped hotspot into one of the base class's action calls. onEnabled switches the
 * component back on if it had been explicitly disabled.
 */
package com.dradenix.mjweather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dradenix.appwidget.core.EWidgetSize;
import com.dradenix.appwidget.core.MJAppWidgetProvider;
import com.dradenix.appwidget.hotspot.EHotspotPosition;

public class CMojiWidget4x1 extends MJAppWidgetProvider {
	@Override
	protected EWidgetSize widgetSize() {
		return EWidgetSize.ST_4x1;
	}

	@Override
	protected void onHotspotAction(Context context, EHotspotPosition hotspotPosition, Intent intent) {
		switch (hotspotPosition) {
		case COVER:
			startLauncherActivity(context);
			break;
		case CHANGE_CITY:
			changCityAction(context);
			break;
		case UPDATE_WEATHER:
			updateWeatherAction(context);
			break;
		case WEATHER_ALERT:
			dealAlertAction(context);
			break;
		case VOICE_ALARM:
			dealVoiceAction(context);
			break;
		case DAILY_DETAIL:
			// A null intent and a missing "index" extra both fall back to 1, so a tap carrying
			// index 3 opens day 3 and a bare tap opens day 1.
			int index = intent != null ? intent.getIntExtra("index", 1) : 1;
			dealDailyAction(context, index);
			break;
		case SHORT_FORECAST:
			dealShortAction(context);
			break;
		case OPEN_APP:
			oppenApp(context);
			break;
		case ADD_CITY:
			dealAddAction(context);
			break;
		case RIGHT:
		case LEFT:
			// LEFT and RIGHT share one handler, which receives the position so it can tell them
			// apart.
			dealCustomAction(context, hotspotPosition);
			break;
		// Positions with no case here, such as BOTTOM_MID, are ignored at this size.
		default:
			break;
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// 当widget第一次被创建时，启用该组件
		ComponentName provider = new ComponentName(context, getClass());
		PackageManager pm = context.getPackageManager();
		int state = pm.getComponentEnabledSetting(provider);
		// ENABLED and DEFAULT are left untouched, so the setting is written only when it differs
		// from both.
		if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED != state && PackageManager.COMPONENT_ENABLED_STATE_DEFAULT != state) {
			// DONT_KILL_APP keeps the app process alive, since this call runs inside it.
			pm.setComponentEnabledSetting(provider, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
	}
}
