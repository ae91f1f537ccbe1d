/*
 * Binds one task row. Title, novice tag, gold amount and description come straight from the Task.
 * The action button's background and text color follow the task's status, and its label and tap
 * behavior come from the ActionHandler looked up for the task. Taps are throttled and need login.
 */
package com.dradenix.mjtaskcenter.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dradenix.account.data.AccountProvider
import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.mjtaskcenter.R
import com.dradenix.mjtaskcenter.action.ActionHandler
import com.dradenix.tool.Utils
import com.dradenix.tool.drawable.MJStateDrawable

/**
 * 单个任务
 */
internal class TaskItem(val task: Task) : BaseTaskCenterItem(TaskCenterViewType.TASK) {

    companion object {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)


        val itemView = holder.itemView

        itemView.findViewById<TextView>(R.id.titleView).text = task.task_title
        itemView.findViewById<TextView>(R.id.tagView).visibility = if (task.isNoviceTask) View.VISIBLE else View.GONE
        // The label is a plus sign, the amount and the coin word, so 50 gives +50金币.
        itemView.findViewById<TextView>(R.id.goldTextView).text = "+" + task.gold_num + "金币"
        itemView.findViewById<TextView>(R.id.descView).text = task.task_desc
        // One handler supplies both the button text and the tap action, so the two match for a
        // task.
        val actionHandler: ActionHandler = ActionHandler.getOrEmpty(task)
        val status = TaskStatus.fromCode(task.status)

        var background: Drawable? = null
        // Statuses not listed fall to else and use the not-started background.
        when (status) {
            TaskStatus.NOT_START -> {
                background = MJStateDrawable(R.drawable.task_center_task_action_undo_bg, 1)
            }
            TaskStatus.STARTING -> {
                background = MJStateDrawable(R.drawable.task_center_task_action_processing_bg, 1)
            }
            TaskStatus.COMPLETE -> {
                background = MJStateDrawable(R.drawable.task_center_task_action_reward_bg, 1)
            }
            TaskStatus.RECEIVED -> {
                // A received task whose double_val is below 2 shows as done. With 2 or more it
                // keeps the reward background, so double_val 2 still looks claimable.
                if (task.double_val < 2) {
                    background = ContextCompat.getDrawable(itemView.context, R.drawable.task_center_task_action_done_bg)
                } else {
                    background = MJStateDrawable(R.drawable.task_center_task_action_reward_bg, 1)
                }
            }
            TaskStatus.DOUBLE -> {
                background = ContextCompat.getDrawable(itemView.context, R.drawable.task_center_task_action_done_bg)
            }

            else -> background = MJStateDrawable(R.drawable.task_center_task_action_undo_bg, 1)
        }
        itemView.findViewById<TextView>(R.id.actionView).background = background
        itemView.findViewById<TextView>(R.id.actionView).text = actionHandler.actionText(task)
        // Color is set in both branches so that a recycled view does not keep the STARTING color.
        if (status == TaskStatus.STARTING) {
            itemView.findViewById<TextView>(R.id.actionView).setTextColor(0xFF4294EA.toInt())
        } else {
            itemView.findViewById<TextView>(R.id.actionView).setTextColor(Color.WHITE)
        }

        itemView.findViewById<TextView>(R.id.actionView).setOnClickListener { view ->
            if (!Utils.canClick()) {
                return@setOnClickListener
            }
            // Logged-out users go to login instead of the handler's action.
            if (AccountProvider.getInstance().isLogin) {
                actionHandler.performAction(view, task)
            } else {
                AccountProvider.getInstance().openLoginActivity(view.context, 6)
            }
        }
    }

}
