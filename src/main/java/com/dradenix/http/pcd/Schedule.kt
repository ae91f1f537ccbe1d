/*
 * Holds one timestamped step of a withdrawal's progress and formats its time as "yyyy-MM-dd
 * HH:mm:ss" through DateFormatTool.
 */
package com.dradenix.http.pcd

import androidx.annotation.Keep
import com.dradenix.tool.DateFormatTool

@Keep
data class Schedule(val desc: String,
                    val time: Long) {
    fun getTimeStr(): String {
        return DateFormatTool.format(time, "yyyy-MM-dd HH:mm:ss")
    }

}
