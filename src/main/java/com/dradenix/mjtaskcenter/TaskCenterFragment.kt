/*
 * Shows the task center page and performs the daily automatic sign-in. mIsShow tracks visibility
 * through onHiddenChanged, which hosts also call directly. If sign data arrives while the fragment
 * is hidden, mNeedCheckAndSign defers the sign until the next show, where checkAndSign consumes
 * the flag. autoSign reads TaskCenterManager.signData and calls opSign for today only when the day
 * is open and not yet complete. Today's gold and its money value are bound from todayGoldData, and
 * a back button appears when the isFromActivity argument is 1.
 */
package com.dradenix.mjtaskcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.lifecycle.Observer
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.mjtaskcenter.data.SignGoldType
import com.dradenix.mjtaskcenter.data.SignType
import com.dradenix.mjtaskcenter.util.TaskCenterHelper
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.time.DayOfWeek

class TaskCenterFragment : BaseTaskCenterFragment() {
    var type: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be set. A missing key yields 0, so the back button stays hidden unless
        // the host passes 1.
        type = arguments?.getInt("isFromActivity")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.task_center_fragment, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mIsShow = !hidden
        MJLogger.i(TAG, "onHiddenChanged() called with: hidden = $hidden")

        // When shown, run any deferred sign, then reload only if resumed. A call from a host's
        // onCreate finds the fragment not yet resumed, so only the sign check runs there.
        if (mIsShow) {
            checkAndSign()
            if (this.isResumed){
                MJLogger.i(TAG, "load data on show")
                mViewModel.loadData()
            }
        }
    }

    // Runs the pending auto sign deferred while the fragment was hidden
    private fun checkAndSign() {
        if (mNeedCheckAndSign) {
            mNeedCheckAndSign = false
            MJLogger.i(TAG, "onHiddenChanged check and sign")
            autoSign()
        }
    }

    @MainThread
    private fun autoSign() {
        val value = TaskCenterManager.signData.value
        if (value == null) {
            MJLogger.d(TAG, "No sign data")
            return
        }
        if (!value.isOpen) {
            MJLogger.i(TAG, "未开放")
            return
        }
        // On Sunday, an outstanding supplement day stops the automatic sign.
        if (DayOfWeek.SUNDAY === value.currentDayOfWeek && value.supplementDay != null) {
            MJLogger.i(TAG, "周天，存在未签到日期")
            return
        }
        val signDetail = value.details[value.currentDayOfWeek]
        // Signs only when today has an entry whose status code is below COMPLETE's. A missing
        // entry or a completed day does nothing.
        if (signDetail != null && signDetail.status < TaskStatus.COMPLETE.code) {
            RuntimeException()
            MJLogger.i(TAG, "自动签到")
            TaskCenterManager.opSign(
                value.currentDayOfWeek, SignType.NORMAL,
                SignGoldType.NORMAL, activity
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.isShakeGold = false
        // 自动签到逻辑
        TaskCenterManager.signData.observe(
            viewLifecycleOwner
        ) {
            // Each emission either signs now or sets the flag. Clearing the flag here stops
            // checkAndSign from signing again on the next show.
            if (mIsShow) {
                // 直接调用签到
                mNeedCheckAndSign = false
                MJLogger.i(TAG, "observe check and sign")
                autoSign()
            } else {
                mNeedCheckAndSign = true
            }
        }
        TaskCenterManager.todayGoldData.observe(viewLifecycleOwner, Observer { data ->
            val coin = data?.todayGold ?: 0L
            val reward = data?.convertFee ?: 0
            view.findViewById<TextView>(R.id.todayGoldCountView).text = coin.toString()
            view.findViewById<TextView>(R.id.todayGoldMoneyView).text =
                "≈" + TaskCenterHelper.getMoneyText(reward) + "元"
        })
        if (type == 1){
            view.findViewById<ImageView>(R.id.img_back).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.img_back).setOnClickListener { requireActivity().finish() }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "TaskCenterFragment"

    }
}
