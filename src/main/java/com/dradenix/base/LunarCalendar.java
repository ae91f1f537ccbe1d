/*
 * Formats a date's Chinese lunar month and day as text using ICU's ChineseCalendar. Its month
 * field is zero-based, so it indexes MONTH_NAMES directly.
 */
package com.dradenix.base;

import android.icu.util.ChineseCalendar;

import java.util.Date;

/**
 * Chinese lunar date of a day (today by default), for the widgets' date line.
 */
public class LunarCalendar {
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final ChineseCalendar mCalendar;

    public LunarCalendar() {
        this(new Date());
    }

    public LunarCalendar(Date date) {
        mCalendar = new ChineseCalendar(date);
    }

    /**
     * For example "闰四月初八", "腊月廿三", "正月三十".
     */
    public String getLunarMonthAndDayStr() {
        int month = mCalendar.get(ChineseCalendar.MONTH);
        // IS_LEAP_MONTH is 1 for a leap month, which gets the 闰 prefix.
        boolean leap = mCalendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        int day = mCalendar.get(ChineseCalendar.DAY_OF_MONTH);
        return (leap ? "闰" : "") + MONTH_NAMES[month] + "月" + getDayStr(day);
    }

    private static String getDayStr(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Days 10, 20 and 30 are handled above because day % 10 - 1 would be -1 for them.
        // Otherwise, day 23 gives 廿 from index 2 and 三 from index 2, and day 8 gives 初 and 八.
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }
}
