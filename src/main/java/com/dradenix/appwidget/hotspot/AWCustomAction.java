/*
 * Carries one widget hotspot action, a type plus an action string, and carries it out when
 * doAction is called. Event actions either refresh the current city's weather or rotate the
 * current area to the next saved one. App actions open the system clock or calendar by trying a
 * fixed list of intents in order through tryStartActivity, stopping at the first that starts. When
 * none starts, a failure toast is shown.
 */
package com.dradenix.appwidget.hotspot;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.appwidget.R;
import com.dradenix.appwidget.WeatherRepeater;
import com.dradenix.appwidget.core.ELayer;
import com.dradenix.appwidget.core.MJWidgetManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.util.List;

public class AWCustomAction {

	public static final String REFRESH = "refresh";
	public static final String CHANGE_CITY = "change";
	public enum EActionTYPE {
		TYPE_APP,
		TYPE_EVENT
	}
	
	public EActionTYPE mType;
	public String mAction;
	
	public AWCustomAction(EActionTYPE type, String action) {
		mType = type;
		mAction = action;
	}
	
	/**
	 * Tries the calendar category intent, then known vendor calendar components, in order; the
	 * first one that resolves and starts ends the search.
	 */
	private void launchCalendar(Context context) {
		//1.APP_CALENDAR分类
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_APP_CALENDAR);
		intent.setAction(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}

