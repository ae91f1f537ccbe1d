/*
 * Computes phase data for picked instants on a single background thread and posts the results to
 * two LiveData fields. updatePhaseData stores the latest request in an AtomicReference and
 * schedules a task only when none is pending, so a burst of updates collapses into one computation
 * for the last. Results and failures go out through postValue, so observers receive them on the
 * main thread.
 */
package com.dradenix.mjlunarphase.phase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradenix.mjlunarphase.api.PhaseAPIImpl
import com.dradenix.mjlunarphase.moondatepicker.DatePickerData
import com.dradenix.tool.log.MJLogger
import com.planit.ephemeris.SolarUtils
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

/**
 * 由选中的时刻计算月相数据。计算在单独线程进行，只计算最近一次选中的时刻。
 */
class LunarPhaseViewModel : ViewModel() {

    /**
     * 月相数据
     */
    @JvmField
    val mPhaseData = MutableLiveData<PhaseData>()

    /**
     * 月相计算是否成功(城市无坐标或时区时为false)
     */
    @JvmField
    val mPhaseSucceed = MutableLiveData<Boolean>()

    private val solarUtils = SolarUtils()
    private val phaseApi = PhaseAPIImpl()
    private val executor = Executors.newSingleThreadExecutor()
    private val pending = AtomicReference<DatePickerData?>()

    fun updatePhaseData(data: DatePickerData) {
        // 滑动时选中时刻变化很快，后来的覆盖未开始计算的
        if (pending.getAndSet(data) == null) {
            executor.execute { compute() }
        }
    }

    private fun compute() {
        // Clearing the slot before the work lets an update arriving during it schedule a fresh
        // task instead of being lost.
        val data = pending.getAndSet(null) ?: return
        val cityInfo = data.mSimpleCityInfo
        val latLng = cityInfo.latLng
        val zone = cityInfo.timeZone
        // A city without coordinates or zone reports failure and leaves mPhaseData unchanged.
        if (latLng == null || zone == null) {
            mPhaseSucceed.postValue(false)
            return
        }
        try {
            val calendar = Calendar.getInstance(zone)
            calendar.timeInMillis = data.mSelectedTime
            val solarData = solarUtils.calculate(latLng, calendar)
            val next = phaseApi.getNestFullMoon(calendar)
            val phaseData = PhaseUtils.createPhaseData(data, solarData, data.pair, next.first, next.second)
            mPhaseData.postValue(phaseData)
            mPhaseSucceed.postValue(true)
        } catch (e: Exception) {
            MJLogger.e(TAG, e)
            mPhaseSucceed.postValue(false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // shutdownNow interrupts the running task and drops queued ones; updatePhaseData must not
        // be called afterwards, since the executor then rejects new tasks.
        executor.shutdownNow()
    }

    companion object {
        private const val TAG = "LunarPhaseViewModel"
    }
}
