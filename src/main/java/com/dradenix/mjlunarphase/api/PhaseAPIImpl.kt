/*
 * Answers moon queries through the ephemeris library: phase text and angle, the moonrise/moonset
 * pair around a time, and the next new and full moon. The rise/set lookup first searches backward
 * for a rise before now and keeps it if its set is still ahead. Otherwise it searches forward for
 * the next set and the rise before it. Next-moon lookup scans a year's time-sorted phase events
 * and fills anything missing from the next year.
 */
package com.dradenix.mjlunarphase.api

import androidx.collection.LruCache
import com.dradenix.iapi.phase.IPhaseAPI
import com.dradenix.mjlunarphase.phase.PhaseUtils
import com.planit.ephemeris.LatLng
import com.planit.ephemeris.MoonPhase
import com.planit.ephemeris.SolarUtils
import java.util.Calendar
import java.util.Collections
import java.util.Comparator

class PhaseAPIImpl : IPhaseAPI {

    /**
     * Expects list in ascending time order, so the first New and the first Full strictly after
     * calendar are the next ones. Either stays null if the list has none. The loop stops once both
     * are found.
     */
    private fun getNextNewAndFull(list: List<SolarUtils.PhaseCalendar>, calendar: Calendar): Pair<Calendar?, Calendar?> {
        var startNewCanlendar: Calendar? = null
        var startFullCalendar: Calendar? = null
        val size = list.size
        for (i in 0 until size) {
            val phase = list[i]
            if (startNewCanlendar == null && phase.phase == MoonPhase.New && phase.calendar.compareTo(calendar) > 0) {
                startNewCanlendar = phase.calendar
            }
            if (startFullCalendar == null && phase.phase == MoonPhase.Full && phase.calendar.compareTo(calendar) > 0) {
                startFullCalendar = phase.calendar
            }
            if (startNewCanlendar != null && startFullCalendar != null) {
                break
            }

        }
        return Pair(startNewCanlendar, startFullCalendar)
    }


    override fun getPhaseString(lat: Double, lng: Double, calendar: Calendar): String {
        val solarUtils = SolarUtils()
        val latLng = LatLng(lat, lng)
        val data = solarUtils.calculate(latLng, calendar)
        // Classifies the phase from both the illuminated percentage and the phase angle, then maps
        // it to text.
        val phase = MoonPhase.getMoonPhase(SolarUtils.getMoonPercentage(data.phase_angle), data.phase_angle)
        return PhaseUtils.getPhaseText(phase)
    }

    override fun getPhaseAngle(lat: Double, lng: Double, calendar: Calendar): Double {
        val solarUtils = SolarUtils()
        val latLng = LatLng(lat, lng)
        val phase = solarUtils.calculate(latLng, calendar)
        return phase.phase_angle
    }


