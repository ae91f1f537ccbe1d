/*
 * Shows one weekday cell of a weekly sign-in card: the gold amount, a today or normal background,
 * a make-up sign marker, and a Lottie diamond whose glow layers share one opacity callback.
 * setData first clears the click action, then runs either the today binding or the other-day
 * binding. After that it dims the cell to half alpha once the status reaches COMPLETE. Clicks are
 * throttled by Utils.canClick and run whichever Runnable the last binding stored, which may sign,
 * double, make up a missed day or show a toast.
 */
package com.dradenix.mjtaskcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.goldcoin.bean.SignDetail
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.mjtaskcenter.R
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.data.SignGoldType
import com.dradenix.mjtaskcenter.data.SignType
import com.dradenix.tool.ToastTool
import com.dradenix.tool.Utils
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.time.DayOfWeek
import kotlinx.android.synthetic.main.task_center_sign_day.view.*
import kotlin.jvm.JvmOverloads

class SignDayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ISignDayItemView, View.OnClickListener {


    companion object {
    }

    /**
     * One callback serves every resolved glow layer, so a single setValue of 0 or 100 switches
     * them all. Because the callback holds its value, a value set before the composition loads
     * still applies once it is attached.
     */
    private val alphaCallback = LottieValueCallback<Int>();

    init {
        LayoutInflater.from(context).inflate(R.layout.task_center_sign_day, this)
        clipChildren = false
        setOnClickListener(this)

        //星期描述
        val a = context.obtainStyledAttributes(attrs, R.styleable.SignDayView, defStyleAttr, 0)
        val weekText = a.getString(R.styleable.SignDayView_signWeekText)
        a.recycle()
        if (weekText != null) {
            weekView.text = weekText
        }

        //钻石
        goldIconView.addLottieOnCompositionLoadedListener(object : LottieOnCompositionLoadedListener {
            override fun onCompositionLoaded(composition: LottieComposition) {
                val fontKeyPath = KeyPath("光芒")

                // Every layer that matches the key path gets the opacity callback. A null result
                // leaves the glow at its animated opacity.
                val resolved = goldIconView.resolveKeyPath(fontKeyPath)
                if (resolved == null) {
                    MJLogger.w("SignDayView", "光芒 keyPath resolved null")
                } else {
                    MJLogger.w("SignDayView", "光芒 resolved, size:${resolved.size}")
                    resolved.forEach { path ->
                        goldIconView.addValueCallback(path, LottieProperty.TRANSFORM_OPACITY, alphaCallback)
                    }
                }
            }
        })

    }

    //点击事件
    private var clickAction: Runnable? = null

    /**
     * Rapid repeat taps are dropped, and when no action is bound a tap does nothing.
     */
    override fun onClick(v: View?) {
        if (!Utils.canClick()) {
            return
        }

        clickAction?.run()
    }

    override fun setData(data: SignDetail, viewDayOfWeek: DayOfWeek, currentDayOfWeek: DayOfWeek) {
        //重置
        clickAction = null

        // The gold label is set for every cell, whatever its state.
        goldTextView.text = context.getString(R.string.task_center_sign_day_gold_format, data.gold_num)

        // Only today's cell gets the today binding; every other weekday, earlier or later, goes
        // through bindPastDay.
        if (viewDayOfWeek == currentDayOfWeek) {
            bindTodayState(data, viewDayOfWeek)
        } else {
            bindPastDay(data, viewDayOfWeek, currentDayOfWeek)
        }

        //透明度
        val statusType = TaskStatus.fromCode(data.status)
        // An unknown status code gives null, which keeps full opacity. Statuses are compared by
        // their order, so DOUBLE also dims the cell.
        if (statusType != null && statusType >= TaskStatus.COMPLETE) {
            this.alpha = 0.5f
        } else {
            this.alpha = 1F
        }
    }

    /**
     * 处理过去日子的状态
     */
    private fun bindPastDay(
        data: SignDetail, viewDayOfWeek: DayOfWeek,
        currentDayOfWeek: DayOfWeek
    ) {
        todayBgView.visibility = View.INVISIBLE
        normalBgView.visibility = View.VISIBLE

        // The glow is hidden on cells that are not today. Make-up signing is offered only to a
        // logged-in user, for an earlier weekday that is not yet COMPLETE. For example, if today
        // is Wednesday, an unsigned Monday shows the marker, while Friday or a signed Monday shows
        // the tip toast instead.
        alphaCallback.setValue(0)

        //补签
        if (mIsLogin && data.status < TaskStatus.COMPLETE.code && viewDayOfWeek < currentDayOfWeek) {
            complementSignView.visibility = View.VISIBLE

            //补签
            clickAction = Runnable {
                TaskCenterManager.supplementSign(context, viewDayOfWeek)
            }
        } else {
            complementSignView.visibility = View.GONE

            //点击提示用户
            clickAction = PastDayTipTask(viewDayOfWeek)
        }

        //钻石
        goldIconView.repeatCount = 0
        // Cells that are not today always show a still diamond.
        goldIconView.cancelAnimation()
    }

    /**
     * 处理今日的状态
     */
    private fun bindTodayState(
        data: SignDetail,
        viewDayOfWeek: DayOfWeek
    ) {
        todayBgView.visibility = View.VISIBLE
        normalBgView.visibility = View.INVISIBLE
        complementSignView.visibility = View.GONE

        //全亮
        alphaCallback.setValue(100)

        // The glow loops while today is unsigned or the user is logged out; a logged-in user who
        // has signed gets a still icon, and a click action only while the reward can still be
        // doubled (not yet doubled, multiplier 2 or more, as the sign button shows).
        if (!mIsLogin || data.status < TaskStatus.COMPLETE.code) {
            //钻石
            goldIconView.repeatCount = LottieDrawable.INFINITE
            goldIconView.playAnimation()
        } else {
            //钻石
            goldIconView.repeatCount = 0
            goldIconView.cancelAnimation()
            if (data.status >= TaskStatus.DOUBLE.code || data.double_val <= 1) return
        }

        //action
        if (data.status < TaskStatus.COMPLETE.code) {
            // Below COMPLETE a tap signs normally, and between COMPLETE and DOUBLE it doubles. A
            // logged-out user whose status is at or past DOUBLE ends with no action, since setData
            // already cleared it.
            clickAction = Runnable {
                TaskCenterManager.opSign(viewDayOfWeek, SignType.NORMAL, SignGoldType.NORMAL, context)
            }
        } else if (data.status < TaskStatus.DOUBLE.code) {
            clickAction = Runnable {
                TaskCenterManager.doubleSign(context, viewDayOfWeek)
            }
        }
    }

    /**
     * This is read again on each binding, so a login change shows up at the next setData.
     */
    private val mIsLogin: Boolean get() = AccountProvider.getInstance().isLogin


    /**
     * 点击提示日期
     */
    private class PastDayTipTask(private val dayOfWeek: DayOfWeek) : Runnable {
        /**
         * The toast names the weekday of the tapped cell.
         */
        override fun run() {
            ToastTool.showToast("${dayOfWeek.week}再来签到吧！")
        }

    }
}
