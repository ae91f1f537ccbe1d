/*
 * Handles the condition-weather viewing task. Before completion a click opens the condition detail
 * page by route. COMPLETE claims the reward with TaskCenterManager.opTask, and RECEIVED with
 * double_val of at least 2 runs watchVideoAndOpTask for a doubling.
 */
package com.dradenix.mjtaskcenter.action.internal

import android.view.View
import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.action.ActionHandler
import com.dradenix.router.MJRouter

class ViewConditionWeatherTask : ActionHandler {
    override fun actionText(task: Task): CharSequence {
        // STARTING shows no progress count here. Every unnamed status, DOUBLE included, falls to
        // the done label.
        return when (TaskStatus.fromCode(task.status)) {
            TaskStatus.NOT_START, TaskStatus.STARTING -> "去查看"
            TaskStatus.COMPLETE -> "领奖励"
            TaskStatus.RECEIVED -> {
                return if (task.double_val >= 2) "翻倍金币" else "已完成"
            }
            else -> "已完成"
        }
    }

    override fun performAction(view: View, task: Task) {
        when (TaskStatus.fromCode(task.status)) {
            TaskStatus.NOT_START, TaskStatus.STARTING -> {
                // Navigates by route path through MJRouter and does not use view.context.
                MJRouter.getInstance().build("condition/conditionDetail").start()
            }
            TaskStatus.COMPLETE -> TaskCenterManager.opTask(view.context, TaskType.VIEW_CONDITION_WEATHER, TaskStatus.COMPLETE.code)
            // When double_val is below 2 the click does nothing, which matches the done label.
            TaskStatus.RECEIVED -> if (task.double_val >= 2) TaskCenterManager.watchVideoAndOpTask(view.context, TaskType.VIEW_CONDITION_WEATHER)
            else -> {
            }
        }
    }
}
