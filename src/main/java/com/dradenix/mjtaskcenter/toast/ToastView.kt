/*
 * Layout view of the reward toast: it fills its two text views and cancels its own toast when a
 * DismissToastEvent arrives. TaskToastHelper calls setData and bindToast before showing it. The
 * view subscribes on EventBus only while attached to a window.
 */
package com.dradenix.mjtaskcenter.toast

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dradenix.mjtaskcenter.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 任务完成提示：任务名与奖励金币。显示期间收到DismissToastEvent即关闭。
 */
class ToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var toast: Toast? = null

    fun setData(msg: String, rewardGold: Int) {
        findViewById<TextView>(R.id.toastMessageView).text = msg
        findViewById<TextView>(R.id.toastGoldView).text =
            context.getString(R.string.task_center_toast_gold_format, rewardGold)
    }

    fun bindToast(toast: Toast) {
        this.toast = toast
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // EventBus throws if the same subscriber registers twice, so a second attach while still
        // registered is skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissEvent(event: DismissToastEvent) {
        // Clearing the reference makes a repeated event do nothing.
        toast?.cancel()
        toast = null
    }
}
