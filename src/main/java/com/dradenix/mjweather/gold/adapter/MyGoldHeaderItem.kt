/*
 * Header row showing the current, today's and total counts as plain numbers, with an intro toggle
 * and a withdraw button. Each bind writes the three counts, attaches a new intro listener tied to
 * this holder, and sets the shared withdraw listener, which opens the wallet/main route with
 * open_from 1.
 */
package com.dradenix.mjweather.gold.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.router.MJRouter
import moji.com.mjgoldcoin.R

class MyGoldHeaderItem(
    private val currentCount: Long,
    private val todayCount: Long,
    private val totalCount: Long
) : MyGoldBaseItem(R.layout.my_gold_header_item) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.currentValueView).text =
            currentCount.toString()
        holder.itemView.findViewById<TextView>(R.id.todayValueView).text =
            todayCount.toString()
        holder.itemView.findViewById<TextView>(R.id.totalValueView).text =
            totalCount.toString()
        // A new listener on each bind captures this holder, so the toggle acts on the row being
        // bound.
        holder.itemView.findViewById<View>(R.id.introClickView).setOnClickListener(
            IntroClickListener(
                holder
            )
        )
        holder.itemView.findViewById<ImageView>(R.id.withdrawView)
            .setOnClickListener(WithdrawClickListener.instance)
    }

    private class IntroClickListener(
        private val holder: RecyclerView.ViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Flips introFloatView between VISIBLE and GONE; any other state, such as INVISIBLE,
            // becomes VISIBLE.
            val currentVisibility =
                holder.itemView.findViewById<FrameLayout>(R.id.introFloatView).visibility
            holder.itemView.findViewById<FrameLayout>(R.id.introFloatView).visibility =
                if (currentVisibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Stateless, so one shared instance serves every header bind.
     */
    private class WithdrawClickListener private constructor() : View.OnClickListener {

        companion object {

            val instance = WithdrawClickListener()
        }

        override fun onClick(v: View) {
            MJRouter.getInstance()
                .build("wallet/main")
                .withInt("open_from", 1)
                .start(v.context)
        }
    }
}
