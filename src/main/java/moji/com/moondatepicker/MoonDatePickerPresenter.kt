/*
 * Turns the horizontal scroll of an hour strip into a selected instant and publishes it as
 * LiveData for the picker view. On construction the presenter subscribes to the shared view
 * model's city, rise/set-loaded and rise/set-computed streams, tied to the activity's lifecycle.
 * Scroll callbacks add to mScrollX, and updateSelection converts that pixel distance into a time
 * relative to viewModel.startTime. scrollToTime jumps the strip and sets one of two pending flags.
 * The "scroll stopped" signal then fires after the next layout, or after the next compute
 * finishes.
 */
package moji.com.moondatepicker

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.MoonRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.mjlunarphase.R
import com.dradenix.mjlunarphase.moondatepicker.DatePickerData
import com.dradenix.mjlunarphase.moondatepicker.MoonDatePickerView
import com.dradenix.mjlunarphase.moondatepicker.MoonDatePickerViewModel
import com.dradenix.mjlunarphase.moondatepicker.SimpleCityInfo
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import java.util.Calendar
import kotlin.math.abs

class MoonDatePickerPresenter(
    val activity: FragmentActivity,
    private val moonDatePickerView: MoonDatePickerView
) : Observer<SimpleCityInfo>, View.OnLayoutChangeListener {
    companion object {
        const val TAG = "MoonDatePickerPresenter"
    }

    private val viewModel =
        ViewModelProviders.of(activity).get(MoonDatePickerViewModel::class.java)
    private val scrollListener =
        ScrollListener(this)
    private var selectedCity: SimpleCityInfo? = null
    private val calendar = Calendar.getInstance()

    /**
     * 累计的横向滚动距离，用于计算选中时间
     */
    var mScrollX = 0.0
    /**
     * Only one of these two flags is set per scrollToTime call. Each is cleared after it triggers
     * notifyScrollStop.
     */
    private var layoutStopPending = false
    private var scrollStopPending = false
    /**
     * Set by reloadCityData so that the next successful load keeps the user's picked time instead
     * of jumping to now.
     */
    private var reloadPending = false
    private val pickedData = MutableLiveData<DatePickerData>()
    private val statedData = MutableLiveData<Boolean>()

    /**
     * 10dp
     */
    private val hourWidth: Int = DeviceTool.dp2px(10F)

    /**
     * 一个小时对应的毫秒数
     */
    internal val ONE_HOUR = 1000L * 60 * 60

    /**
     * Loading starts before the observers attach. If the load finishes first, LiveData still
     * delivers its latest value once the activity is active.
     */
    init {
        viewModel.loadCityInfo()
        viewModel.currentCityLatLng.observe(activity, this)
        viewModel.riseAndSetLiveData.observe(activity, CityDateChangeObserver(this))
        viewModel.mNewRiseAndSetDataFinishedLiveData.observe(activity, NewRiseAndSerObserver(this))
        moonDatePickerView.findViewById<MoonRecyclerView>(R.id.moon_recycler_view)
            .addOnLayoutChangeListener(this)
    }

    private fun onLoadFailed() {}
    /**
     * Recomputes the selection with the fresh rise/set data, then redraws so the list shows it.
     */
    private fun onComputeFinished() {
        MJLogger.d(TAG, "afterComputeData")
        updateSelection()
        moonDatePickerView.findViewById<MoonRecyclerView>(R.id.moon_recycler_view).invalidate()
        if (scrollStopPending) {
            notifyScrollStop()
            scrollStopPending = false
        }
    }

    /**
     * With no reload pending, this always recentres on the current time. During a reload, a
     * selection marked as current time still follows the clock.
     */
    private fun onDataLoaded(result: Boolean) {
        if (result) {
            if (reloadPending) {
                val value = pickedData.value
                if (value == null || value.isCurrentTime) {
                    scrollToTime(System.currentTimeMillis())
                } else {
                    scrollToTime(value.mSelectedTime)
                }
                reloadPending = false
            } else {
                scrollToTime(System.currentTimeMillis())
            }
        } else {
            onLoadFailed()
        }
    }

    /**
     * Example with hourWidth 30 px: mScrollX 900 gives percent 30, so 30 hours after startTime,
     * and startXDay 1.25. Nothing is published until a city with data has arrived.
     */
    private fun updateSelection() {
        val selectedCity = this.selectedCity ?: return
        val percent = mScrollX / hourWidth
        val startXTime =
            (viewModel.startTime + ONE_HOUR * percent).toLong()
        val startXDay = percent / 24
        // Treats the selection as "now" when it is within half a second of the clock.
        val nearNow = abs(System.currentTimeMillis() - startXTime) < 500
        val findCurr = viewModel.findCurrentOrAfterRiseAndSet(
            startXTime,
            startXDay
        )
        pickedData.value = DatePickerData(
            selectedCity,
            startXTime,
            findCurr, nearNow
        )
        MJLogger.d(TAG, "onTimeSelected$findCurr")
        // The day index is truncated, so 1.25 requests day 1.
        viewModel.proLoadRiseAndSet(startXDay.toInt(), false)
    }

    fun getCurrentCityLatLng(): LiveData<SimpleCityInfo> {
        return viewModel.currentCityLatLng
    }

    /**
     * Position 1 maps to startTime and position 0 to one hour earlier.
     */
    fun getItemTime(position: Int): Long {
        return viewModel.startTime + ONE_HOUR * (position - 1)
    }

    fun getNearbyRiseAndSet(current: Int): List<Pair<Long, Long>> {
        return viewModel.findNearbyRiseAndSet(current)
    }

    fun getOnScrollListener(): RecyclerView.OnScrollListener {
        return scrollListener
    }

    fun getPickedData(): LiveData<DatePickerData> {
        return pickedData
    }

    fun getStatedData(): LiveData<Boolean> {
        return statedData
    }

    fun getComputeState(): LiveData<Boolean> {
        return viewModel.riseAndSetLiveData
    }

    fun notifyScrollStop() {
        MJLogger.d(TAG, "notifyScrollStop")
        // Posting to the view's queue delays the signal until after pending layout work.
        moonDatePickerView.post { statedData.postValue(true) }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        MJLogger.d(TAG, "onLayoutChange")
        // Consumes the flag set by a short jump, so the stop signal follows the layout that
        // scrollToPosition causes.
        if (layoutStopPending) {
            notifyScrollStop()
            layoutStopPending = false
        }
    }

    /**
     * The flag is set after the load starts and is read when riseAndSetLiveData next reports.
     */
    fun reloadCityData() {
        viewModel.loadCityInfo()
        reloadPending = true
    }

    fun getTextBase(): Int {
        val nowView = moonDatePickerView.tvNow
        // Gives the text baseline in the parent's coordinates. Returns 0 when tvNow is null.
        return nowView?.baseline?.plus(nowView.top) ?: 0
    }

    fun scrollToTime(
        targetTime: Long
    ) {
        // This is the number of hours that fit in half the view width.
        val widthHalfHour = (moonDatePickerView.width / 2).toDouble() / hourWidth

        calendar.timeInMillis = viewModel.startTime
        val timeSelected =
            (targetTime - viewModel.startTime).toDouble() / ONE_HOUR
        MJLogger.d(TAG, "now is " + calendar.time)

        var pos: Int
        val offset: Int
        // Example with width 600 and hourWidth 30, so widthHalfHour is 10. A target 25 hours after
        // start gives moveX 16.5, pos 16 and offset -15. Targets within the first half width stay
        // at position 0.
        if (timeSelected < widthHalfHour) {
            pos = 0
            offset = (-timeSelected * hourWidth).toInt()
        } else {
            val moveX = timeSelected - widthHalfHour + 1.5
            pos = moveX.toInt()
            offset = (-(moveX - pos) * hourWidth).toInt()
        }
        moonDatePickerView.scrollToPosition(pos, offset)
        // mScrollX is overwritten with the target's absolute pixel distance, not accumulated.
        val scrollXAfter = timeSelected * hourWidth
        // A jump of more than 24 hours waits for the compute to finish before signalling stop.
        // Shorter jumps wait only for layout.
        val big24 = abs(scrollXAfter - mScrollX) / hourWidth > 24
        mScrollX = scrollXAfter
        updateSelection()
        if (big24) {
            scrollStopPending = true
        } else {
            layoutStopPending = true
        }
    }

    override fun onChanged(simpleCityInfo: SimpleCityInfo) {
        MJLogger.d(TAG, simpleCityInfo.toString())
        // Without data, the previous city and time zone stay in effect.
        if (simpleCityInfo.noData) {
            MJLogger.d(TAG, "onChanged bug no data")
        } else {
            calendar.timeZone = simpleCityInfo.timeZone
            selectedCity = simpleCityInfo
        }
    }

    class ScrollListener(
        private val presenter: MoonDatePickerPresenter
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                presenter.notifyScrollStop()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The horizontal delta is summed, so mScrollX stays in line with the visible offset as
            // long as scrollToTime resets it.
            presenter.mScrollX += dx.toDouble()
            presenter.updateSelection()
        }
    }

    class CityDateChangeObserver(
        val presenter: MoonDatePickerPresenter
    ) : Observer<Boolean> {
        override fun onChanged(result: Boolean) {
            presenter.onDataLoaded(result)
            MJLogger.d(TAG, "onLoadDataFinish")
        }
    }

    class NewRiseAndSerObserver(
        val presenter: MoonDatePickerPresenter
    ) : Observer<Boolean> {
        override fun onChanged(result: Boolean) {
            presenter.onComputeFinished()
        }
    }
}
