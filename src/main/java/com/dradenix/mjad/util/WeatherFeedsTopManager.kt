/*
 * Remembers, per city id, whether the weather feed is pinned to the top, guarded by a shared lock.
 */
package com.dradenix.mjad.util

import androidx.collection.SparseArrayCompat
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.tool.log.MJLogger

object WeatherFeedsTopManager {
    const val TAG = "WeatherFeedsTopManager"
    private var feedsTopCache = SparseArrayCompat<Boolean>()
    @Synchronized
    fun isFeedsTop(cityId: Int): Boolean {
        val isTop = feedsTopCache.get(cityId)
        MJLogger.i(TAG, "isFeedsTop cityId:$cityId isTop:$isTop")
        // A city that was never updated reads as false.
        return isTop ?: false
    }

    @Synchronized
    fun updateFeedsTopStatus(info: AreaInfo?,isTop:Boolean) {
        // A null area is ignored, and the stored flag stays unchanged.
        if (info == null) {return}
        MJLogger.i(TAG, "updateFeedsTopStatus cityId:${info.cityId} isTop:$isTop")
        feedsTopCache.put(info.cityId, isTop)
    }

}
