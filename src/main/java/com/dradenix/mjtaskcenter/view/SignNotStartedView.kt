/*
 * Shows the sign-in button for a sign that has not started yet, and turns a tap on it into a sign
 * request. The init block inflates the layout and sends clicks from both the button and the whole
 * view to onClick. Only taps on the button go on to handleSignClick. setData must supply data
 * first; the tap then hands a SignAction for that data's day of week to
 * TaskCenterManager.doActionAfterVideoCommonTask.
 */
package com.dradenix.mjtaskcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dradenix.account.data.AccountProvider
import com.dradenix.mjtaskcenter.R
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.data.SignData
import com.dradenix.mjtaskcenter.data.SignGoldType
import com.dradenix.mjtaskcenter.data.SignType
import com.dradenix.tool.Utils
import com.dradenix.tool.drawable.MJStateDrawable
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.time.DayOfWeek
import kotlinx.android.synthetic.main.task_center_sign_not_started.view.*

class SignNotStartedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var signData: SignData? = null

    private fun handleSignClick(v: View) {
        val accountProvider = AccountProvider.getInstance()
        if (accountProvider.isLogin) {
            // Copies the mutable field into a local, so the null check and the later use read the
            // same value.
            val signData = signData
            if (signData == null) {
                MJLogger.w(TAG, "no data")
                return
            }
            TaskCenterManager.doActionAfterVideoCommonTask(v.context, SignAction(signData.currentDayOfWeek, v.context))
        } else {
            // A logged-out user is sent to login, and no sign action is queued.
            AccountProvider.getInstance().openLoginActivity(context, 6)
        }
    }

    override fun onClick(v: View) {
        // Utils.canClick() gates every click before any id is checked.
        if (!Utils.canClick()) return

        // A click on the root view matches no branch, so it does nothing.
        when (v.id) {
            R.id.startView -> {
                handleSignClick(v)
            }
        }
    }

    fun setData(data: SignData?) {
        this.signData = data
    }

    // The day is fixed when the action is built, so a later setData does not change an action
    // already handed off.
    class SignAction(private val dayOfWeek: DayOfWeek, private val context: Context?) : Runnable {
        override fun run() {
            TaskCenterManager.opSign(dayOfWeek, SignType.NORMAL, SignGoldType.NORMAL, context)
        }
    }

    companion object {
        private const val TAG = "SignNotStartedView"
    }

    init {

        View.inflate(context, R.layout.task_center_sign_not_started, this)

        val bgDrawable = MJStateDrawable(R.drawable.task_center_sign_not_start_btn_bg, 1)
        (startView as ImageView).setImageDrawable(bgDrawable)

        startView.setOnClickListener(this)
        setOnClickListener(this)
    }

}
