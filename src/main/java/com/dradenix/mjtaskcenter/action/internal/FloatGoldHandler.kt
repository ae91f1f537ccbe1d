/*
 * Handles the floating-gold task. In NOT_START and STARTING, a click jumps to the weather tab
 * through the ITabTaskCenterAPI service that APIManager locates, and STARTING also shows a
 * progress count. COMPLETE claims the coins with TaskCenterManager.opTask. RECEIVED with
 * double_val of at least 2 offers a doubling through watchVideoAndOpTask.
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
import com.dradenix.tool.log.MJLogger

class FloatGoldHandler : ActionHandler {
    override fun actionText(task: Task): CharSequence {
        return when (TaskStatus.fromCode(task.status)) {
            TaskStatus.NOT_START -> "做任务"
            TaskStatus.COMPLETE -> "领金币"
            TaskStatus.RECEIVED -> {
                // This return exits actionText directly, which gives the same result as yielding
                // the value from the when.
                return if (task.double_val >= 2) {
                    "翻倍金币"
                } else {
                    "已完成"
                }
            }
            TaskStatus.DOUBLE -> {
                return "已完成"
            }
            // Shows process_cur against process_total. For example, 1 of 3 gives 进行中1/3 with the 1
            // coloured.
            TaskStatus.STARTING -> return ActionHelper.getProcessingText(task.process_cur, task.process_total)
            else -> "做任务"
        }
    }

    override fun performAction(view: View, task: Task) {
        val status = TaskStatus.fromCode(task.status)
        MJLogger.i("FloatGoldHandler", "status:$status")
        when (status) {
            TaskStatus.NOT_START, TaskStatus.STARTING -> {
                // When getLocal returns null the ?. skips the jump and the click does nothing.
                APIManager.getLocal(ITabTaskCenterAPI::class.java)?.jumpWeatherTab(view.context)
            }
            TaskStatus.COMPLETE -> {
                TaskCenterManager.opTask(view.context, TaskType.FLOAT_GOLD, TaskStatus.COMPLETE.code)
            }
            TaskStatus.RECEIVED -> {
                if (task.double_val >= 2) {
                    TaskCenterManager.watchVideoAndOpTask(view.context, TaskType.FLOAT_GOLD)
                }
            }
            else -> {
            }
        }
    }
}
