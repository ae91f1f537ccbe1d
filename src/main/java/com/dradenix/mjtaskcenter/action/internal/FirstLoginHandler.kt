/*
 * Drives the button for the first-login gold reward. actionText picks the label and performAction
 * handles the click, and both branch on the same status code. A logged-out user in NOT_START is
 * sent to login. Otherwise the claim goes through TaskCenterManager.opTask, and a received task
 * with double_val of at least 2 offers a doubling through watchVideoAndOpTask.
 */
package com.dradenix.mjtaskcenter.action.internal

import android.view.View
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.action.ActionHandler

class FirstLoginHandler : ActionHandler {
    override fun actionText(task: Task): CharSequence {
        when (TaskStatus.fromCode(task.status)) {
            TaskStatus.NOT_START -> {
                // Login state is read on each call, so the label changes after login even though
                // the task status stays the same.
                return if (AccountProvider.getInstance().isLogin) "领取金币" else "去登录"
            }
            TaskStatus.STARTING, TaskStatus.COMPLETE -> {
                return "领取金币"
            }
            TaskStatus.RECEIVED -> {
                // With double_val of 2 or more the label offers doubling. Below 2 the task shows
                // as done.
                return if (task.double_val >= 2) "翻倍金币" else "已完成"
            }
            TaskStatus.DOUBLE -> {
                return "已完成"
            }
            else -> {
            }
        }
        // Reached for any status the when does not name, giving an empty label.
        return ""
    }

    override fun performAction(view: View, task: Task) {
        // Only NOT_START, STARTING, COMPLETE and RECEIVED react to a click. Every other status does nothing.
        when (TaskStatus.fromCode(task.status)) {
            TaskStatus.NOT_START -> {
                if (AccountProvider.getInstance().isLogin) {
                    TaskCenterManager.opTask(view.context, TaskType.FIRST_LOGIN_REWARD_GOLD, TaskStatus.NOT_START.code)
                } else {
                    AccountProvider.getInstance().openLoginActivity(view.context, 6)
                }
            }
            TaskStatus.STARTING, TaskStatus.COMPLETE -> {
                // Forwards the task's own status code, so one call serves both STARTING and
                // COMPLETE.
                TaskCenterManager.opTask(view.context, TaskType.FIRST_LOGIN_REWARD_GOLD, task.status)
            }
            TaskStatus.RECEIVED -> {
                // Uses the same threshold as actionText, so a click does something only when the
                // label offers doubling.
                if (task.double_val >= 2) {
                    TaskCenterManager.watchVideoAndOpTask(view.context, TaskType.FIRST_LOGIN_REWARD_GOLD)
                }
            }
            else -> {
            }
        }
    }
}
