/*
 * Shows a reward toast near the top of the screen with a message and a gold count. show logs the
 * call and then posts the work to the main thread. There it first posts a DismissToastEvent so
 * that an attached ToastView cancels its toast, then inflates a new ToastView, binds the toast to
 * it and shows it. dismiss can also be called alone to close the current toast.
 */
package com.dradenix.mjtaskcenter.toast

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.dradenix.mjtaskcenter.R
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import org.greenrobot.eventbus.EventBus

/**
 * 任务完成时在页面顶部提示获得的金币（不在任务中心、也没有弹窗时使用）
 */
object TaskToastHelper {
    private const val TAG = "TaskToastHelper"

    /**
     * Callers on any thread reach the main looper through this handler, and the toast is built and
     * shown there.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * @param msg 提示文字
     * @param rewardGold 奖励金币数
     * @param taskNum 任务编号，仅用于日志
     */
    @JvmStatic
    fun show(msg: String, rewardGold: Int, taskNum: Int) {
        MJLogger.i(TAG, "show task toast:$taskNum, gold:$rewardGold")
        mainHandler.post {
            // 同一时间只显示一个
            dismiss()
            val context = AppDelegate.getAppContext()
            val view = LayoutInflater.from(context).inflate(R.layout.task_center_toast, null) as ToastView
            view.setData(msg, rewardGold)
            @Suppress("DEPRECATION")
            val toast = Toast(context).apply {
                this.view = view
                duration = Toast.LENGTH_LONG
                setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, DeviceTool.dp2px(64f))
            }
            // The view keeps this toast so that a later DismissToastEvent can cancel it.
            view.bindToast(toast)
            toast.show()
        }
    }

    @JvmStatic
    fun dismiss() {
        // Only ToastViews that are attached to a window are registered, so only a toast on screen
        // is cancelled.
        EventBus.getDefault().post(DismissToastEvent())
    }
}
