/*
 * ViewPager adapter with one page per month from START_YEAR, each page a Sunday-first grid of day
 * cells built when the page is instantiated. Each cell shows the day number, a moon disk shaded by
 * the phase angle SolarUtils computes for that day's noon in the city time zone, and a phase name
 * when a principal phase falls on that day. Principal phases come from a per-year cache filled by
 * SolarUtils.getPhasesForYear. Tapping a cell sets a result intent with the chosen instant and
 * finishes the activity.
 */
package com.dradenix.mjlunarphase.calender

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.dradenix.mjlunarphase.R
import com.dradenix.mjlunarphase.phase.LunarPhaseScrollView
import com.dradenix.mjlunarphase.phase.LunarPhaseSimpleBlurView
import com.dradenix.mjlunarphase.phase.PhaseUtils
import com.dradenix.tool.DeviceTool
import com.planit.ephemeris.LatLng
import com.planit.ephemeris.MoonPhase
import com.planit.ephemeris.SolarUtils
import java.util.Calendar
import java.util.TimeZone

/**
 * 月历：每页一个月，每天画出当天中午的月相，新月、上弦、满月、下弦当天标出名称。
 * 点一天返回该天(此刻的时分)给月相页。
 */
class MonthAdapter(
    private val latLng: LatLng,
    private val activity: Activity,
    private val timeZone: TimeZone
) : PagerAdapter() {

    private val solarUtils = SolarUtils()

    /**
     * 年份 -> 该年的主要月相
     */
    private val phasesCache = HashMap<Int, List<SolarUtils.PhaseCalendar>>()

    /**
     * Page count equals MONTH_COUNT, so positions line up with CalenderViewModel.getMonthIndex.
     */
    override fun getCount(): Int = CalenderViewModel.MONTH_COUNT

    /**
     * Each page is its inflated view, which instantiateItem returns as the key object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val page = inflater.inflate(R.layout.phase_calender_month, container, false)
        // Example: position 293 gives year 2024 and month index 5, shown as 6 in the title because
        // Calendar months are zero-based.
        val year = CalenderViewModel.START_YEAR + position / 12
        val month = position % 12
        page.findViewById<TextView>(R.id.tv_month_title).text =
            DeviceTool.getStringById(R.string.phase_calender_month_title, year, month + 1)
        val daysView = page.findViewById<LinearLayout>(R.id.ll_month_days)
        fillDays(inflater, daysView, year, month)
        // PagerAdapter leaves adding the page to instantiateItem and removing it to destroyItem,
        // so both must happen here.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun fillDays(inflater: LayoutInflater, daysView: LinearLayout, year: Int, month: Int) {
        val day = Calendar.getInstance(timeZone)
        // clear() drops the current time so only year, month, day 1 and 12:00:00 are set and
        // milliseconds are zero.
        day.clear()
        day.set(year, month, 1, 12, 0, 0)
        // 周日在第一列
        val leading = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH)
        val principal = principalPhasesOfMonth(year, month)
        // Ceiling of (leading + days) / 7; e.g. a 31-day month starting on Saturday has leading 6
        // and needs (6 + 31 + 6) / 7 = 6 rows.
        val rows = (leading + daysInMonth + 6) / 7
        // Starts at or below 1 so the first leading cells fall outside 1..daysInMonth and are
        // hidden.
        var dayOfMonth = 1 - leading
        for (row in 0 until rows) {
            val rowView = LinearLayout(daysView.context)
            rowView.orientation = LinearLayout.HORIZONTAL
            for (column in 0 until 7) {
                val cell = inflater.inflate(R.layout.phase_calender_day, rowView, false)
                // Zero width with weight 1 spreads the seven cells evenly across the row.
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                if (dayOfMonth in 1..daysInMonth) {
                    // The same Calendar is reused, still at noon, moving only the day.
                    day.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    // The map lookup yields null on days without a principal phase.
                    bindDay(cell, day, principal[dayOfMonth])
                } else {
                    // INVISIBLE rather than GONE keeps the blank cell's width so later columns
                    // stay aligned.
                    cell.visibility = View.INVISIBLE
                }
                rowView.addView(cell, params)
                dayOfMonth++
            }
            daysView.addView(rowView)
        }
    }

    private fun bindDay(cell: View, noon: Calendar, phase: MoonPhase?) {
        val dayOfMonth = noon.get(Calendar.DAY_OF_MONTH)
        cell.findViewById<TextView>(R.id.tv_day).text = dayOfMonth.toString()
        val phaseName = cell.findViewById<TextView>(R.id.tv_day_phase)
        if (phase != null) {
            phaseName.visibility = View.VISIBLE
            phaseName.text = PhaseUtils.getPhaseText(phase)
        } else {
            phaseName.visibility = View.INVISIBLE
        }
        // The phase angle at this day's noon sets the shadow drawn over the disk.
        val data = solarUtils.calculate(latLng, noon)
        cell.findViewById<LunarPhaseSimpleBlurView>(R.id.phase_day_shadow)
            .updateData(LunarPhaseScrollView.DISK_BITMAP_RATIO, data.phase_angle.toFloat())
        // Year, month and day are captured as values now because noon is the Calendar fillDays
        // keeps moving to the next day; reading it inside the click listener would give the last
        // day bound.
        val year = noon.get(Calendar.YEAR)
        val month = noon.get(Calendar.MONTH)
        cell.setOnClickListener {
            // The "time" extra carries epoch milliseconds.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("time", pickedTime(year, month, dayOfMonth)))
            activity.finish()
        }
    }

    /**
     * 所选日期在城市时区中、与此刻相同的时分
     */
    private fun pickedTime(year: Int, month: Int, dayOfMonth: Int): Long {
        // getInstance starts at the current instant in the city zone, so only the date changes and
        // the hour, minute, second and millisecond stay at those of the moment of the tap.
        val calendar = Calendar.getInstance(timeZone)
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        return calendar.timeInMillis
    }

    /**
     * 日 -> 当天的新月、上弦、满月或下弦
     */
    private fun principalPhasesOfMonth(year: Int, month: Int): Map<Int, MoonPhase> {
        val result = HashMap<Int, MoonPhase>()
        val local = Calendar.getInstance(timeZone)
        // 年份按设备时区划分，年初年末的月相可能落在相邻的一年
        for (y in year - 1..year + 1) {
            // Up to three years are computed for the first page; neighbouring pages then mostly
            // hit the cache, which is never cleared.
            val phases = phasesCache.getOrPut(y) { SolarUtils.getPhasesForYear(y) }
            for (phase in phases) {
                local.timeInMillis = phase.calendar.timeInMillis
                // Example: a phase at 22:00 UTC on 31 December belongs to January of the next year
                // in a zone at UTC+3, which is why neighbouring years are scanned.
                if (local.get(Calendar.YEAR) == year && local.get(Calendar.MONTH) == month) {
                    result[local.get(Calendar.DAY_OF_MONTH)] = phase.phase
                }
            }
        }
        return result
    }
}