		//2.Android原生
		intent = new Intent();
		intent.setClassName("com.android.calendar", "com.android.calendar.LaunchActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}

		//3.谷歌原生
		intent = new Intent();
		intent.setClassName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//4.htc手机
		intent = new Intent();
		intent.setClassName("com.htc.calendar", "com.htc.calendar.MonthActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//5.摩托罗拉
		intent = new Intent();
		intent.setClassName("com.motorola.calendar", "com.android.calendar.AllInOneActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//6.华硕
		intent = new Intent();
		intent.setClassName("com.asus.calendar", "com.android.calendar.AllInOneActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//7.三星
		intent = new Intent();
		intent.setClassName("com.samsung.android.calendar", "com.android.calendar.AllInOneActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//8.vivo
		intent = new Intent();
		intent.setClassName("com.bbk.calendar", "com.bbk.calendar.MainActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		// Reached only when every candidate failed to resolve or start.
		Toast.makeText(context, R.string.hots_click_failed, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * ACTION_SHOW_ALARMS exists only from KitKat (API 19), so older devices get ACTION_SET_ALARM;
	 * the version check is what the lint suppression covers.
	 */
	@SuppressLint("NewApi") 
	private void launchClock(Context context) {
		//1.按系统版本选择闹钟动作
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (tryStartActivity(intent, context)) {
				return;
			}
		}else {
			Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (tryStartActivity(intent, context)) {
				return;
			}
		}
		
		//2.OPPO手机
		Intent intent = new Intent();
		intent.setClassName("com.coloros.alarmclock", "com.coloros.alarmclock.AlarmClock");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		//3.原生
		intent = new Intent();
		intent.setClassName("com.android.deskclock", "com.android.deskclock.AlarmClock");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//4.htc手机
		intent = new Intent(); 
		intent.setClassName("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//5.手机坚果3
		intent = new Intent(); 
		intent.setClassName("com.android.alarmclock", "com.android.alarmclock.AlarmClock");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//6.三星手机
		intent = new Intent();
		intent.setClassName("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//7.谷歌原生
		intent = new Intent();
		intent.setClassName("com.google.android.deskclock", "com.android.deskclock.AlarmClock");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		// The same package is tried with a second activity name in case the first one is not
		// present.
		intent = new Intent();
		intent.setClassName("com.google.android.deskclock", "com.android.deskclock.DeskClock");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//8.摩托罗拉
		intent = new Intent();
		intent.setClassName("com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//9.原生闹钟主界面
		intent = new Intent();
		intent.setClassName("com.android.deskclock", "com.android.deskclock.AlarmsMainActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		// ACTION_SET_ALARM is tried again as a late fallback on every version, not only below
		// KitKat.
		intent = new Intent(AlarmClock.ACTION_SET_ALARM);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		//10.LG
		intent = new Intent("com.lge.alarm.alarmclocknew.deskclock");
		// This candidate uses a custom action string instead of a component name.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (tryStartActivity(intent, context)) {
			return;
		}
		
		Toast.makeText(context, R.string.hots_click_failed, Toast.LENGTH_SHORT).show();
		
	}
	
	private boolean tryStartActivity(Intent intent, Context context) {
		// resolveActivity returns null when no activity matches, so unmatched candidates are
		// skipped without an exception. Setting the resolved component pins the launch to it, and
		// any exception from startActivity also returns false so the caller moves on to its next
		// candidate.
		ComponentName comp = intent.resolveActivity(context.getPackageManager());  
		if (comp != null) {
	    	intent.setComponent(comp);
	    	try {
	    		context.startActivity(intent);
				return true;
			} catch (Exception e) {
				return false;
			}
	    }
		return false;
	}

	public void doAction(Context context) {
		// A null context makes the whole call a no-op, since toasts, broadcasts and launches all
		// need it.
		if (context == null) {
			return;
		}
		
		switch (mType) {
		case TYPE_EVENT:
			if (REFRESH.equals(mAction)) {
				WeatherRepeater repeater = new WeatherRepeater();
				Weather w = WeatherProvider.getInstance().getWeather(
						repeater.getCurrAreaID());
				// The toast needs cached weather for the city name, but the update request below
				// is sent whether or not it exists.
				if (w != null) {
					Toast.makeText(
							context,
							DeviceTool
							.getStringById(R.string.Widget_update)
									+ w.mDetail.mCityName
									+ DeviceTool
									.getStringById(R.string.Widget_wait),
							Toast.LENGTH_SHORT).show();
				}
				new WeatherUpdater().updateWeather(repeater.getCurrAreaID(),
						null, WeatherUpdater.UPDATE_TYPE.WIDGET_CLICK);
				// Redraws the face at once with cached data, without waiting for the requested
				// update.
				MJWidgetManager.getInstance().update(context, ELayer.FACE);
			} else if (CHANGE_CITY.equals(mAction)) {
				List<AreaInfo> areas = MJAreaManager
						.getAllAreas(context);
				// Switching needs at least two saved areas; null, empty or single-area lists show
				// the no-city toast instead.
				if (areas != null && areas.size() > 1) {
					ProcessPrefer pp = new ProcessPrefer();
					int size = areas.size();
					for (int i = 0; i < size; i++) {
						if (areas.get(i).cityId == pp.getCurrentAreaId()) {
							// The modulo wraps to the start, e.g. with 3 areas and the current one
							// at index 2, (2 + 1) % 3 = 0 picks the first. If the current id is
							// not in the list, the loop ends with no change and no toast.
							AreaInfo cityInfo = areas.get((i + 1) % size);
							Toast.makeText(
									context,
									DeviceTool
											.getStringById(R.string.Widget_change)
											+ cityInfo.cityName
											+ DeviceTool
													.getStringById(R.string.Widget_wait),
									Toast.LENGTH_SHORT).show();
							// The new id is stored before the broadcast and before current weather
							// is read, so both see the new city.
							pp.setCurrentAreaId(cityInfo.cityId);
							context.sendBroadcast(new Intent(
									"com.dradenix.widget.change.city"));

							Weather w = new WeatherRepeater()
									.getCurrAreaWeather();
							// With cached weather the face is redrawn and the real area id is
							// taken from its detail; without it, an update is requested for the
							// new city instead.
							if (w != null) {
								MJWidgetManager.getInstance().update(context,
										ELayer.FACE);
								// 设置当前真实区域id
								if (w.mDetail != null) {
									Detail detail = w.mDetail;
									pp.setCurrentRealAreaId((int) detail.mCityId);
								}
							} else {
								new WeatherUpdater().updateWeather(
										cityInfo.cityId, null,
										WeatherUpdater.UPDATE_TYPE.WIDGET_CLICK);
							}
							// Stops after the first match so the area advances by one step only.
							return;
						}
					}
				} else {
					Toast.makeText(
							context,
							DeviceTool
									.getStringById(R.string.Widget_check_Nocity),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				MJLogger.d("AWCustomAction", "unknown action");
			}
			break;
		case TYPE_APP:
			MJLogger.i("aotuman", mAction);
			// App actions must be non-empty and contain "|"; only three exact strings are handled,
			// and any other one is ignored silently.
			if (TextUtils.isEmpty(mAction) 
					|| !mAction.contains("|")) {
				MJLogger.d("AWCustomAction", "mAction invalid");
				break;
			}
			if ("phone_clock|phone_clock".equals(mAction)) {
				launchClock(context);
			} else if ("phone_calendar|phone_calendar".equals(mAction)) {
				launchCalendar(context);
			}else if ("none|none".equals(mAction)) {
				Toast.makeText(context, 
						DeviceTool.getStringById(R.string.Widget_no_setting), 
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
