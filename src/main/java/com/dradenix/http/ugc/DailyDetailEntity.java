/*
 * Daily detail response: a source string and calendar fields for one day.
 */
package com.dradenix.http.ugc;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class DailyDetailEntity extends MJBaseRespRc {
	public String source;
	public CalendarBean calendar;

	public static class CalendarBean {
		public String day;
		public String lunar_day;
		public int week_day;
		public String bogey;//不宜
		public String suitable;//宜
		public String special_day;//节假日
	}
}
