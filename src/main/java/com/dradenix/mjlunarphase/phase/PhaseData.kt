/*
 * Value holding one instant's moon figures, its city and zone, and the display strings built for
 * it. The getters return the phase angle or the preformatted text fields, so views bind without
 * formatting anything themselves.
 */
package com.dradenix.mjlunarphase.phase

import com.planit.ephemeris.MoonPhase
import java.util.Calendar
import java.util.TimeZone

/**
 * 选中时刻的月相数据与展示文字，由PhaseUtils.createPhaseData生成
 */
data class PhaseData(
    val mMoonElevation: Double,
    val mMoonAzimuth: Double,
    val mPhaseAngle: Double,
    val mMoonDistance: Double,
    val mMoonRotation: Double,
    val mPhasePercentage: Double,
    val mMoonScale: Double,
    val mMoonPhase: MoonPhase,
    val mMoonriseAndMoonset: Pair<Long, Long>?,
    val mNextNewCalendar: Calendar?,
    val mNextFullCalendar: Calendar?,
    val mCityName: String,
    val mSelectedTime: Long,
    val mZone: TimeZone,
    val mIsCurrentTime: Boolean,
    val mPhaseText: String,
    val mPhasePercentageText: String,
    val mMoonDistanceText: String,
    val mNextFullMoonText: String,
    val mNextNewMoonText: String,
    val mElevationAndAzimutText: String,
    val mMoonRiseTime: String,
    val mMoonSetTime: String,
    val mMoonRiseDayDifference: String,
    val mMoonSetDayDifference: String
) {
    fun getPhaseAngle(): Double = mPhaseAngle

    fun getMoonPhaseText(): String = mPhaseText

    fun getMoonPercentageText(): String = mPhasePercentageText

    fun getMoonDistanceText(): String = mMoonDistanceText

    fun getMoonNextFullText(): String = mNextFullMoonText

    fun getMoonNextNewText(): String = mNextNewMoonText

    fun getMoonAzimuthAndElevationText(): String = mElevationAndAzimutText

    fun getMoonriseText(): String = mMoonRiseTime

    fun getMoonsetText(): String = mMoonSetTime

    /**
     * 月出与选中时刻相差的天数("+1"、"-1")，同一天为空
     */
    fun getMoonriseDurationText(): String = mMoonRiseDayDifference

    /**
     * Day difference between moonset and the selected time, in the same form as
     * getMoonriseDurationText.
     */
    fun getMoonsetDurationText(): String = mMoonSetDayDifference
}
