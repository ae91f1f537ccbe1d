/*
 * Turns a millisecond timestamp into a relative publish-time label, using string resources for the
 * last day and a date pattern for anything older.
 */
package com.dradenix.mjweather.feed.utils;

import com.dradenix.mjweather.feed.R;
import com.dradenix.tool.DateFormatTool;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static boolean isSameYear(Date date) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(new Date());
        cal2.setTime(date);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * Bounds are inclusive: an age of exactly 60,000 ms still reads as just published, and a
     * future timestamp gives a negative age that lands there too. Units are truncated, so 150,000
     * ms gives 2 plus the minute text; after 24 hours the year is printed only when it differs
     * from the current one.
     */
    public static String formatTime(long timesamp) {
        String minute;
        final long l = System.currentTimeMillis() - timesamp;
        if (l <= 60000L) {
            minute = ResourceUtils.getStringById(R.string.ago_publish_just);
        } else if (l <= 3600000L) {
            minute = l / 60000L + ResourceUtils.getStringById(R.string.minute_ago_msg);
        } else if (l <= 86400000L) {
            minute = l / 3600000L + ResourceUtils.getStringById(R.string.hours_ago_msg);
        } else {
            final Date date = new Date(timesamp);
            if (isSameYear(date)) {
                minute = DateFormatTool.format(date, "MM-dd HH:mm");
            } else {
                minute = DateFormatTool.format(date, "yyyy-MM-dd  HH:mm");
            }
        }
        return minute;
    }
}
