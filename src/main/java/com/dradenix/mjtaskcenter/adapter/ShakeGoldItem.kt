/*
 * List item bound from TaskCenterManager's cached shake detail: free count, out-of-count or
 * watch-video text, plus total gold and its money text. Its button finds the shake fragment by tag
 * in the hosting activity and calls shake, so tapping and shaking take the same path.
 */
package com.dradenix.mjtaskcenter.adapter

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.mjtaskcenter.R
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.TaskCenterShakeGoldFragment
import com.dradenix.mjtaskcenter.util.TaskCenterHelper
import com.dradenix.tool.Utils

/**
 * 摇一摇领金币：剩余免费次数、累计金币与“摇一摇”按钮
 */
internal class ShakeGoldItem : BaseTaskCenterItem(TaskCenterViewType.TASK_SHAKE_GOLD) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemView = holder.itemView
        val context = itemView.context
        val detail = TaskCenterManager.shakeGoldDetail.value
        val countView = itemView.findViewById<TextView>(R.id.shakeCountView)
        val sumView = itemView.findViewById<TextView>(R.id.shakeSumGoldView)
        // Null until the detail request returns; the fragment's observer rebinds the list once it
        // arrives.
        if (detail == null) {
            countView.text = context.getString(R.string.task_center_shake_loading)
            sumView.text = ""
        } else {
            // Same branch order as shake, so the label matches what a shake would do.
            countView.text = if (detail.freeLeftCount > 0) {
                context.getString(R.string.task_center_shake_free_count_format, detail.freeLeftCount)
            } else if (detail.totalCountEnd == 1) {
                context.getString(R.string.task_center_shake_count_end)
            } else {
                context.getString(R.string.task_center_shake_watch_video)
            }
            sumView.text = context.getString(
                R.string.task_center_shake_sum_gold_format,
                detail.sumGold, TaskCenterHelper.getMoneyText(detail.convertFee)
            )
        }
        itemView.findViewById<TextView>(R.id.shakeActionView).setOnClickListener {
            if (!Utils.canClick()) return@setOnClickListener
            // Nothing happens if the context is not a FragmentActivity or no fragment is
            // registered under FRAGMENT_TAG.
            val fragment = (context as? FragmentActivity)?.supportFragmentManager
                ?.findFragmentByTag(TaskCenterShakeGoldFragment.FRAGMENT_TAG)
            (fragment as? TaskCenterShakeGoldFragment)?.shake()
        }
    }
}
