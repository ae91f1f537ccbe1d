/*
 * Binds the shake-gold entrance row. A stored preference switch decides at each bind whether the
 * banner and divider show. Only when they show does the banner get a click handler, which routes
 * to the shake-gold page and logs an event.
 */
package com.dradenix.mjtaskcenter.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dradenix.mjtaskcenter.R
import com.dradenix.router.MJRouter
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.Utils
import com.dradenix.tool.preferences.DefaultPrefer

internal class ShakeGoldEntranceItem : BaseTaskCenterItem(TaskCenterViewType.TASK_SHAKE_GOLD_ENTRANCE) {

    companion object {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val itemView = holder.itemView

        // A new preference reader is created on every bind, so a changed switch takes effect the
        // next time the row is bound.
        if (DefaultPrefer().welfareShakeSwitch) {

            itemView.findViewById<ImageView>(R.id.ivShakeGoldBanner)?.visibility = View.VISIBLE

            itemView.findViewById<View>(R.id.dividerView)?.visibility = View.VISIBLE

            itemView.findViewById<ImageView>(R.id.ivShakeGoldBanner)?.setOnClickListener {
                // Taps that Utils.canClick() rejects do nothing.
                if (!Utils.canClick()) return@setOnClickListener
                MJRouter.getInstance().build("taskCenter/shakeGold").start()
                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_COINACTIVITY_SHAKEENTRANC_CK, "3")
            }

        } else {
            itemView.findViewById<ImageView>(R.id.ivShakeGoldBanner)?.visibility = View.GONE

            itemView.findViewById<View>(R.id.dividerView)?.visibility = View.GONE
        }

    }

}
