/*
 * Lists each row kind of the task center with the layout inflated for it. The adapter uses each
 * constant's ordinal as the RecyclerView view type.
 */
package com.dradenix.mjtaskcenter.adapter

import androidx.annotation.LayoutRes

import com.dradenix.mjtaskcenter.R

/**
 * 任务中心类型
 */
internal enum class TaskCenterViewType(@LayoutRes val layoutRes: Int) {
    /**
     * 任务
     */
    TASK(R.layout.task_center_item_task),
    /**
     * 标题
     */
    TASK_TITLE(R.layout.task_center_item_task_title),
    /**
     * 签到
     */
    SIGN(R.layout.task_center_item_sign),

    TASK_SHAKE_GOLD(R.layout.task_center_item_shake_gold),

    TASK_SHAKE_GOLD_ENTRANCE(R.layout.task_center_item_shake_gold_entrance)

}
