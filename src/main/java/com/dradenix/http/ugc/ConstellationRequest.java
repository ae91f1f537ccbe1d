/*
 * Requests the daily detail, with optional constellation and calendar data, from the sch service.
 */
package com.dradenix.http.ugc;

import android.text.TextUtils;

public class ConstellationRequest extends SchBaseRequest<DailyDetailEntity> {
	public ConstellationRequest(int isConstell, int isCalendar, String constellId, long calendarDay, String cityId) {
		super("json/third/daily_detail");
		addKeyValue("is_constell", isConstell);
		addKeyValue("is_calendar", isCalendar);
		// TextUtils.isEmpty is true for null or "", so these ids are left out rather than sent
		// empty.
		if (!TextUtils.isEmpty(constellId))
			addKeyValue("constell_id", constellId);
		// calendarDay is sent even when it is 0.
		addKeyValue("calendar_day", calendarDay);
		if (!TextUtils.isEmpty(cityId))
			addKeyValue("city_id", cityId);
	}
}
