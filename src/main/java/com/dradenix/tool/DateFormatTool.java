/*
 * Formats and parses dates for display, sending most patterns through one static map that keeps a
 * single SimpleDateFormat per pattern string. Because of that map, parse, both format methods and
 * setTimeZone share formatter instances, and any time zone set on one of them. formatTime and
 * getTimeElapse compare a date with the current clock and pick a localized string resource by how
 * far apart they are. isToday and isYestoday compare calendar year, month and day fields. The
 * birthday helpers and formatHourMinTime build their own formatters instead of using the map. Most
 * failures are logged and turned into false, null, -1, an empty string or the input text.
 */
package com.dradenix.tool;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.tool.log.MJLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateFormatTool {

    /**
     * Keyed by pattern string, and entries are never removed, so a time zone set through
     * setTimeZone stays on that pattern's formatter for every later caller.
     */
    private static Map<String, SimpleDateFormat> formatCache = new HashMap<>();

    /**
     * Returns the stored formatter for the pattern, or creates one with the default locale and
     * stores it. If the lookup or the store throws, the error is logged and a new formatter is
     * still returned.
     */
    private static SimpleDateFormat getCachedFormat(String pattern) {
        try {
            if (formatCache.containsKey(pattern)) {
                return formatCache.get(pattern);
            }
        } catch (Exception e) {
            MJLogger.e("DateFormatTool", e);
        }
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            formatCache.put(pattern, df);
        } catch (Exception e) {
            MJLogger.e("DateFormatTool", e);
        }
        return df;
    }

    /**
     * 是否是今年
     *
     * @param postTime
     * @return
     */
    private static boolean isSameYear(Date postTime) {
        Calendar someDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        someDay.setTime(postTime);
        // Only the YEAR field is compared, in the default time zone, so a date on the last day of
        // one year and a date on the first day of the next count as different years.
        return someDay.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }

    /**
     * 校验当前时间是否在起止日期之间
     *
     * @param stDate 开始时间
     * @param edDate 结束时间
     * @return
     */
    public static boolean checkDate(String stDate, String edDate) {
        // An empty start or end is treated as an open bound and skipped in the comparison below.
        try {
            Calendar stDay = Calendar.getInstance();
            Calendar edDay = Calendar.getInstance();
            if (!TextUtils.isEmpty(stDate)) {
                stDay.setTime(parse(stDate, "yyyy-MM-dd"));
            }
            if (!TextUtils.isEmpty(edDate)) {
                edDay.setTime(parse(edDate, "yyyy-MM-dd"));
                // Parsing yields midnight, so these two sets move the end to 23:59:00 on the end
                // date, which lets most of that day count as inside the range.
                edDay.set(Calendar.HOUR_OF_DAY, 23);
                edDay.set(Calendar.MINUTE, 59);
            }
            Calendar today = Calendar.getInstance();
            // Both comparisons are strict: now must be after midnight of the start day and before
            // 23:59:00 of the end day. For example, noon on the end day passes, but 23:59:30 on
            // that day does not.
            if ((TextUtils.isEmpty(stDate) || today.after(stDay)) && (TextUtils.isEmpty(edDate) || today.before(edDay))) {
                return true;
            }
        } catch (Exception e) {
            // A malformed date makes parse throw, which lands here and yields false.
            MJLogger.e("DateFormatTool", e);
        }
        return false;
    }

    /**
     * 格式化日期
     *
     * @param pattern
     * @return
     */
    public static String format(Date date, String pattern) {
        // Uses the shared formatter, so the output follows any time zone set earlier for this
        // pattern through setTimeZone.
        return getCachedFormat(pattern).format(date);
    }

    /*
     *
     * 将毫秒转换成时间格式
     *
     */
    public static String formatHourMinTime(long startTime) {
        // A new formatter is built on each call and uses the default time zone; a timestamp at
        // 08:05 local time gives "08:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String nowTime = null;
        try {
            Date date = new Date(startTime);
            nowTime = sdf.format(date);
        } catch (NumberFormatException e) {
            MJLogger.e("DateFormatTool", e);
        }
        return nowTime;
    }

    /**
     * 时间格式, 规则如下
     * 01. 如果时间是在一年内，并且大于1小时，那么字符串显示：今天20:30
     * 02. 如果时间是在一年内，并且是昨天，那么字符串显示 ：昨天20:30
     * 03. 如果时间是在一年内，并且是昨天之前，那么字符串显示 ：3月15日 20:30
     * 04. 如果时间是不在一年内，那么字符串显示 ：2012年6月15日 20:30
     *
     * @return
     */
    public static String formatTime(Date time) {
        // The year check comes first, so on the first day of a year, yesterday's date gets the
        // full year pattern rather than the yesterday label.
        if (isSameYear(time)) {
            if (isToday(time)) {
                long publishTime = time.getTime();
                // betweenTime is now minus the given time. A later time on the same day gives a
                // negative value, which passes the first check and shows the just-now text.
                long betweenTime = System.currentTimeMillis() - publishTime;
                if (betweenTime <= 60 * 1000) {
                    return DeviceTool.getStringById(R.string.ago_publish_just);
                } else if (betweenTime <= 60 * 60 * 1000) {
                    // Integer division truncates the minutes; 150000 ms gives 2, followed by the
                    // minutes-ago suffix.
                    return betweenTime / (60 * 1000) + DeviceTool.getStringById(R.string.short_minute_ago_msg);
                } else {
                    return DeviceTool.getStringById(R.string.today) + " " + format(time, "HH:mm");
                }
            } else if (isYestoday(time)) {

                return DeviceTool.getStringById(R.string.yesterday) + " " + format(time, "HH:mm");
            } else {
                // Older dates within this year drop the year.
                return format(time, "M月d日 HH:mm");
            }
        } else {
            return format(time, "yyyy年M月d日 HH:mm");

        }
    }

    /**
     * 时间格式, 规则如下
     * 01. 如果时间是在一年内，并且大于1小时，那么字符串显示：今天20:30
     * 02. 如果时间是在一年内，并且是昨天，那么字符串显示 ：昨天20:30
     * 03. 如果时间是在一年内，并且是昨天之前，那么字符串显示 ：3月15日 20:30
     * 04. 如果时间是不在一年内，那么字符串显示 ：2012年6月15日 20:30
     *
     * @param context
     * @param time
     * @return
     */
    public static String formatTime(Context context, Date time) {
        // Follows the same rules as the overload above, but reads strings from the given Context's
        // resources instead of from DeviceTool.
        if (isSameYear(time)) {
            if (isToday(time)) {
                long publishTime = time.getTime();
                long betweenTime = System.currentTimeMillis() - publishTime;
                if (betweenTime <= 60 * 1000) {
                    return context.getResources().getString(R.string.ago_publish_just);
                } else if (betweenTime <= 60 * 60 * 1000) {
                    return betweenTime / (60 * 1000) + context.getResources().getString(R.string.short_minute_ago_msg);
                } else {
                    return context.getResources().getString(R.string.today) + " " + format(time, "HH:mm");
                }
            } else if (isYestoday(time)) {

                return context.getResources().getString(R.string.yesterday) + " " + format(time, "HH:mm");
            } else {
                return format(time, "M月d日 HH:mm");
            }
        } else {
            return format(time, "yyyy年M月d日 HH:mm");

        }
    }

    /**
     * 毫秒转化成时间，
     * <br/>比如：1999-10-10
     *
     * @return 返回当前毫秒转化成的时间
     */
    public static String formatUserBirthday(String time) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String birthday = null;
        try {
            // The input is epoch milliseconds as text; "0" formats as 1970-01-01 in UTC.
            // Non-numeric text is logged and null is returned.
            long birthdayL = Long.parseLong(time);
            birthday = formatter.format(new Date(birthdayL));
        } catch (NumberFormatException e) {
            MJLogger.e("DateFormatTool", e);

        }
        return birthday;
    }

    /**
     * 时间转化毫秒
     * 比如：1999-10-10
     *
     * @param birthday
     * @return 返回转化为毫秒值
     */
    public static long getBirthdayTime(String birthday) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long time = -1;
        try {

            // The text is parsed to local midnight of that date in the default time zone; a
            // ParseException leaves the result at -1.
            time = formatter.parse(birthday).getTime();
        } catch (ParseException e) {
            MJLogger.e("DateFormatTool", e);
        }
        return time;
    }


    public static String getChineseMDByTimeStamp(long timeStamp) {
        return format(new Date(timeStamp), "M月d日");
    }

    /*
     * "yyyy/MM/dd"的格式，转换成 "M月d日"
     */
    public static String getChineseMDofFormat1(String date) {
        try {
            // Any exception from parsing or formatting gives an empty string.
            Date tem = parse(date, "yyyy/MM/dd");
            return format(tem, "M月d日");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChineseYMDByTimeStamp(long timeStamp) {
        return format(new Date(timeStamp), "yyyy-M-d");
    }

    /**
     * 当前日期 格式：yyyy/MM/dd
     *
     * @return
     */
    public static String getCurrentDateOfFormatYMD1() {
        return format(new Date(), "yyyy/MM/dd");
    }

    public static String getDateFormatDifByToday(Context context, String timeStamp) {
        // Long.parseLong throws NumberFormatException on non-numeric text, and it is not caught
        // here. Days other than today show only month and day, with no time.
        Date date = new Date(Long.parseLong(timeStamp));
        if (isToday(date)) {
            return context.getResources().getString(R.string.today) + " " + format(date, "HH:mm");
        } else {
            return format(date, "M月d日");
        }
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result runs from 0 for Sunday to 6
     * for Saturday; addDays shifts from today, so -1 means yesterday.
     */
    public static int getDateIndexInWeek(int addDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, addDays);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getDateIndexInWeek() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 获取某个时间点的elapse时间
     *
     * @param format
     * @param time
     * @return
     */
    public static String getTimeElapse(Context context, String time,
                                       String format, boolean isShort) {
        try {
            // use local time zone
            Calendar cal = Calendar.getInstance();
            int sysTimeZoneOffset = cal.get(Calendar.DST_OFFSET);

            TimeZone tmTimeZone = TimeZone.getTimeZone("GMT+8");
            int tmTimeZoneOffset = tmTimeZone.getRawOffset();

            // system time zone offset is same as local time zone
            TimeZone sysTimeZone = TimeZone.getDefault();
            int dstOffset = sysTimeZone.getRawOffset();

            // The raw offset plus the current daylight-saving offset gives the device's full UTC
            // offset right now.
            int totalOffset = sysTimeZoneOffset + dstOffset;

            // This is the gap between a fixed GMT+8 offset and the device offset; on a UTC device
            // it is 28800000 ms.
            int offCurrentSysTime = tmTimeZoneOffset - totalOffset;

            // With the formatter in the device zone, subtracting the gap reads the text as a GMT+8
            // wall-clock time. On a UTC device, "12:00" becomes 04:00 UTC.
            long tmTime = parse(time, format).getTime()
                    - offCurrentSysTime;

            Date tmTimeValue = new Date(tmTime);
            Date curDate = new Date();

            long elapseTime = curDate.getTime() - tmTimeValue.getTime();

            // Buckets are tried from smallest to largest on the absolute difference, and each one
            // divides with truncation. For example, 5400000 ms is under a day, so it gives 1 hour.
            if (Math.abs(elapseTime) < (long) 1 * 60 * 1000) {
                elapseTime = elapseTime / 1000;
                // Under a minute, the count is clamped to at least 1, so a zero or slightly future
                // difference reads as 1 second.
                if (elapseTime <= 0) {
                    elapseTime = 1;
                }
                if (isShort) {
                    return elapseTime
                            + context.getResources().getString(R.string.short_second_ago_msg);
                } else {
                    if (elapseTime == 1) {
                        return elapseTime
                                + context.getResources().getString(R.string.second_ago_msg);
                    } else {
                        return elapseTime
                                + context.getResources().getString(R.string.seconds_ago_msg);
                    }
                }

            }
            // Future times beyond a minute keep their negative sign; -120000 ms gives -2, followed
            // by the minutes suffix.
            if (Math.abs(elapseTime) < (long) 60 * 60 * 1000) {
                elapseTime = elapseTime / (1000 * 60);

                if (isShort) {
                    return elapseTime
                            + context.getResources().getString(R.string.short_minute_ago_msg);
                } else {
                    if (elapseTime == 1) {
                        return elapseTime
                                + context.getResources().getString(R.string.minute_ago_msg);
                    } else {
                        return elapseTime
                                + context.getResources().getString(R.string.minutes_ago_msg);
                    }
                }
            }
            if (Math.abs(elapseTime) < (long) 24 * 60 * 60 * 1000) {
                elapseTime = elapseTime / (1000 * 60 * 60);
                if (isShort) {
                    return elapseTime + context.getResources().getString(R.string.short_hour_ago_msg);
                } else {
                    if (elapseTime == 1) {
                        return elapseTime + context.getResources().getString(R.string.hour_ago_msg);
                    } else {
                        return elapseTime + context.getResources().getString(R.string.hours_ago_msg);
                    }
                }
            }
            if (Math.abs(elapseTime) < (long) 30 * 24 * 60 * 60 * 1000) {
                elapseTime = elapseTime / (1000 * 60 * 60 * 24);
                if (isShort) {
                    return elapseTime + context.getResources().getString(R.string.short_day_ago_msg);
                } else {
                    if (elapseTime == 1) {
                        return elapseTime + context.getResources().getString(R.string.day_ago_msg);
                    } else {
                        return elapseTime + context.getResources().getString(R.string.days_ago_msg);
                    }
                }
            }
            if (Math.abs(elapseTime) < (long) 365 * 24 * 60 * 60 * 1000) {
                // Months are counted as 30-day spans, so 45 days gives 1.
                elapseTime = elapseTime / ((long) 1000 * 60 * 60 * 24 * 30);
                if (isShort) {
                    return elapseTime + context.getResources().getString(R.string.short_month_ago_msg);
                } else {
                    if (elapseTime == 1) {
                        return elapseTime + context.getResources().getString(R.string.month_ago_msg);
                    } else {
                        return elapseTime + context.getResources().getString(R.string.months_ago_msg);
                    }
                }

            }
            // From 365 days on, years are counted as 365-day spans, so 400 days gives 1.
            elapseTime = elapseTime / ((long) 1000 * 60 * 60 * 24 * 365);
            if (isShort) {
                return elapseTime + context.getResources().getString(R.string.short_year_ago_msg);
            } else {
                if (elapseTime == 1) {
                    return elapseTime + context.getResources().getString(R.string.year_ago_msg);
                }
                return elapseTime + context.getResources().getString(R.string.years_ago_msg);
            }
        } catch (Exception e) {
            MJLogger.e("DateFormatTool", e);
        }
        // Any failure, such as a parse error, returns the input text unchanged.
        return time;
    }

    /**
     * 根据时间戳判断是否为今天
     */

    public static boolean isToday(long time) {
        Date postTime = new Date(time);
        return isToday(postTime);
    }

    public static boolean isToday(Date postTime) {
        Calendar someDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        someDay.setTime(postTime);
        return someDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) && someDay.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && someDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isYestoday(Date postTime) {
        Calendar someDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Yesterday is taken as exactly 24 hours before now, and then compared by year, month and
        // day fields.
        today.setTime(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
        someDay.setTime(postTime);
        return someDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) && someDay.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && someDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    public static Date parse(String time, String patten) throws ParseException {
        // Parsing goes through the shared formatter, so it follows any zone set by setTimeZone for
        // this pattern.
        return getCachedFormat(patten).parse(time);
    }

    public static boolean isTimeBetween(long stTime, long endTime, long postTime) {
        // Both ends are inclusive.
        return postTime <= endTime
                && postTime >= stTime;
    }

    public static void setTimeZone(TimeZone timeZone, String timePatten) {
        // This changes the zone on the shared formatter for this pattern, which affects every
        // later format and parse that uses the same pattern string.
        getCachedFormat(timePatten).setTimeZone(timeZone);
    }

    public static String format(long datetime, String timePatten) {
        SimpleDateFormat formatter = getCachedFormat(timePatten);
        // The long goes straight to Format.format, which accepts a Number as epoch milliseconds.
        return formatter.format(datetime);
    }

}
