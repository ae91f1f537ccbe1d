/*
 * Holds one week's sign-in records keyed by weekday plus the current day, and works out which
 * earlier day this week can still be made up.
 */
package com.dradenix.mjtaskcenter.data

import com.dradenix.http.goldcoin.bean.SignDetail
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.tool.time.DayOfWeek

data class SignData(
    val currentDayOfWeek: DayOfWeek,
    var isOpen: Boolean,
    val details: Map<DayOfWeek, SignDetail>
) {

    //获取可补签日
    val supplementDay: DayOfWeek? get() {
        val currentDayIndex = currentDayOfWeek.ordinal  //当前是周几
        val current = DayOfWeek.MONDAY.ordinal  //周一的序号
        // Returns null when no ordinal from MONDAY up to just before today exists, for example
        // when today is MONDAY.
        if (currentDayIndex - 1 < current) {
            return null
        }

        // Scans backwards from the day before today to MONDAY, so the latest unsigned day wins; if
        // the enum runs MONDAY to SUNDAY in order, THURSDAY with Tuesday and Wednesday unsigned
        // gives WEDNESDAY.
        for (index in currentDayIndex - 1 downTo current) {
            val dayWeek = DayOfWeek.values()[index]
            val detail = details[dayWeek]   //查询对应的签到记录，如果存在并且是未签到的，那么就去补签
            // Days missing from details are skipped.
            if (detail != null && detail.status < TaskStatus.COMPLETE.code) {
                return dayWeek
            }
        }
        return null
    }

}
