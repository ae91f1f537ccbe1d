/*
 * Maps a feed-reading task's status to a button label and a click action. A task that is not
 * started or in progress opens the feed tab, and a finished task is claimed through opTask. A
 * received task can be doubled through a video. Both methods resolve the status with
 * TaskStatus.fromCode, and a null result skips the when block.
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

class ViewFeedArticleHandler : ActionHandler {
    /**
     * A null status, or any status not listed below, leaves the click with no effect.
     */
    override fun performAction(view: View, task: Task) {
        val taskStatus = TaskStatus.fromCode(task.status)
        if (taskStatus != null) {
            when (taskStatus) {
                TaskStatus.NOT_START, TaskStatus.STARTING -> {
                    // If getLocal returns null, the ?. skips jumpFeedTab and the click does
                    // nothing.
                    APIManager.getLocal(ITabTaskCenterAPI::class.java)?.jumpFeedTab(view.getContext())
                }
                // RECEIVED goes through watchVideoAndOpTask only when double_val is 2 or more,
                // while COMPLETE claims directly through opTask with COMPLETE's code.
                TaskStatus.RECEIVED -> if (task.double_val >= 2) TaskCenterManager.watchVideoAndOpTask(view.getContext(), TaskType.VIEW_FEED_DETAIL_3_TIMES)

                TaskStatus.COMPLETE -> TaskCenterManager.opTask(view.getContext(), TaskType.VIEW_FEED_DETAIL_3_TIMES, TaskStatus.COMPLETE.code)

                else -> {

                }
            }
        }
    }

    override fun actionText(task: Task): String {
        val taskStatus = TaskStatus.fromCode(task.status)
        // This default stays for a null status, any unlisted status, and RECEIVED with double_val
        // below 2.
        var actionText = "已完成"
        if (taskStatus != null) {
            when (taskStatus) {
                TaskStatus.NOT_START -> actionText = "看资讯"
                // Progress is formatted inline: process_cur 1 and process_total 3 give 进行中1/3.
                TaskStatus.STARTING -> actionText = "进行中${task.process_cur}/${task.process_total}"
                TaskStatus.COMPLETE -> actionText = "领奖励"
                TaskStatus.RECEIVED -> if (task.double_val >= 2) actionText = "翻倍金币"

                else -> {

                }
            }
        }

        return actionText
    }
}
