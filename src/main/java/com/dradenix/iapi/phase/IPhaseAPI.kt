package com.dradenix.iapi.phase

import com.dradenix.api.IAPI
import java.util.Calendar

/**
 * Moon phase calculations offered by the lunar phase module.
 */
interface IPhaseAPI : IAPI {
    /**
     * 月相名称
     */
    fun getPhaseString(lat: Double, lng: Double, calendar: Calendar): String

    /**
     * 月相角
     */
    fun getPhaseAngle(lat: Double, lng: Double, calendar: Calendar): Double

    /**
     * 当前或下一次月出、月落的时间（毫秒），算不出时为null
     */
    fun getMoonRiseAndSet(lat: Double, lng: Double, calendar: Calendar): Pair<Long, Long>?

    /**
     * calendar之后的下一次新月和满月
     */
    fun getNestFullMoon(calendar: Calendar): Pair<Calendar?, Calendar?>
}
