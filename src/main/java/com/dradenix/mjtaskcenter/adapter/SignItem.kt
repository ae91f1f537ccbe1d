/*
 * Binds the weekly sign-in card from one SignData. Seven day views each get their day's record,
 * and a counter shows the run of signed days ending today. Today's status code sets both the
 * action button's label in updateActionView and its tap behavior in onSignClick, using the same
 * cases: not signed leads to signing, or to a supplement sign on Sunday when a supplement day
 * exists. Completed or received leads to doubling, and doubled does nothing.
 */
package com.dradenix.mjtaskcenter.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dradenix.account.data.AccountProvider
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.mjtaskcenter.R
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.data.SignData
import com.dradenix.mjtaskcenter.data.SignGoldType
import com.dradenix.mjtaskcenter.data.SignType
import com.dradenix.mjtaskcenter.view.ISignDayItemView
import com.dradenix.mjtaskcenter.view.SignCardView
import com.dradenix.mjtaskcenter.view.SignDayView
import com.dradenix.mjtaskcenter.view.SignSundayView
import com.dradenix.tool.Utils
import com.dradenix.tool.drawable.MJStateDrawable
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.time.DayOfWeek

/**
 * 签到
 */
internal class SignItem(val data: SignData) : BaseTaskCenterItem(TaskCenterViewType.SIGN) {

