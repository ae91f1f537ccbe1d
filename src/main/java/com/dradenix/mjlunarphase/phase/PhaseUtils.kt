/*
 * Turns one ephemeris sample for a chosen time and city into a display-ready PhaseData.
 * createPhaseData derives the lit percentage, the phase enum and a clamped disk scale from
 * SolarData. It formats moonrise and moonset as HH:mm with a calendar-day offset from
 * getDayDifferenceText, and builds countdowns to the next new and full moon through
 * getDurationText. The moonrise and moonset labels and the HH:mm formatter are created lazily and
 * shared across calls. The formatter's time zone is reassigned on every call that formats rise or
 * set times, so it must be set before each use.
 */
package com.dradenix.mjlunarphase.phase

import androidx.annotation.StringRes
import androidx.core.math.MathUtils
import com.dradenix.mjlunarphase.R
import com.dradenix.mjlunarphase.moondatepicker.DatePickerData
import com.dradenix.tool.DeviceTool
import com.planit.ephemeris.MoonPhase
import com.planit.ephemeris.SolarData
import com.planit.ephemeris.SolarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.max

object PhaseUtils {
    /**
     * 相差天数
     */
    private fun getDayDifferenceText(
        from: Long,
        to: Long,
        timeZone: TimeZone
    ): String {
        // Both ends are cut to midnight in the city's zone, so the offset counts calendar dates
        // rather than 24-hour spans. For example, 23:00 on day D to 01:00 on D+1 gives one day,
        // not zero.
        val fromDate = getMidnightCalendar(from, timeZone).timeInMillis
        val toDate = getMidnightCalendar(to, timeZone).timeInMillis

        // Rounding absorbs daylight-saving days that are 23 or 25 hours long. For example,
        // 82,800,000 ms / 86,400,000 is about 0.958, which rounds to 1.
        val dayDifference = Math.round((toDate - fromDate) / 86400000.0)
        // Positive offsets get an explicit "+", negative ones already carry their "-", and the
        // same day yields an empty string.
        return when {
            dayDifference > 0 -> "+$dayDifference"
            dayDifference < 0 -> "$dayDifference"
            else -> {
                ""
            }
        }
    }

