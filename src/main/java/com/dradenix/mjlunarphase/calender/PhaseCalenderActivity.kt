/*
 * Shows a month-by-month moon phase calendar for the location and time zone given in the intent,
 * with a year strip kept in step with the month pager. Month page p belongs to year position p /
 * 12 + 1 and month p % 12 within it. Selecting a month scrolls the year strip; snapping to or
 * picking a year moves the pager to the same month in that year. A background bitmap shared
 * through BitmapHoder's LiveData is applied to the content view, and the shared value is cleared
 * on destroy.
 */
package com.dradenix.mjlunarphase.calender

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager.widget.ViewPager
import com.dradenix.base.MJActivity
import com.dradenix.mjlunarphase.R
import com.dradenix.router.annotation.Router
import com.dradenix.titlebar.MJTitleBar
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.Utils
import com.dradenix.tool.log.MJLogger
import com.planit.ephemeris.LatLng
import java.util.TimeZone

@Router(path = "phase/calender")
class PhaseCalenderActivity : MJActivity() {

    var clickChangeMonth = false
    var firstPageSelected = true

    companion object {
        const val TAG = "PhaseCalenderActivity"
        const val LAT = "lat"
        const val LNG = "lng"
        const val TIME_ZONE = "time_zone"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calender)
        setupBackButton()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared LiveData keeps its last value, so it is cleared here to stop a later observer
        // receiving this screen's bitmap.
        BitmapHoder.sBitmapLiveData.postValue(null)
    }

    private fun setupBackButton() {
        findViewById<MJTitleBar>(R.id.titleBar).setOnClickBackListener(object : MJTitleBar.OnClickBack {
            override fun onClick(v: View?) {
                if (Utils.canClick()) {
                    // 0 equals RESULT_CANCELED.
                    setResult(0)
                    finish()
                }
            }
        })
    }

    /**
     * Keeps the month within the year and swaps the year. Example: current page 27 (month 3) and
     * year position 2 give page (2 - 1) * 12 + 3 = 15, which maps back to position 15 / 12 + 1 =
     * 2.
     */
    private fun scrollYearMonth(position: Int) {
        MJLogger.d(TAG, "onSnapPositionChange $position")
        val index = findViewById<ViewPager>(R.id.vp_month).currentItem % 12
        findViewById<ViewPager>(R.id.vp_month).setCurrentItem((position - 1) * 12 + index, false)
    }

    private fun initView() {
        if (intent == null) {
            this.finish()
            return
        }
        // Missing coordinates fall back to 0.0, while a missing time zone ends the activity.
        val lat = intent.getDoubleExtra(LAT, 0.0)
        val lng = intent.getDoubleExtra(LNG, 0.0)
        if (intent.getSerializableExtra(TIME_ZONE) == null) {
            finish()
            return
        }
        val timeZone = intent.getSerializableExtra(TIME_ZONE) as TimeZone
        // Null values are ignored, so the null posted in onDestroy does not clear an existing
        // background.
        BitmapHoder.sBitmapLiveData.observe(this, Observer {
            it?.apply {
                findViewById<View>(android.R.id.content).background = BitmapDrawable(it)
            }
        })
        findViewById<ViewPager>(R.id.vp_month).apply {
            adapter = MonthAdapter(LatLng(lat, lng), this@PhaseCalenderActivity, timeZone)
        }
        // Pager index of the month containing the current time in the given time zone.
        val monthIndex = ViewModelProviders.of(this).get(CalenderViewModel::class.java).getMonthIndex(timeZone, System.currentTimeMillis())
        // Offset from the list start at which the selected year is placed; equal to
        // EmptyTextView's forced width.
        val itemOffset = (DeviceTool.getScreenWidth() - DeviceTool.dp2px(64f)) / 2
        findViewById<ViewPager>(R.id.vp_month).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                MJLogger.d(TAG, "onPageSelected $position")
                // Inverse of scrollYearMonth's mapping, e.g. page 15 gives year position 2.
                val index = position / 12 + 1
                val layoutManger: LinearLayoutManager = findViewById<RecyclerView>(R.id.vp_year).layoutManager as LinearLayoutManager
                // Goes through CenterZoomLinearLayoutManager's override, so the zoom is reapplied
                // after its delay.
                layoutManger.scrollToPositionWithOffset(index, itemOffset)
                // The first selection leaves clickChangeMonth untouched; every later selection
                // clears it.
                if (firstPageSelected) {
                    firstPageSelected = false
                } else {
                    clickChangeMonth = false
                }
            }
        })
        findViewById<RecyclerView>(R.id.vp_year).layoutManager = CenterZoomLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.vp_year))
        // A year chosen through the adapter and a year reached by snapping both go through
        // scrollYearMonth.
        findViewById<RecyclerView>(R.id.vp_year).adapter = YearAdapter(itemOffset, findViewById<RecyclerView>(R.id.vp_year), object : YearAdapter.onYearItemChangeLisener{
            override fun onPositionChange(position: Int) {
                scrollYearMonth(position)
            }
        })
        val snapListener = object : OnSnapPositionChangeListener {
            override fun onSnapPositionChange(position: Int) {
                scrollYearMonth(position)
            }
        }
        // Configured with NOTIFY_ON_SCROLL_STATE_IDLE, so the snapped position is reported when
        // the strip settles.
        val onScrollListener = SnapOnScrollListener(snapHelper, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE, snapListener)
        findViewById<RecyclerView>(R.id.vp_year).addOnScrollListener(onScrollListener)
        // Set after the page listener is attached, so a change of page here also scrolls the year
        // strip.
        findViewById<ViewPager>(R.id.vp_month).currentItem = monthIndex
        findViewById<ImageView>(R.id.btn_month_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ViewPager clamps out-of-range items, so pressing this on the first page stays
                // there.
                findViewById<ViewPager>(R.id.vp_month).currentItem = findViewById<ViewPager>(R.id.vp_month).currentItem - 1
                clickChangeMonth = true
            }

        })
        findViewById<ImageView>(R.id.btn_month_left_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Moves one month forward; at the last page the clamp keeps the pager in place.
                findViewById<ViewPager>(R.id.vp_month).currentItem = findViewById<ViewPager>(R.id.vp_month).currentItem + 1
                clickChangeMonth = true
            }

        })
    }

}