    companion object {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val itemView = holder.itemView

        // Views are listed Monday to Sunday. Sunday uses a different view class, so the array is
        // typed by the shared ISignDayItemView interface.
        val daysA = arrayOf<ISignDayItemView>(
            itemView.findViewById<SignDayView>(R.id.mondayView),
            itemView.findViewById<SignDayView>(R.id.tuesdayView),
            itemView.findViewById<SignDayView>(R.id.wednesdayView),
            itemView.findViewById<SignDayView>(R.id.thursdayView),
            itemView.findViewById<SignDayView>(R.id.fridayView),
            itemView.findViewById<SignDayView>(R.id.saturdayView),
            itemView.findViewById<SignSundayView>(R.id.sundayView)
        )

        // Each view gets the DayOfWeek constant at the same position in values(), so this list
        // must follow the enum's declaration order.
        val weeks = DayOfWeek.values()
        var index = 0
        for (dayView in daysA) {
            bindDayView(weeks[index++], dayView)
        }

        val actionView: TextView = itemView.findViewById(R.id.signActionView)
        // action view
        updateActionView(actionView)
        // click
        itemView.findViewById<TextView>(R.id.signActionView).setOnClickListener { v ->
            if (!Utils.canClick()) return@setOnClickListener
            // Login is read at tap time, and a logged-out user is sent to login instead of
            // signing.
            if (AccountProvider.getInstance().isLogin) {
                onSignClick(itemView)
            } else {
                AccountProvider.getInstance().openLoginActivity(v.context, 6)
            }
        }

        // sign days
        itemView.findViewById<TextView>(R.id.signDaysView).text = getConsecutiveSignDays().toString()

        // card
        if (!data.isOpen && AccountProvider.getInstance().isLogin) {
            // For a logged-in user with a closed card, the mask covers it and the card is hidden
            // with INVISIBLE, which keeps its layout space. Logged-out users always see the card.
            itemView.findViewById<TextView>(R.id.maskView).visibility = View.VISIBLE
            itemView.findViewById<SignCardView>(R.id.cardView).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.maskView).visibility = View.INVISIBLE
            itemView.findViewById<SignCardView>(R.id.cardView).visibility = View.VISIBLE
        }


    }

    /**
     * A day missing from details is logged, and its view is left as it was.
     */
    private fun bindDayView(dayOfWeek: DayOfWeek, view: ISignDayItemView) {
        val sign = this.data.details[dayOfWeek]
        if (sign == null) {
            MJLogger.w("SignItem", "没有数据：" + dayOfWeek.name)
            return
        }

        view.setData(sign, dayOfWeek, data.currentDayOfWeek)
    }

    // 计算 连签天数
    private fun getConsecutiveSignDays(): Int {
        // Counts back from today while each day's status code is at least COMPLETE.code, and stops
        // at the first missing or lower day. For example, today and yesterday signed but the day
        // before not gives 2, while an unsigned today gives 0 whatever came before.
        var consecutiveDays = 0
        for (i in data.currentDayOfWeek.ordinal downTo 0) {
            val dayOfWeek = DayOfWeek.values()[i]
            val daySign = data.details[dayOfWeek]
            if (daySign == null) {
                break
            }
            if (daySign.status >= TaskStatus.COMPLETE.code) {
                consecutiveDays++
            } else {
                break
            }
        }
        return consecutiveDays
    }

    // 处理签到
    private fun onSignClick(itemView: View) {
        // Only today's record matters, and without one the tap is logged and ignored.
        val todaySign = data.details[data.currentDayOfWeek]
        if (todaySign == null) {
            MJLogger.w("SignItem", "没有数据：" + data.currentDayOfWeek.name)
            return
        }
        val context = itemView.context

        when (todaySign.status) {
            TaskStatus.NOT_START.code, TaskStatus.STARTING.code -> {
                // A supplement sign happens only on Sunday with a non-null supplementDay.
                // Otherwise today is signed normally.
                val supplementDay = if (DayOfWeek.SUNDAY == data.currentDayOfWeek) data.supplementDay else null
                if (null != supplementDay) {
                    TaskCenterManager.supplementSign(context, supplementDay)
                } else {
                    TaskCenterManager.opSign(data.currentDayOfWeek, SignType.NORMAL, SignGoldType.NORMAL, context)
                }

            }
            TaskStatus.COMPLETE.code, TaskStatus.RECEIVED.code -> {
                // 做翻倍
                TaskCenterManager.doubleSign(context, data.currentDayOfWeek)
            }
            TaskStatus.DOUBLE.code -> {
                // NOTHING TO DO
            }

            else -> {
                // Unknown codes are logged, and nothing is requested.
                MJLogger.w("SignItem", "invalid stats:" + todaySign.status)
                return
            }
        }
    }

    private fun updateActionView(actionView: TextView) {
        // Background and visibility are reset first, because a recycled view may still carry the
        // done background or GONE from an earlier bind.
        actionView.background = MJStateDrawable(R.drawable.task_center_sign_action_bg, 1)
        actionView.visibility = View.VISIBLE
        val accountProvider = AccountProvider.getInstance()
        if (!accountProvider.isLogin) {
            actionView.setText(R.string.task_center_sign_action_not_login)
            return
        }

        var todaySign = data.details[data.currentDayOfWeek]
        if (todaySign == null) {
            MJLogger.w("SignItem", "Invalid state")
            actionView.setText(R.string.task_center_sign_action_sign_now)
            return
        }

        // Unlike onSignClick, the label maps the code through fromCode, so the two must agree on
        // which codes fall in each case.
        val status = TaskStatus.fromCode(todaySign.status)
        MJLogger.d("SignItem", "今天签到状态:" + status)
        when (status) {
            TaskStatus.NOT_START, TaskStatus.STARTING -> {
                // 未完成 ,可签到
                actionView.setText(R.string.task_center_sign_action_sign_now)
                // This uses the same Sunday-plus-supplementDay test as onSignClick, so the label
                // names the supplement action that a tap will run.
                if (DayOfWeek.SUNDAY == data.currentDayOfWeek && null != data.supplementDay) {
                    // 周日
                    actionView.setText(R.string.task_center_sign_action_sunday_supplement)
                }
            }

            TaskStatus.COMPLETE, TaskStatus.RECEIVED -> {
                // 完成 可翻倍
                actionView.text = actionView.context.getString(R.string.task_center_sign_action_double_format, todaySign!!.double_val)
                // A multiplier of 1 or less means there is no doubling to offer, so the button is
                // hidden. A double_val of 2 keeps it.
                if (todaySign.double_val <= 1) {
                    actionView.visibility = View.GONE
                }
            }

            TaskStatus.DOUBLE -> {
                // 完成并翻倍 不可签到
                actionView.setBackgroundResource(R.drawable.task_center_sign_action_done_bg)
                actionView.setText(R.string.task_center_sign_action_done)
            }

            else -> {
                actionView.setText(R.string.task_center_sign_action_sign_now)
            }
        }

    }


}