    /**
     * Steps the day back, up to 30 times, to find a moonrise before the start instant. From that
     * day it steps forward, up to 30 times, for the first moonset after that rise. For example, at
     * 10:00 a 08:00 rise today is taken, while a 14:00 rise sends the search to yesterday. Returns
     * null if either search fails.
     */
    private fun getLftPair(latLng: LatLng, calendar: Calendar, solarUtils: SolarUtils): Pair<Long, Long>? {
        var moonRiseCalendar: Calendar? = null
        var moonSetCalendar: Calendar? = null
        val currentMillis = calendar.timeInMillis

        for (i in 0..29) {
            val moonRise = solarUtils.moonrise(latLng, calendar)
            if (moonRise != null && moonRise.timeInMillis < currentMillis) {
                moonRiseCalendar = moonRise
                break
            }
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
        moonRiseCalendar?.let {
            for (i in 0..29) {
                val moonSet = solarUtils.moonset(latLng, calendar)
                if (moonSet != null && moonSet.after(moonRiseCalendar)) {
                    moonSetCalendar = moonSet
                    break
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
        }
        if (moonRiseCalendar != null && moonSetCalendar != null) {
            return Pair(moonRiseCalendar.timeInMillis, moonSetCalendar!!.timeInMillis)
        }
        return null
    }

    /**
     * Finds the first moonset at or after the start instant within 30 days, then steps back for
     * the nearest rise before it. The day also advances after the match, so the backward search
     * starts the day after the set.
     */
    private fun getRightPair(latLng: LatLng, calendar: Calendar, solarUtils: SolarUtils): Pair<Long, Long>? {
        var moonRiseCalendar: Calendar? = null
        var moonSetCalendar: Calendar? = null
        val currentMillis = calendar.timeInMillis

        var j = 0
        while (moonSetCalendar == null && j < 30) {
            val moonSet = solarUtils.moonset(latLng, calendar)
            if (moonSet != null && moonSet.timeInMillis >= currentMillis) {
                moonSetCalendar = moonSet
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            j++
        }

        moonSetCalendar?.let {
            for (i in 0..29) {
                val moonRise = solarUtils.moonrise(latLng, calendar)
                if (moonRise != null && moonRise.before(moonSetCalendar)) {
                    moonRiseCalendar = moonRise
                    break
                }
                calendar.add(Calendar.DAY_OF_YEAR, -1)
            }
        }
        if (moonRiseCalendar != null && moonSetCalendar != null) {
            return Pair(moonRiseCalendar!!.timeInMillis, moonSetCalendar!!.timeInMillis)
        }
        return null
    }

    override fun getMoonRiseAndSet(lat: Double, lng: Double, calendar: Calendar): Pair<Long, Long>? {
        val solarUtils = SolarUtils()
        val latLng = LatLng(lat, lng)
        val currentInMillis = calendar.timeInMillis
        val leftPair = getLftPair(latLng, calendar, solarUtils)
        // The backward pair counts only if its set is not before now, meaning the moon is up at
        // the given time.
        if (leftPair?.second != null && leftPair.second >= currentInMillis) {
            return leftPair
        }

        // Undo the day stepping that getLftPair applied to the shared calendar.
        calendar.timeInMillis = currentInMillis
        return getRightPair(latLng, calendar, solarUtils)
    }

    override fun getNestFullMoon(calendar: Calendar): Pair<Calendar?, Calendar?> {
        val currentYear = calendar.get(Calendar.YEAR)
        val phasesForYear = getPhasesForYear(currentYear)
        val firstPair = getNextNewAndFull(phasesForYear, calendar)
        var newMoon = firstPair.first
        var fullMoon = firstPair.second
        // Near year end the next event may fall in January. For example, after the year's last
        // full moon, fullMoon comes from next year's list while a found newMoon is kept.
        if (newMoon == null || fullMoon == null) {
            val nextYearPhases = getPhasesForYear(currentYear + 1)
            val nextPair = getNextNewAndFull(nextYearPhases, calendar)
            if (newMoon == null) {
                newMoon = nextPair.first
            }
            if (fullMoon == null) {
                fullMoon = nextPair.second
            }

        }
        return Pair(newMoon, fullMoon)
    }


    private fun getPhasesForYear(year: Int): List<SolarUtils.PhaseCalendar> {
        var list = mCache[year]
        if (list == null) {
            list = SolarUtils.getPhasesForYear(year)
            // Sorted before caching, because getNextNewAndFull takes the first match in list
            // order.
            Collections.sort(list, mPhaseCalendarComparator)
            mCache.put(year, list)
        }
        return list
    }

    private object PhaseCalendarComparator : Comparator<SolarUtils.PhaseCalendar> {
        override fun compare(object1: SolarUtils.PhaseCalendar, object2: SolarUtils.PhaseCalendar): Int {
            return object1.calendar.compareTo(object2.calendar)
        }
    }

    private val mPhaseCalendarComparator = PhaseCalendarComparator
    /**
     * Two entries cover the current and following year that getNestFullMoon reads.
     */
    private val mCache by lazy { LruCache<Int, List<SolarUtils.PhaseCalendar>>(2) }
}
