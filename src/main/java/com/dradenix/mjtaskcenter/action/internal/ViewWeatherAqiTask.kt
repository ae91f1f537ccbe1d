/*
 * Handles the VIEW_WEATHER_AQI task's button. Besides the shared label pattern, the NOT_START and
 * STARTING click first records a statistics event through EventManager. It then jumps to the AQI
 * weather screen through ITabTaskCenterAPI. COMPLETE is claimed through opTask, and RECEIVED may
 * be doubled by video when double_val is at least 2. An unresolved status yields the default label
 * and no action.
 */
package com.dradenix.mjtaskcenter.action.internal

import android.view.View
import com.dradenix.api.APIManager
import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.iapi.taskcenter.ITabTaskCenterAPI
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.action.ActionHandler
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager

class ViewWeatherAqiTask : ActionHandler {

    override fun actionText(task: Task): CharSequence {
        val taskStatus = TaskStatus.fromCode(task.status)
        // Kept for a null or unlisted status and for RECEIVED with double_val below 2, where the
        // click also does nothing.
        var actionText = "已完成"
        if (taskStatus != null) {
            when (taskStatus) {
                TaskStatus.NOT_START,
                TaskStatus.STARTING -> actionText = "去查看"
                TaskStatus.COMPLETE -> actionText = "领奖励"
                TaskStatus.RECEIVED -> if (task.double_val >= 2) actionText = "翻倍金币"

                else -> {

                }
            }
        }

        return actionText
    }

    override fun performAction(view: View, task: Task) {
        val taskStatus = TaskStatus.fromCode(task.status)
        if (taskStatus != null) {
            when (taskStatus) {
                TaskStatus.NOT_START, TaskStatus.STARTING -> {
                    // The lookup may return null. The event below is still sent in that case, so
                    // the AQI entry click is recorded with "2" even when no jump follows.
                    val iTabTaskCenterAPI = APIManager.getLocal(ITabTaskCenterAPI::class.java)

                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_AQI_AQIENTRY_CK, "2")

                    iTabTaskCenterAPI?.jumpAqiWeather(view.getContext())
                }

                // RECEIVED calls watchVideoAndOpTask only when double_val is at least 2, while COMPLETE claims
                // directly through opTask.
                TaskStatus.RECEIVED -> if (task.double_val >= 2) TaskCenterManager.watchVideoAndOpTask(view.getContext(), TaskType.VIEW_WEATHER_AQI)

                TaskStatus.COMPLETE -> TaskCenterManager.opTask(view.getContext(), TaskType.VIEW_WEATHER_AQI, TaskStatus.COMPLETE.code)

                else -> {

                }
            }
        }
    }

}
