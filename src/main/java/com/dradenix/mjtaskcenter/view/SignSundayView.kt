/*
 * Shows the Sunday cell of the weekly sign-in card with a today or normal background and a Lottie
 * diamond. On today's cell a tap does nothing, and the diamond loops only while the user is logged
 * out. On any other day the diamond is still and a tap shows a toast naming that weekday. Taps are
 * throttled by Utils.canClick.
 */
package com.dradenix.mjtaskcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieDrawable
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.goldcoin.bean.SignDetail
import com.dradenix.mjtaskcenter.R
import com.dradenix.tool.ToastTool
import com.dradenix.tool.Utils
import com.dradenix.tool.time.DayOfWeek
import kotlinx.android.synthetic.main.task_center_sign_sunday.view.*
import kotlin.jvm.JvmOverloads

class SignSundayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ISignDayItemView, View.OnClickListener {

    init {
        View.inflate(context, R.layout.task_center_sign_sunday, this)
        clipChildren = false

        setOnClickListener(this)
    }

    //点击事件
    private var clickAction: Runnable? = null

    override fun onClick(v: View?) {
        if (!Utils.canClick()) {
            return
        }

        clickAction?.run()
    }

    override fun setData(data: SignDetail, viewDayOfWeek: DayOfWeek, currentDayOfWeek: DayOfWeek) {
        // Unlike SignDayView, this cell never reads the SignDetail, so status and gold amount do
        // not change it. Only the weekday match and the login state do.
        if (viewDayOfWeek == currentDayOfWeek) {
            todayBgView.visibility = View.VISIBLE
            normalBgView.visibility = View.INVISIBLE
            // Clearing the action means a tap on today's Sunday cell has no effect.
            clickAction = null
            val isLogin = AccountProvider.getInstance().isLogin
            if (isLogin) {
                //钻石
                goldIconView.repeatCount = 0
                goldIconView.cancelAnimation()
            } else {
                //钻石
                goldIconView.repeatCount = LottieDrawable.INFINITE
                goldIconView.playAnimation()
            }
        } else {
            todayBgView.visibility = View.INVISIBLE
            normalBgView.visibility = View.VISIBLE

            //点击提示
            clickAction = PastSundayTipTask(viewDayOfWeek)

            //钻石
            goldIconView.repeatCount = 0
            goldIconView.cancelAnimation()
        }
    }

    /**
     * 点击提示日期
     */
    private class PastSundayTipTask(private val dayOfWeek: DayOfWeek) : Runnable {
        override fun run() {
            ToastTool.showToast("${dayOfWeek.week}再来签到吧！")
        }

    }
}
