/*
 * Scans ad records for a position status: one check reports whether any entry is unavailable, the
 * other whether any prefers a third-party SDK.
 */
package com.dradenix.mjweather.gold.dialog

import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.MojiAdPositionStat

object DialogUtil {
   /**
    * The first match returns true; an empty list returns false.
    */
   fun isAdUnavailable(result: List<AdCommon>): Boolean {
        for (data in result) {
            if (data.adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
                return true;
            }
        }
        return false
    }

    fun isThirdSdk(result: List<AdCommon>): Boolean {
        for (data in result) {
            if (data.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                return true;
            }
        }
        return false
    }
}
