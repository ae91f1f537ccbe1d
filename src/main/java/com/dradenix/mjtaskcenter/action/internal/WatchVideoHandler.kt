/*
 * Drives the WATCH_VIDEO task. Unlike the view handlers, starting and doubling both go through
 * watchVideoAndOpTask with WATCH_VIDEO, and a completed task is claimed through opTask. The label
 * falls back to the start text rather than the completed text. DOUBLE is mapped explicitly to the
 * completed label.
 */
package com.dradenix.mjtaskcenter.action.internal

import android.view.View
import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.action.ActionHandler

class WatchVideoHandler : ActionHandler {
    override fun actionText(task: Task): CharSequence {
        val taskStatus = TaskStatus.fromCode(task.status)
        // Unknown or missing status falls back to the start text
        var actionText: CharSequence = "看视频"
        if (taskStatus != null) {
            when (taskStatus) {
                TaskStatus.NOT_START -> actionText = "看视频"
                // Progress text is built by ActionHelper from process_cur and process_total
                // instead of being formatted inline.
                TaskStatus.STARTING -> actionText = ActionHelper.getProcessingText(task.process_cur, task.process_total)
                TaskStatus.COMPLETE -> actionText = "领金币"
                TaskStatus.RECEIVED -> {
                    // Doubling is offered only from 2 upward. With double_val 1, the label reads
                    // 已完成 and performAction makes no call.
                    if (task.double_val < 2) {
                        actionText = "已完成"
                    } else {
                        actionText = "翻倍金币"
                    }
                }
                TaskStatus.DOUBLE -> actionText = "已完成"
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
                // Both statuses launch the video flow at once; this task has no separate
                // navigation step.
                TaskStatus.NOT_START, TaskStatus.STARTING -> {
                    TaskCenterManager.watchVideoAndOpTask(view.getContext(), TaskType.WATCH_VIDEO)
                }
                TaskStatus.RECEIVED -> {
                    if (task.double_val >= 2) {
                        TaskCenterManager.watchVideoAndOpTask(view.getContext(), TaskType.WATCH_VIDEO)
                    }
                }
                TaskStatus.COMPLETE -> {
                    TaskCenterManager.opTask(view.getContext(), TaskType.WATCH_VIDEO, TaskStatus.COMPLETE.code)
                }
                else -> {
                }
            }
        }
    }
}
