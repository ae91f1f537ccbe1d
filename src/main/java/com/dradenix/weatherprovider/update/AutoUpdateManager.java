/*
 * Schedules the next automatic weather refresh as a wake-up alarm that starts
 * WeatherUpdateService, kept inside a daily window given by start and end clock times from
 * SettingPrefer. When auto-update is on, scheduleNextUpdate turns those times into today's dates
 * and checks whether now falls before, inside or after the window, including windows that cross
 * midnight. From that it picks today's start, tomorrow's start or a time one interval ahead.
 * Inside the window, computeUpdateTimeInWindow measures the interval from the current area's last
 * weather update and backs off after failures.
 */
package com.dradenix.weatherprovider.update;

import android.app.PendingIntent;
import android.content.Intent;

import com.dradenix.alarm.MJAlarmManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.SettingPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.weatherprovider.Service.WeatherUpdateService;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AutoUpdateManager {
	private static String TAG = "AutoUpdateManager";
	/**
	 * One minute in milliseconds, the unit of the failure backoff.
	 */
	private static long baseRetryDelay = 60000;

	private static long computeUpdateTimeInWindow(Date now, long updateInterval, long updateTime) {
		// normal update time
		MJLogger.d(TAG, "start before end and in update time, use last weather update time");
		ProcessPrefer processPrefer = new ProcessPrefer();
		int currentAreaId = processPrefer.getCurrentAreaId();
		// With no current area, or no stored weather for it, the passed-in now-plus-interval time
		// is returned unchanged.
		if (currentAreaId != -1) {
			Weather currentWeather = WeatherProvider.getInstance().getWeather(currentAreaId);
			if (currentWeather != null) {
				long lastUpdate = currentWeather.mUpdatetime;
				updateTime = lastUpdate + updateInterval;
				if (updateTime < now.getTime()) {
					// The backoff grows by 15 minutes per recorded failure plus one minute, capped
					// at the interval: two failures give 15*2*60000+60000 = 1,860,000 ms (31 min).
					long backoff = Math.min((15 * processPrefer.getWeatherUpdateFailTime() * baseRetryDelay + baseRetryDelay), updateInterval);
					updateTime = now.getTime() + backoff;
					MJLogger.d(TAG, "weather update time too long, update " + backoff + "ms later");
				}
			}
		}
		return updateTime;
	}

	private static long getNextDayTime(Date setTime) {
		Calendar cal = Calendar.getInstance();
		// Calendar is lenient by default, so adding a day past the year's last day rolls over into
		// January. The current milliseconds are kept.
		cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 1);
		cal.set(Calendar.HOUR_OF_DAY, setTime.getHours());
		cal.set(Calendar.MINUTE, setTime.getMinutes());
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis();
	}

	private static void scheduleAlarm(long wakeupTime) {
		if (WeatherProvider.getContext() == null) {
			MJLogger.d(TAG, "set next alarm but context null");
			return;
		}
		MJLogger.d(TAG, "set next alarm " + new Date(wakeupTime).toString());
		try {
			// Request code 0 with the same intent gives an equal PendingIntent on every call, and
			// FLAG_UPDATE_CURRENT keeps that single intent.
			PendingIntent updatePendingIntent = PendingIntent.getService(WeatherProvider.getContext(), 0,
					new Intent(WeatherProvider.getContext(), WeatherUpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT);
			MJAlarmManager.setSystemAlarm(WeatherProvider.getContext(), MJAlarmManager.TriggerType.TRIGGER_TYPE_WAKEUP_CURRENT_TIME_MILLIS, wakeupTime, updatePendingIntent);
		} catch (NullPointerException e) {
			MJLogger.e(TAG, e);
		}
	}

	private static void scheduleNextUpdate(String start, String end) {
		Date now = new Date();
		final String startTime = start;
		final String endTime = end;

		Date startDate = getDateByTime(startTime);
		Date endDate = getDateByTime(endTime);
		// The setting is in hours: 1.5 gives 1.5*3600*1000 = 5,400,000 ms.
		final long updateInterval = (long) (SettingPrefer.getInstance().getUpdateInterval() * 3600f * 1000f);
		// Only this log line runs on the pool; the scheduling below stays on the caller's thread.
		MJPools.executeWithMJThreadPool(new Runnable() {
			@Override
			public void run() {
				MJLogger.d(TAG, "setNextUpdateTime startTime = " + startTime + ", endTime = " + endTime + ", interval = " + SettingPrefer.getInstance().getUpdateInterval());
			}
		}, ThreadType.IO_THREAD, ThreadPriority.LOW);

		long nextUpdateTime = now.getTime();

		// Same-day window, e.g. 07:00–22:00. If the parsed start and end are equal, neither branch
		// matches and the alarm is set for now.
		if (startDate.before(endDate)) {
			MJLogger.d(TAG, "start before end");
			if (now.before(startDate)) {
				MJLogger.d(TAG, "start before end and now before start");
				nextUpdateTime = startDate.getTime();
			} else if (now.after(endDate) || now.equals(endDate)) {
				MJLogger.d(TAG, "start before end and now after end");
				nextUpdateTime = getNextDayTime(startDate);
			} else {
				nextUpdateTime = now.getTime() + updateInterval;
				Date nextUpdateDate = new Date(nextUpdateTime);
				if (nextUpdateDate.after(endDate)) {
					MJLogger.d(TAG, "start before end and in update time, but add interval after end");
					nextUpdateTime = getNextDayTime(startDate);
				} else {
					nextUpdateTime = computeUpdateTimeInWindow(now, updateInterval, nextUpdateTime);
				}
			}
		} else if (startDate.after(endDate)) {
			// Window crossing midnight, e.g. 22:00–06:00, where the span from end to start is
			// outside it.
			MJLogger.d(TAG, "start after end");
			if ((now.after(endDate) || now.equals(endDate)) && now.before(startDate)) {
				MJLogger.d(TAG, "start after end and outside update time");
				nextUpdateTime = startDate.getTime();
			}else{
				MJLogger.d(TAG, "start after end and in update time");
				nextUpdateTime = now.getTime() + updateInterval;
				// Inside a midnight-spanning window, the limit is today's end time before it, else tomorrow's.
				if (nextUpdateTime > (now.before(endDate) ? endDate.getTime() : getNextDayTime(endDate))) {
					MJLogger.d(TAG, "start after end and in update time, but add interval after end");
					// Before today's end, today's start later in the day is the next slot;
					// otherwise the next slot is tomorrow's start.
					nextUpdateTime = now.before(endDate) ? startDate.getTime() : getNextDayTime(startDate);
				}else{
					nextUpdateTime = computeUpdateTimeInWindow(now, updateInterval, nextUpdateTime);
				}
			}
		}
		scheduleAlarm(nextUpdateTime);
	}

	public static Date getDateByTime(String time) {
		Date date = null;
		Calendar ca = Calendar.getInstance();
		// Builds today's date plus the given "HH:mm" time and a random second from 0 to 59, which
		// the pattern below parses. On a parse failure the error is logged and null is returned.
		String dateTime = ca.get(Calendar.YEAR) + "-" + (ca.get(Calendar.MONTH) + 1)
				+ "-" + ca.get(Calendar.DAY_OF_MONTH) + " " + time.trim() + ":" + new Random().nextInt(60);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(dateTime);
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		}
		return date;
	}

	public static void setNextUpdateTime() {
		// Nothing is scheduled when auto-update is off.
		if (SettingPrefer.getInstance().getAutoUpdate()) {
			String start = SettingPrefer.getInstance().getStartUpdateTime();
			String end = SettingPrefer.getInstance().getEndUpdateTime();
			scheduleNextUpdate(start, end);
		}
	}

	public static void setNextUpdateTimeInApp() {
		// Copies the start, end and interval from SettingPrefer into ProcessPrefer before
		// scheduling.
		ProcessPrefer processPrefer = new ProcessPrefer();
		processPrefer.setStartUpdateTime(SettingPrefer.getInstance().getStartUpdateTime());
		processPrefer.setEndUpdateTime(SettingPrefer.getInstance().getEndUpdateTime());
		processPrefer.setUpdateInterval(SettingPrefer.getInstance().getUpdateInterval());
		setNextUpdateTime();
	}

}