    /**
     * Keeps the date as seen in the given zone but zeroes the hour, minute, second and millisecond
     * fields.
     */
    private fun getMidnightCalendar(timeMills: Long, timeZone: TimeZone): Calendar {
        val calendar = Calendar.getInstance(timeZone)
        calendar.timeInMillis = timeMills
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    /**
     * Builds PhaseData from the picker's selected time and city, the ephemeris sample, optional
     * rise/set epoch millis, and optional next new/full moon calendars.
     */
    fun createPhaseData(
        datePicData: DatePickerData,
        solarData: SolarData,
        moonriseAndSet: Pair<Long, Long>?,
        nextNew: Calendar?,
        nextFull: Calendar?,
    ): PhaseData {
        val selectedTime = datePicData.mSelectedTime
        // The city's time zone is asserted non-null, so a city without a zone throws here.
        val zone = datePicData.mSimpleCityInfo.timeZone!!
        val phasePercentage: Double = SolarUtils.getMoonPercentage(solarData.phase_angle)
        val moonPhase: MoonPhase =
            MoonPhase.getMoonPhase(phasePercentage, solarData.phase_angle)
        // The size percentage is treated as an offset from 1 and clamped to 0.8..1.2; for example,
        // 0.3 gives 1.3, which becomes 1.2.
        val moonScale: Double =
            MathUtils.clamp(1 + SolarUtils.getMoonSizePercentage(solarData.moon_disk_radius), 0.8, 1.2)
        val moonRiseTime: String
        val moonSetTime: String
        val moonRiseDayDifference: String
        val moonSetDayDifference: String
        // With no rise/set pair, the texts show only the bare labels and both day offsets stay
        // empty.
        if (moonriseAndSet == null) {
            moonRiseTime = moonriseLabel
            moonSetTime = moonsetLabel
            moonRiseDayDifference = ""
            moonSetDayDifference = ""
        } else {
            // The shared formatter's zone must be set before formatting so times read in the
            // city's local clock.
            format.timeZone = zone
            // first is the moonrise time and second is the moonset time, both epoch milliseconds.
            val (first, second) = moonriseAndSet
            moonRiseTime = "$moonriseLabel ${format.format(Date(first))}"
            moonSetTime = "$moonsetLabel ${format.format(Date(second))}"
            moonRiseDayDifference = getDayDifferenceText(selectedTime, first, zone)
            moonSetDayDifference = getDayDifferenceText(selectedTime, second, zone)
        }
        // 仰角 方位角
        val moonAzimuth = solarData.moon_azimuth
        val moonDistance = solarData.moon_distance
        val moonElevation = solarData.moon_elevation
        val moonRotation = solarData.moon_rotation
        val phaseAngle = solarData.phase_angle
        val cityName = datePicData.mSimpleCityInfo.cityNam
        val isCurrentTime = datePicData.isCurrentTime
        // 文本信息
        val phaseText = getPhaseText(moonPhase)
        val phasePercentageText =
            DeviceTool.getStringById(R.string.phase_moon_percentage, phasePercentage)
        val moonDistanceText =
            DeviceTool.getStringById(R.string.phase_moon_distance, solarData.moon_distance)
        // Countdowns run from the selected time, not from now; a null calendar yields empty text.
        val nextFullMoonText = getDurationTextOrEmpty(selectedTime, nextFull)
        val nextNewMoonText = getDurationTextOrEmpty(selectedTime, nextNew)
        val elevationAndAzimutText =
            DeviceTool.getStringById(
                R.string.phase_moon_azimut_and_elevation,
                solarData.moon_azimuth,
                solarData.moon_elevation
            )
        return PhaseData(
            mMoonElevation = moonElevation,
            mMoonAzimuth = moonAzimuth,
            mPhaseAngle = phaseAngle,
            mMoonDistance = moonDistance,
            mMoonRotation = moonRotation,
            mPhasePercentage = phasePercentage,
            mMoonScale = moonScale,
            mMoonPhase = moonPhase,
            mMoonriseAndMoonset = moonriseAndSet,
            mNextNewCalendar = nextNew,
            mNextFullCalendar = nextFull,
            mCityName = cityName,
            mSelectedTime = selectedTime,
            mZone = zone,
            mIsCurrentTime = isCurrentTime,
            mPhaseText = phaseText,
            mPhasePercentageText = phasePercentageText,
            mMoonDistanceText = moonDistanceText,
            mNextFullMoonText = nextFullMoonText,
            mNextNewMoonText = nextNewMoonText,
            mElevationAndAzimutText = elevationAndAzimutText,
            mMoonRiseTime = moonRiseTime,
            mMoonSetTime = moonSetTime,
            mMoonRiseDayDifference = moonRiseDayDifference,
            mMoonSetDayDifference = moonSetDayDifference
        )
    }

    /**
     * Keeps nullable next-event calendars out of getDurationText.
     */
    private fun getDurationTextOrEmpty(from: Long, to: Calendar?): String {
        return if (to == null) {
            ""
        } else {
            getDurationText(from, to.timeInMillis)
        }
    }

    fun getDurationText(from: Long, to: Long): String {
        // A target in the past is clamped to zero duration, so every unit is zero and the result
        // is empty.
        val duration = max(0L, to - from)
        // Splits the duration into whole days, then hours, then minutes, dropping seconds. For
        // example, 1 d 2 h 30 m 45 s gives 1, 2 and 30.
        val days = TimeUnit.MILLISECONDS.toDays(duration)
        val hourAndMinuteDuration = duration - TimeUnit.DAYS.toMillis(days)
        val hours = TimeUnit.MILLISECONDS.toHours(hourAndMinuteDuration)
        val minutesDuration = hourAndMinuteDuration - TimeUnit.HOURS.toMillis(hours)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(minutesDuration)
        // Zero-valued units are skipped and pieces are joined with no separator, so spacing comes
        // only from the string resources. Anything under a minute returns "".
        val builder = StringBuilder()
        if (days > 0) {
            val daysText = DeviceTool.getStringById(R.string.phase_days, days)
            builder.append(daysText)
        }
        if (hours > 0) {
            val hourText = DeviceTool.getStringById(R.string.phase_hours, hours)
            builder.append(hourText)
        }
        if (minutes > 0) {
            val minuteText = DeviceTool.getStringById(R.string.phase_minutes, minutes)
            builder.append(minuteText)
        }
        return builder.toString()
    }

    /**
     * Creates a fresh formatter per call in the default locale, so the shared HH:mm instance is
     * not touched.
     */
    fun formatDateTime(pattern: String, timeMills: Long, timeZone: TimeZone): String {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.timeZone = timeZone
        return sdf.format(Date(timeMills))
    }

    /**
     * 获取月相文字描述
     *
     * @param phase
     * @return 月相文字描述
     */
    fun getPhaseDescription(phase: MoonPhase): String {
        // The eight named phases are grouped onto four description resources.
        val resId = when (phase) {
            MoonPhase.FULL_MOON -> R.string.phase_share_desc_full
            MoonPhase.NEW_MOON -> R.string.phase_share_desc_new
            MoonPhase.FIRST_QUARTER,
            MoonPhase.WAXING_CRESCENT,
            MoonPhase.WAXING_GIBBOUS,
            MoonPhase.WANING_CRESCENT -> R.string.phase_share_desc_first_quarter
            MoonPhase.LAST_QUARTER,
            MoonPhase.WANING_GIBBOUS -> R.string.phase_share_desc_waxing_gibbous
            else -> 0
        }
        return if (resId == 0) {
            ""
        } else {
            DeviceTool.getStringById(resId)
        }
    }

    fun getPhaseText(phase: MoonPhase): String {
        return DeviceTool.getStringById(getPhaseTextId(phase))
    }

    @StringRes
    private fun getPhaseTextId(phase: MoonPhase): Int {
        // Any phase not listed falls back to phase_unknown, so a valid resource id is always
        // returned.
        return when (phase) {
            MoonPhase.NEW_MOON -> R.string.phase_new
            MoonPhase.FULL_MOON -> R.string.phase_full
            MoonPhase.FIRST_QUARTER -> R.string.phase_first_quarter
            MoonPhase.LAST_QUARTER -> R.string.phase_last_quarter
            MoonPhase.WAXING_GIBBOUS -> R.string.phase_waxing_gibbous
            MoonPhase.WANING_GIBBOUS -> R.string.phase_waning_gibbous
            MoonPhase.WAXING_CRESCENT -> R.string.phase_waxing_crescent
            MoonPhase.WANING_CRESCENT -> R.string.phase_waning_crescent
            else -> R.string.phase_unknown
        }
    }

    /**
     * Resolved once on first access and reused for the life of the object.
     */
    private val mMoonriseLabel: String by lazy { DeviceTool.getStringById(R.string.phase_moonrise) }

    private val mMoonsetLabel: String by lazy { DeviceTool.getStringById(R.string.phase_moonset) }

    /**
     * 24-hour hour:minute pattern. Its time zone is changed by createPhaseData before each use.
     */
    private val mFormat: SimpleDateFormat by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }

    /**
     * These getters only forward to the lazy backing values.
     */
    private val moonriseLabel get() = mMoonriseLabel

    private val moonsetLabel get() = mMoonsetLabel

    private val format get() = mFormat
}
