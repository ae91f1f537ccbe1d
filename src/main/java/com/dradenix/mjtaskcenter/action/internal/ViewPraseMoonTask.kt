/*
 * Supplies the label and click action for the VIEW_PRASE_MOON task. While the task is unfinished,
 * the button routes to the lunarPhase/main page. Once complete, it claims the reward through
 * opTask. After receipt, it can double the reward through a video when double_val allows.
 */
package com.dradenix.mjtaskcenter.action.internal

import android.view.View
import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.action.ActionHandler
import com.dradenix.router.MJRouter

class ViewPraseMoonTask : ActionHandler {

    override fun actionText(task: Task): CharSequence {
        val taskStatus = TaskStatus.fromCode(task.status)
        // Kept for a null or unlisted status and for RECEIVED with double_val under 2; for
        // example, double_val 1 still shows 已完成.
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
                TaskStatus.NOT_START,
                TaskStatus.STARTING -> MJRouter.getInstance().build("lunarPhase/main")
                        .withInt("open_from", 1)
                        .start()

                TaskStatus.COMPLETE -> TaskCenterManager.opTask(view.context, TaskType.VIEW_PRASE_MOON, TaskStatus.COMPLETE.code)

                // RECEIVED doubles only when double_val is 2 or more, matching the label.
                TaskStatus.RECEIVED -> if (task.double_val >= 2) TaskCenterManager.watchVideoAndOpTask(view.context, TaskType.VIEW_PRASE_MOON)

                else -> {

                }
            }
        }
    }
}
