/*
 * Maps an instant to a month page index counted from January of START_YEAR, the indexing
 * MonthAdapter uses for its pages.
 */
package com.dradenix.mjlunarphase.calender

import androidx.lifecycle.ViewModel
import java.util.Calendar
import java.util.TimeZone

/**
 * 月历的页码：从START_YEAR年1月开始每月一页，共YEAR_COUNT年
 */
class CalenderViewModel : ViewModel() {

    /**
     * time在timeZone中所在月份的页码，超出范围时取首页或末页
     */
    fun getMonthIndex(timeZone: TimeZone, time: Long): Int {
        val calendar = Calendar.getInstance(timeZone)
        calendar.timeInMillis = time
        // Example: June 2024 gives (2024 - 2000) * 12 + 5 = 293; a 1999 date gives a negative
        // index and clamps to 0, and anything after December 2100 clamps to 1211.
        val index = (calendar.get(Calendar.YEAR) - START_YEAR) * 12 + calendar.get(Calendar.MONTH)
        return index.coerceIn(0, MONTH_COUNT - 1)
    }

    companion object {
        const val START_YEAR = 2000
        const val YEAR_COUNT = 101
        const val MONTH_COUNT = YEAR_COUNT * 12
    }
}
