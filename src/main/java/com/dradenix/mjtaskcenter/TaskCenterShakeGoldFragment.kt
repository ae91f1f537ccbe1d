/*
 * Task-center page where shaking the phone or tapping a button claims a gold reward. While resumed
 * and not hidden it listens to the accelerometer, and a reading above 2.2 g, accepted only more
 * than 1.5 s after the previous one, calls shake. shake checks login, a claim in flight and the
 * cached detail in TaskCenterManager, then claims directly, shows an out-of-count toast or claims
 * after a video. After each claim the detail is requested again, and its observer refreshes the
 * list.
 */
package com.dradenix.mjtaskcenter

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradenix.account.data.AccountProvider
import com.dradenix.api.APIManager
import com.dradenix.iapi.gold.IGoldCoinAPI
import com.dradenix.titlebar.MJTitleBar
import com.dradenix.tool.ToastTool
import com.dradenix.tool.log.MJLogger
import kotlin.math.sqrt

/**
 * 摇一摇领金币：摇动手机(或点按钮)领取。有免费次数时直接领取，免费次数用完后需看完视频才能领取。
 */
class TaskCenterShakeGoldFragment : BaseTaskCenterFragment(), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var lastShakeTime = 0L
    /**
     * Set from the start of a claim until its callback runs, so repeated shakes don't start a
     * second claim.
     */
    private var isRequesting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel.isShakeGold = true
        // 摇一摇页不请求签到数据
        banLoadingSignTask()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.task_center_shake_gold_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MJTitleBar>(R.id.title_bar)?.showBackView()
        // Observing with viewLifecycleOwner ends updates when the view is destroyed; each change
        // rebinds the items, which read the cached detail.
        TaskCenterManager.shakeGoldDetail.observe(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
        }
        // The detail is requested again each time the view is created.
        TaskCenterManager.requestShakeGoldDetail()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mIsShow = !hidden
        if (hidden) {
            // A hidden page stops listening, so shaking does nothing there.
            sensorManager?.unregisterListener(this)
        }
        // Showing the page again while resumed does not run onResume, so the sensor is registered
        // and data reloaded here.
        if (mIsShow && isResumed) {
            registerShakeSensor()
            mViewModel.loadData(mIsRequestSignData)
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment can still be resumed, so the sensor is skipped then.
        if (!isHidden) {
            registerShakeSensor()
        }
    }

    private fun registerShakeSensor() {
        // With no sensor service or no accelerometer nothing is registered; the button still calls
        // shake.
        val manager = context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        sensorManager = manager
        manager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            manager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing unregisters on every path, so readings stop while the page is in the background.
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // Acceleration magnitude in units of g, gravity included, so a phone at rest reads about
        // 1; e.g. x = 15, y = 15, z = 9.8 gives sqrt(546.04) = 23.4, / 9.81 = 2.38, above 2.2.
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = System.currentTimeMillis()
        // Readings within 1500 ms of the last accepted shake are ignored, so one shaking gesture
        // fires only once.
        if (gForce > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now
            shake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * 摇一摇：未登录先登录；有免费次数直接领取；今日次数用完则提示；否则看完视频再领取
     */
    fun shake() {
        // Nothing happens once the fragment is detached.
        val activity = activity ?: return
        if (!AccountProvider.getInstance().isLogin) {
            // Not logged in: login opens and the shake is dropped, so the user shakes again
            // afterwards.
            AccountProvider.getInstance().openLoginActivity(activity, 6)
            return
        }
        if (isRequesting) {
            return
        }
        val detail = TaskCenterManager.shakeGoldDetail.value
        // Without a loaded detail the count is unknown, so it is requested and the user is asked
        // to wait.
        if (detail == null) {
            TaskCenterManager.requestShakeGoldDetail()
            ToastTool.showToast(R.string.task_center_shake_loading)
            return
        }
        when {
            // Free claims are checked before the day's limit, the same order ShakeGoldItem uses
            // for its label.
            detail.freeLeftCount > 0 -> requestReward()
            detail.totalCountEnd == 1 -> ToastTool.showToast(R.string.task_center_shake_count_end)
            else -> TaskCenterManager.doActionAfterVideoShakeGold(activity, Runnable { requestReward() })
        }
    }

    private fun requestReward() {
        val api = APIManager.getLocal(IGoldCoinAPI::class.java)
        // With no gold API registered, the failure is logged and toasted and isRequesting stays
        // false.
        if (api == null) {
            MJLogger.w(FRAGMENT_TAG, "IGoldCoinAPI null")
            ToastTool.showToast(R.string.task_center_shake_gold_failed)
            return
        }
        // Set before the request and cleared only in its callback, which also refreshes the
        // detail.
        isRequesting = true
        api.requestShakeRewardGold(activity, Runnable {
            isRequesting = false
            // 领取后刷新剩余次数与累计金币
            TaskCenterManager.requestShakeGoldDetail()
        })
    }

    companion object {
        const val FRAGMENT_TAG = "task_center_shake_gold"
        /**
         * Compared with gForce, so it is in units of g.
         */
        private const val SHAKE_THRESHOLD = 2.2f
        /**
         * Minimum gap in milliseconds between accepted shakes.
         */
        private const val SHAKE_INTERVAL = 1500L
    }
}
