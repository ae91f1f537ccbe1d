/*
 * Handles the daily-weather viewing task. NOT_START and STARTING send the user to the daily
 * weather screen through the ITabTaskCenterAPI service. COMPLETE claims the reward with opTask,
 * and RECEIVED with double_val of 2 or more starts watchVideoAndOpTask for a doubling.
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

class ViewDailyWeatherHandler : ActionHandler {
    override fun actionText(task: Task): CharSequence {
        // Every status not listed, including NOT_START and STARTING, gets the view label.
        return when (TaskStatus.fromCode(task.status)) {
            TaskStatus.COMPLETE -> "领奖励"
            TaskStatus.RECEIVED -> {
                return if (task.double_val >= 2) "翻倍金币" else "已完成"
            }
            TaskStatus.DOUBLE -> {
                return "已完成"
            }
            else -> {
                "去查看"
            }
        }
    }

    override fun performAction(view: View, task: Task) {
        when (TaskStatus.fromCode(task.status)) {
            // When APIManager has no ITabTaskCenterAPI, the ?. skips the jump and the click does
            // nothing.
            TaskStatus.NOT_START, TaskStatus.STARTING -> APIManager.getLocal(ITabTaskCenterAPI::class.java)?.jumpDailyWeather(view.context)
            TaskStatus.RECEIVED -> {
                if (task.double_val >= 2) {
                    TaskCenterManager.watchVideoAndOpTask(view.context, TaskType.VIEW_DAILY_WEATHER)
                }
            }
            // DOUBLE has no branch here, so its click is ignored.
            TaskStatus.COMPLETE -> TaskCenterManager.opTask(view.context, TaskType.VIEW_DAILY_WEATHER, TaskStatus.COMPLETE.code)
            else -> {
            }
        }
    }
}
