/*
 * Formats an integer amount of hundredths as a string with two decimals and compares two
 * epoch-millisecond timestamps by calendar day. It also asks the locally registered
 * ITabTaskCenterAPI whether the task-center top or the weather-tab top is visible. If no
 * implementation is registered, it logs a warning and answers false.
 */
package com.dradenix.mjtaskcenter.util

import com.dradenix.api.APIManager
import com.dradenix.iapi.taskcenter.ITabTaskCenterAPI
import com.dradenix.tool.log.MJLogger
import java.util.Calendar
import kotlin.jvm.JvmStatic

object TaskCenterHelper {

    const val INVALID_CONVERT_FEE = -1
    const val INVALID_TODAY_GOLD = -1L

    /**
     * Treats fee as hundredths: 5 gives "0.05", 45 gives "0.45", 1205 gives "12.05" and 1234 gives
     * "12.34".
     */
    @JvmStatic
    fun getMoneyText(fee: Int): String {
        if (fee < 10) {
            return "0.0$fee"
        }
        if (fee < 100) {
            return "0.${fee}"
        }

        val fen = fee % 100
        val yuan = fee / 100
        return if (fen < 10) {
            "$yuan.0$fen"
        } else {
            "$yuan.$fen"
        }
    }

    @JvmStatic
    fun isNotSameDay(t1: Long, t2: Long): Boolean {
        return !isSameDay(t1, t2)
    }

    @JvmStatic
    fun isSameDay(t1: Long, t2: Long): Boolean {
        // Only year and day-of-year are compared, in the default Calendar time zone, so 23:59 and
        // 00:01 of the next day count as different days.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = t1
        val year = calendar[Calendar.YEAR]
        val day = calendar[Calendar.DAY_OF_YEAR]
        calendar.timeInMillis = t2
        return year == calendar[Calendar.YEAR] && day == calendar[Calendar.DAY_OF_YEAR]
    }

    @JvmStatic
    fun isTaskCenterTopVisible(): Boolean {
        val api = APIManager.getLocal(
            ITabTaskCenterAPI::class.java
        )
        // Without a registered implementation, neither top counts as visible.
        if (api == null) {
            MJLogger.w("TaskCenterHelper", "ITabTaskCenterAPI不应为空")
            return false
        }
        return api.isTaskCenterTopVisible()
    }

    @JvmStatic
    fun isWeatherTabTopVisible(): Boolean {
        val api = APIManager.getLocal(
            ITabTaskCenterAPI::class.java
        )
        if (api == null) {
            MJLogger.w("TaskCenterHelper", "ITabTaskCenterAPI不应为空")
            return false
        }
        return api.isWeatherTabTopVisible()
    }

}
